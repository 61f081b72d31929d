package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's upButtonActionPerformed.
 */
final class MusicListAction2Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction2Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.upButtonActionPerformed(e);
    }
}
