/*
 * Hands each action event it receives to the SiriusJFrame given at construction, through that
 * frame's onAction.
 */
package sirius.graph;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameActionListener implements ActionListener {

    private SiriusJFrame frame;
    
    FrameActionListener(SiriusJFrame frame) {
        this.frame = frame;
    }
    
    public final void actionPerformed(ActionEvent e) {
        frame.onAction(e);
    }
}
