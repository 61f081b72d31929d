package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Same target as TimeDialogListener; both call showTimeDialog.
 */
final class SecondTimeDialogListener implements ActionListener {
    private JChartAVSEdit editor;

    SecondTimeDialogListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showTimeDialog();
    }
}
