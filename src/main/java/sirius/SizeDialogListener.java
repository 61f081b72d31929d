/*
 * Any action opens the editor's size dialog through showSizeDialog; the event itself is not read.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SizeDialogListener implements ActionListener {
    private JChartAVSEdit editor;

    SizeDialogListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showSizeDialog();
    }
}
