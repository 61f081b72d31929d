package netbeans.sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shared by all the Play dialog's buttons; the dialog picks the control's call by the source.
 */
final class PlayButtonListener implements ActionListener {
    private Play dialog;

    PlayButtonListener(Play dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.buttonActionPerformed(e);
    }
}
