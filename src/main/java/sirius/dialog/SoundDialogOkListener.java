package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button to the dialog's onOk.
 */
final class SoundDialogOkListener implements ActionListener {
    private SoundDialog dialog;

    SoundDialogOkListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.onOk(this.dialog, e);
    }
}
