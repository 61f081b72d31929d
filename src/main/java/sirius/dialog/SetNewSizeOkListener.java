package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Routes the OK button to SetNewSizeDialog.onOk, passing the event along.
 */
final class SetNewSizeOkListener implements ActionListener {
    private SetNewSizeDialog dialog;

    SetNewSizeOkListener(SetNewSizeDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SetNewSizeDialog.onOk(dialog, e);
    }
}
