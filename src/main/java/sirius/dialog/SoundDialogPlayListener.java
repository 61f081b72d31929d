/*
 * Keeps a reference to one dialog and passes it, with the event, to the static onPlay, which gets
 * the dialog as a parameter.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the play button to the dialog's onPlay.
 */
final class SoundDialogPlayListener implements ActionListener {
    private SoundDialog dialog;

    SoundDialogPlayListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.onPlay(this.dialog, e);
    }
}
