/*
 * Binds an ActionListener to one SelectListSoundsDialog; because onDelete is static, the stored
 * dialog is passed to it as its first argument.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the delete button to the dialog's onDelete.
 */
final class SoundsListDeleteListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListDeleteListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onDelete(this.dialog, e);
    }
}
