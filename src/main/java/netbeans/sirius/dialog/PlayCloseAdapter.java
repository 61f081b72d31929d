package netbeans.sirius.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the Play window is handed to the dialog, which treats it as exit.
 */
final class PlayCloseAdapter extends WindowAdapter {
    private Play dialog;

    PlayCloseAdapter(Play dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        dialog.closeWindow();
    }
}
