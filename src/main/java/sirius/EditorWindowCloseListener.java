package sirius;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the window goes through the editor's closeApplication, as the menu action does.
 */
final class EditorWindowCloseListener extends WindowAdapter {
    private JChartAVSEdit editor;

    EditorWindowCloseListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    @Override
    public final void windowClosing(WindowEvent e) {
        this.editor.closeApplication();
    }
}
