package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save As: passes true to saveFile; SaveListener passes false.
 */
final class SaveAsListener implements ActionListener {
    private JChartAVSEdit editor;

    SaveAsListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.saveFile(true);
    }
}
