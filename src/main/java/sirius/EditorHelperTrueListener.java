package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Save As: passes true to saveFile; EditorHelperFalseListener passes false.
 */
final class EditorHelperTrueListener implements ActionListener {
    private JChartAVSEdit editor;

    EditorHelperTrueListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.saveFile(true);
    }
}
