/*
 * On each action, asks the PlayDialog it was built with to re-evaluate which choices are visible;
 * the event's contents are ignored.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PlayRefreshListener implements ActionListener {
    private PlayDialog dialog;

    PlayRefreshListener(PlayDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.updateChoiceVisibility();
    }
}
