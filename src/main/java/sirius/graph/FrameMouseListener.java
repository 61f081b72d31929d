/*
 * Forwards mouse clicks to the given SiriusJFrame's onMouseClicked; other mouse events keep the
 * adapter's empty handlers.
 */
package sirius.graph;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class FrameMouseListener extends MouseAdapter {

    private SiriusJFrame frame;
    
    FrameMouseListener(SiriusJFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
      frame.onMouseClicked(e);
    }
}
