package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the OK button to SetNewSizeDialog.onOk, passing the event along.
 */
final class SetNewSizeOkListener implements ActionListener {
    private SetNewSizeDialog dialog;

    SetNewSizeOkListener(SetNewSizeDialog dialog0) {
        dialog = dialog0;
    }

    public final void actionPerformed(ActionEvent e) {
        SetNewSizeDialog.onOk(dialog, e);
    }
}
