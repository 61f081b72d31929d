/*
 * Bound to one file name at construction, so each action reopens exactly that name through the
 * editor's openFile.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EditorLoadListener implements ActionListener {
    private String name;
    private JChartAVSEdit editor;

    EditorLoadListener(JChartAVSEdit edit, String n) {
        this.editor = edit;
        this.name = n;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.openFile(this.name);
    }
}
