/*
 * Targets showAbout, the same method HelpListener calls, so both menu entries open the same about
 * box.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SecondAboutListener implements ActionListener {
    private JChartAVSEdit editor;

    SecondAboutListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showAbout();
    }
}
