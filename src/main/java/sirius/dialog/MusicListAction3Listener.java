package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's downButtonActionPerformed.
 */
final class MusicListAction3Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction3Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.downButtonActionPerformed(e);
    }
}
