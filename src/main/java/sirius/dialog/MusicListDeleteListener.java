/*
 * Binds an ActionListener to one SelectListMusicDialog, fixed at construction, so the component it
 * is added to triggers that dialog's delete handling.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's deleteButtonActionPerformed.
 */
final class MusicListDeleteListener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListDeleteListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.deleteButtonActionPerformed(e);
    }
}
