package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reset behaves like refresh: it only calls updateChoiceVisibility, ignoring the event.
 */
final class PlayResetListener implements ActionListener {
    private PlayDialog dialog;

    PlayResetListener(PlayDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.updateChoiceVisibility();
    }
}
