package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's deleteButtonActionPerformed.
 */
final class MusicListAction1Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction1Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.deleteButtonActionPerformed(e);
    }
}
