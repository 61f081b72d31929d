package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the play button to the dialog's playActionPerformed.
 */
final class SoundDialogPlayListener implements ActionListener {
    private SoundDialog dialog;

    SoundDialogPlayListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.playActionPerformed(e);
    }
}
