package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu exit goes through the editor's closeApplication, as window closing does.
 */
final class ExitListener implements ActionListener {
    private JChartAVSEdit editor;

    ExitListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.closeApplication();
    }
}
