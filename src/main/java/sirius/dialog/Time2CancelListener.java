/*
 * Sends the cancel action, with its event, to the cancelActionPerformed method of the dialog given
 * at construction.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class Time2CancelListener implements ActionListener {
    private Time2Dialog dialog;

    Time2CancelListener(Time2Dialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        this.dialog.cancelActionPerformed(e);
    }
}
