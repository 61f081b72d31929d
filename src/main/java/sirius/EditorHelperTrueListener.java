package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes true to updateEnabledState; EditorHelperFalseListener passes false.
 */
final class EditorHelperTrueListener implements ActionListener {
    private JChartAVSEdit editor;

    EditorHelperTrueListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.updateEnabledState(true);
    }
}
