package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the cancel button to SetNewSizeDialog.onCancel, passing the event along.
 */
final class SetNewSizeCancelListener implements ActionListener {
    private SetNewSizeDialog dialog;

    SetNewSizeCancelListener(SetNewSizeDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SetNewSizeDialog.onCancel(dialog, e);
    }
}
