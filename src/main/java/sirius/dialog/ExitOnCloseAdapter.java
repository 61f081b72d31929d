/*
 * Terminates the JVM with status 0 once a close is requested on the window this adapter listens
 * to.
 */
package sirius.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseAdapter extends WindowAdapter {
    ExitOnCloseAdapter(SelectListSoundsLauncher launcher) {
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        System.exit(0);
    }
}
