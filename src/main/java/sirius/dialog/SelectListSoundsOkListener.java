package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button to the dialog's okActionPerformed.
 */
final class SelectListSoundsOkListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SelectListSoundsOkListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.okActionPerformed(e);
    }
}
