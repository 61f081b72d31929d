/*
 * Binds an ActionListener to one SelectListSoundsDialog; because onUp is static, the stored dialog
 * is passed to it as its first argument.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the up button to the dialog's onUp.
 */
final class SoundsListUpListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListUpListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onUp(this.dialog, e);
    }
}
