/*
 * Popup menu rebuilt from the plot panel's current entries each time it is shown; with no entries
 * it stays hidden.
 */
package sirius.gui;

import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class PlotPopupMenu extends JPopupMenu {

    private JXYPlotPanel plotPanel;

    public PlotPopupMenu(JXYPlotPanel p) {
        this.plotPanel = p;
    }

    @Override
    public final void setVisible(boolean visible) {
        System.out.print(visible);
        String cmd;
        if (visible) {
            removeAll();
            // Labels and commands come from two calls and are paired by index, so the command list
            // must be at least as long as the label list.
            Vector names = plotPanel.buildMenuItems(true);
            Vector commands = plotPanel.buildMenuItems(false);
            if (names.size() > 0) {
                JMenuItem[] menuItems = new JMenuItem[names.size()];
                MouseSelectListener[] mouseSelectListeners = new MouseSelectListener[names.size()];
                for (int i = 0; i < names.size(); i++) {
                    menuItems[i] = new JMenuItem((String) names.elementAt(i));
                    cmd = (String) commands.elementAt(i);
                    mouseSelectListeners[i] = new MouseSelectListener(cmd, plotPanel);
                    // The command is triggered through a mouse listener on the item, not an action
                    // listener.
                    menuItems[i].addMouseListener(mouseSelectListeners[i]);
                    add(menuItems[i]);
                }
            } else {
                visible = false;
            }
        }
        super.setVisible(visible);
    }

}
