/*
 * Binds an ActionListener to one SelectListMusicDialog, fixed at construction, so the component it
 * is added to triggers that dialog's cancel handling.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's cancelButtonActionPerformed.
 */
final class MusicListCancelListener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListCancelListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.cancelButtonActionPerformed(e);
    }
}
