/*
 * Paints line segments from four parallel coordinate arrays onto a white 900 by 150 band.
 */
package sirius.graph;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public final class LinePanel extends JComponent {

    public int[] startX = new int[200];
    public int[] startY = new int[200];
    public int[] endX = new int[200];
    public int[] endY = new int[200];
    public int pointCount = 0;

    @Override
    public final void addNotify() {
      super.addNotify();
    }


    /**
     * Y is flipped about 120: y 0 lands on pixel row 120, y 20 on row 100, and pointCount must
     * stay at or below the 200-entry arrays.
     */
    @Override
    public final void paint(Graphics g) {
        g.setColor(Color.WHITE);
        g.fillRect(0,0,900,150);
        g.setColor(Color.BLACK);
        for (int i = 0; i < pointCount; i++) {
            g.drawLine(startX[i], 120 - startY[i], endX[i], 120 - endY[i]);
        }
    }

}
