package netbeans.sirius.dialog;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Shared by the Play dialog's sliders and check boxes; the dialog picks the control's call by the
 * source.
 */
final class PlayStateListener implements ChangeListener {
    private Play dialog;

    PlayStateListener(Play dialog) {
        this.dialog = dialog;
    }

    public final void stateChanged(ChangeEvent e) {
        dialog.stateChanged(e);
    }
}
