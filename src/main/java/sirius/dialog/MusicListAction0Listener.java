package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to the dialog's insertButtonActionPerformed.
 */
final class MusicListAction0Listener implements ActionListener {
    private SelectListMusicDialog dialog;

    MusicListAction0Listener(SelectListMusicDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.insertButtonActionPerformed(e);
    }
}
