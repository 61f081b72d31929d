package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Re-evaluates which choices are visible when the session option is pressed; the event is ignored.
 */
final class PlaySessionListener implements ActionListener {
    private PlayDialog dialog;

    PlaySessionListener(PlayDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.updateChoiceVisibility();
    }
}
