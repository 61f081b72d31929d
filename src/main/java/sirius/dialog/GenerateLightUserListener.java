/*
 * Runs updateChoiceVisibility when light user is pressed, so the choice combo appears for that
 * mode.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GenerateLightUserListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateLightUserListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.updateChoiceVisibility();
    }
}
