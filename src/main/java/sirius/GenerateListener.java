package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * File → Generate: calls the editor's generate(); the event is ignored.
 */
final class GenerateListener implements ActionListener {
    private JChartAVSEdit editor;

    GenerateListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.generate();
    }
}
