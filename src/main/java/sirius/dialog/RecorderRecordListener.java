/*
 * Toggles recording from one button: "RECORD" starts capture and the seconds timer from zero, and
 * any other command stops both, then enables OK and PLAY so the take can be accepted or replayed.
 */
package sirius.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RecorderRecordListener implements ActionListener {
    private RecorderDialog dialog;

    RecorderRecordListener(RecorderDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("RECORD")) {
            dialog.recordButton.setText("STOP");
            dialog.startRecording();
            dialog.counting = true;
            dialog.elapsedSeconds = 0;
            dialog.timer.start();
        } else {
            dialog.stopRecording();
            dialog.okButton.setEnabled(true);
            dialog.recordButton.setText("RECORD");
            dialog.counting = false;
            dialog.timer.stop();
            dialog.playButton.setEnabled(true);
        }
    }
}
