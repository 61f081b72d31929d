/*
 * Keeps the dialog it was built for and hands it, with the event, to a static handler, so one
 * handler serves every dialog instance.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the OK button to the dialog's onOk.
 */
final class SelectListSoundsOkListener implements ActionListener {
    private SelectListSoundsDialog dialog;

    SelectListSoundsOkListener(SelectListSoundsDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SelectListSoundsDialog.onOk(this.dialog, e);
    }
}
