package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save: passes false to saveFile; SaveAsListener passes true.
 */
final class SaveListener implements ActionListener {
    private JChartAVSEdit editor;

    SaveListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.saveFile(false);
    }
}
