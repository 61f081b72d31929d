package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the editor's help screen, the about box; the event is ignored.
 */
final class HelpListener implements ActionListener {
    private JChartAVSEdit editor;

    HelpListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showAbout();
    }
}
