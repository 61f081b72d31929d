package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save: passes false to saveFile; EditorHelperTrueListener passes true.
 */
final class EditorHelperFalseListener implements ActionListener {
    private JChartAVSEdit editor;

    EditorHelperFalseListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.saveFile(false);
    }
}
