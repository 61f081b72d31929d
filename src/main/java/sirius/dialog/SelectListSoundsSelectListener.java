package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the up button to the dialog's onUp.
 */
final class SelectListSoundsSelectListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SelectListSoundsSelectListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onUp(this.dialog, e);
    }
}
