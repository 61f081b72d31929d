/*
 * Hides the dialog without touching confirmed, so on a fresh dialog confirmed stays false and the
 * caller sees a cancel.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateCancelListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateCancelListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.setVisible(false);
    }
}
