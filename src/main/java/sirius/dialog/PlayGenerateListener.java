/*
 * Connects an action to one PlayDialog's generate handling; the dialog reference, set in the
 * constructor, is the only state this listener holds.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button event to PlayDialog.generateActionPerformed unchanged.
 */
final class PlayGenerateListener implements ActionListener {
    private PlayDialog dialog;

    PlayGenerateListener(PlayDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.generateActionPerformed(e);
    }
}
