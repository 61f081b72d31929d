package sirius.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Runs the popup item's command on the plot panel when the mouse is released on the item.
 */
final class MouseSelectListener extends MouseAdapter {
    private String command;
    private JXYPlotPanel panel;

    MouseSelectListener(String command, JXYPlotPanel panel) {
        this.command = command;
        this.panel = panel;
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        this.panel.handleMenuAction(this.command);
    }
}
