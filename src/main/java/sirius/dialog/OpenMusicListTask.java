package sirius.dialog;

import javax.swing.JFrame;

import sirius.AppState;

/**
 * Builds the music list dialog over AppState.musicFiles on a new, never-shown JFrame. Closing it exits
 * the JVM.
 */
final class OpenMusicListTask implements Runnable {
    public final void run() {
        SelectListMusicDialog d = new SelectListMusicDialog(new JFrame(), true, AppState.musicFiles);
        d.addWindowListener(new ExitAppOnCloseAdapter(this));
        d.setVisible(true);
    }
}
