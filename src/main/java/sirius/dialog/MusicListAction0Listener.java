package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListMusicDialog.access$000 for the dialog given.
 */
final class MusicListAction0Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction0Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListMusicDialog.access$000(dialog, e);
    }
}
