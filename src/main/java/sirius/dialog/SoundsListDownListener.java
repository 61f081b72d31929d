package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event to SelectListSoundsDialog.onDown for the dialog given.
 */
final class SoundsListDownListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SoundsListDownListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onDown(dialog, e);
    }
}
