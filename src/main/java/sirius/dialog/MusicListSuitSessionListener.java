/*
 * Binds an ActionListener to one SelectListMusicDialog, fixed at construction, so the component it
 * is added to triggers that dialog's suit-session check handling.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's suitSessionCheckActionPerformed.
 */
final class MusicListSuitSessionListener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListSuitSessionListener(SelectListMusicDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.suitSessionCheckActionPerformed(e);
    }
}
