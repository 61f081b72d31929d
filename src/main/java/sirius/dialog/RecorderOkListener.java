/*
 * Closes the recorder dialog only for actions whose command is exactly "OK", setting finished to
 * true before the dialog is hidden.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecorderOkListener implements ActionListener {
    private RecorderDialog dialog;

    RecorderOkListener(RecorderDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK")) {
            dialog.finished = true;
            dialog.setVisible(false);
        }
    }
}
