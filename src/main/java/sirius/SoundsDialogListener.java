/*
 * Any action opens the editor's sounds dialog through showSoundsDialog; the event itself is not
 * read.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SoundsDialogListener implements ActionListener {
    private JChartAVSEdit editor;

    SoundsDialogListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showSoundsDialog();
    }
}
