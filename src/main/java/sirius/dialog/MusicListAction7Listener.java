package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListMusicDialog.access$700 for the dialog given.
 */
final class MusicListAction7Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction7Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$700(dialog, e);
    }
}
