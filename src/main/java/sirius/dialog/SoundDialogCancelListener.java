/*
 * Stores its target at construction and passes it with the event to the static onCancel, which
 * receives the dialog explicitly.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button to the dialog's onCancel.
 */
final class SoundDialogCancelListener implements ActionListener {
    private SoundDialog dialog;

    SoundDialogCancelListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        SoundDialog.onCancel(this.dialog, e);
    }
}
