package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Effects → Play and the toolbar's play button: calls the editor's play(); the event is ignored.
 */
final class PlayListener implements ActionListener {
    private JChartAVSEdit editor;

    PlayListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.play();
    }
}
