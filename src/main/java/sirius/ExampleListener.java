/*
 * Sends every action to the editor's openExample; the event's source and details are ignored.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExampleListener implements ActionListener {
    private JChartAVSEdit editor;

    ExampleListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.openExample();
    }
}
