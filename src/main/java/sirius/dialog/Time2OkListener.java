/*
 * Sends the OK action, with its event, to the okActionPerformed method of the dialog given at
 * construction.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Time2OkListener implements ActionListener {
    private Time2Dialog dialog;

    Time2OkListener(Time2Dialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.okActionPerformed(e);
    }
}
