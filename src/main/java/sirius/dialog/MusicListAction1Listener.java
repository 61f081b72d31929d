package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListMusicDialog.access$100 for the dialog given.
 */
final class MusicListAction1Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction1Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$100(dialog, e);
    }
}
