/*
 * Hides the PlayDialog it was built with on each action; setVisible(false) keeps the dialog alive,
 * so it can be shown again.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayHideListener implements ActionListener {
    private PlayDialog dialog;

    PlayHideListener(PlayDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
