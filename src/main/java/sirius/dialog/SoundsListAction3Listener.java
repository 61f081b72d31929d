package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListSoundsDialog.onDown for the dialog given.
 */
final class SoundsListAction3Listener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListAction3Listener(SelectListSoundsDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onDown(dialog, e);
    }
}
