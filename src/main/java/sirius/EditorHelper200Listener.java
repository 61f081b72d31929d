package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Effects → Play and the toolbar's play button: calls the editor's play(); the event is ignored.
 */
final class EditorHelper200Listener implements ActionListener {
    private JChartAVSEdit editor;

    EditorHelper200Listener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.play();
    }
}
