package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListMusicDialog.access$600 for the dialog given.
 */
final class MusicListAction6Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction6Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$600(dialog, e);
    }
}
