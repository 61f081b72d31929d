/*
 * Any action opens the editor's music dialog through showMusicDialog; the event itself is not
 * read.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MusicDialogListener implements ActionListener {
    private JChartAVSEdit editor;

    MusicDialogListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showMusicDialog();
    }
}
