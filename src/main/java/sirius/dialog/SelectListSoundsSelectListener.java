package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the select button to the dialog's selectActionPerformed.
 */
final class SelectListSoundsSelectListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SelectListSoundsSelectListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.selectActionPerformed(e);
    }
}
