package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File → Generate: calls the editor's generate(); the event is ignored.
 */
final class EditorHelper100Listener implements ActionListener {
    private JChartAVSEdit editor;

    EditorHelper100Listener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.generate();
    }
}
