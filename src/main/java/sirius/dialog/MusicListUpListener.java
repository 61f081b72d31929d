/*
 * Binds an ActionListener to one SelectListMusicDialog, fixed at construction, so the component it
 * is added to triggers that dialog's move-up handling.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's upButtonActionPerformed.
 */
final class MusicListUpListener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListUpListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.upButtonActionPerformed(e);
    }
}
