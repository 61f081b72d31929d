/*
 * Binds an ActionListener to one SelectListMusicDialog, fixed at construction, so the component it
 * is added to triggers that dialog's move-down handling.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's downButtonActionPerformed.
 */
final class MusicListDownListener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListDownListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.downButtonActionPerformed(e);
    }
}
