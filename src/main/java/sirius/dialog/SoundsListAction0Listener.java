package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListSoundsDialog.onInsert for the dialog given.
 */
final class SoundsListAction0Listener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListAction0Listener(SelectListSoundsDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onInsert(dialog, e);
    }
}
