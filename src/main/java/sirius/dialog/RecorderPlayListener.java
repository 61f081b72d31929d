/*
 * Toggles playback from one button: the "PLAY" command starts the clip and relabels the button
 * STOP, and any other command stops playback and restores PLAY.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecorderPlayListener implements ActionListener {
    private RecorderDialog dialog;

    RecorderPlayListener(RecorderDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("PLAY")) {
            dialog.playButton.setText("STOP");
            // Recording stays disabled while a clip plays, so the two cannot run together.
            dialog.recordButton.setEnabled(false);
            dialog.playClip();
        } else {
            RecorderDialog.stopClip();
            dialog.recordButton.setEnabled(true);
            dialog.recordButton.setEnabled(true);
            dialog.playButton.setText("PLAY");
            RecorderDialog.stopClip();
        }
    }
}
