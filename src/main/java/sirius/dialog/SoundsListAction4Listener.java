package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListSoundsDialog.onCancel for the dialog given.
 */
final class SoundsListAction4Listener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListAction4Listener(SelectListSoundsDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onCancel(dialog, e);
    }
}
