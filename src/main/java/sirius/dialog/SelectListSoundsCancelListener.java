package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button to the dialog's cancelActionPerformed.
 */
final class SelectListSoundsCancelListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SelectListSoundsCancelListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.cancelActionPerformed(e);
    }
}
