/*
 * Relays every action event to the editor given at construction by calling its showAbout method,
 * ignoring the event's contents.
 */
package sirius;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutListener implements ActionListener {
    private JChartAVSEdit editor;

    AboutListener(JChartAVSEdit edit) {
        this.editor = edit;
    }

    public final void actionPerformed(ActionEvent e) {
        this.editor.showAbout();
    }
}
