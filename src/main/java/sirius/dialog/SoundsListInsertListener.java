package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListSoundsDialog.onInsert for the dialog given.
 */
final class SoundsListInsertListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListInsertListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onInsert(dialog, e);
    }
}
