package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reruns the choice panel visibility check when generate AVS or only sound is pressed.
 */
final class GenerateVisibilityListener implements ActionListener {
    private GenerateDialog dialog;

    GenerateVisibilityListener(GenerateDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.updateChoiceVisibility();
    }
}
