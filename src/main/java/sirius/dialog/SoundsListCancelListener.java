package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListSoundsDialog.onCancel for the dialog given.
 */
final class SoundsListCancelListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListCancelListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onCancel(dialog, e);
    }
}
