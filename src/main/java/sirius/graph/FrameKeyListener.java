/*
 * Key listener that keeps a SiriusJFrame reference, but typed keys, like all other key events,
 * have no effect.
 */
package sirius.graph;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FrameKeyListener extends KeyAdapter {

    private SiriusJFrame frame;
    
    FrameKeyListener(SiriusJFrame frame) {
        super();
        this.frame = frame;
    }
    
    @Override
    public final void keyTyped(KeyEvent e) {
    }
}
