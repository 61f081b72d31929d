package sirius.dialog;

import javax.swing.JFrame;

import sirius.AppState;

/**
 * Shows the sound list over a new, never-shown frame, using AppState.musicFiles.
 */
final class SelectListSoundsLauncher implements Runnable {
    public final void run() {
        SelectListSoundsDialog dialog = new SelectListSoundsDialog(new JFrame(), true, AppState.musicFiles);
        dialog.addWindowListener(new ExitOnCloseAdapter(this));
        dialog.setVisible(true);
    }
}
