/*
 * Mouse-motion listener holding a SiriusJFrame; moves and drags both reach empty handlers, so
 * motion has no effect.
 */
package sirius.graph;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class FrameMouseMotionListener extends MouseMotionAdapter {
    
    private SiriusJFrame frame;
    
    FrameMouseMotionListener(SiriusJFrame frame) {
        super();
        this.frame = frame;
    }
    
    @Override
    public final void mouseMoved(MouseEvent e) {
    }
}
