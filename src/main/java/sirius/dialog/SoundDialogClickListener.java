/*
 * Each mouse click on the list, single or double, goes with its event to the static onListClicked,
 * together with the stored dialog.
 */
package sirius.dialog;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards list clicks to the dialog's onListClicked.
 */
final class SoundDialogClickListener extends MouseAdapter {
    private SoundDialog dialog;

    SoundDialogClickListener(SoundDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event) {
        SoundDialog.onListClicked(this.dialog, event);
    }
}
