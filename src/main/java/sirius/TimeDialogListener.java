/*
 * Any action opens the editor's time dialog through showTimeDialog; the event itself is not read.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeDialogListener implements ActionListener {
    private JChartAVSEdit editor;

    TimeDialogListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showTimeDialog();
    }
}
