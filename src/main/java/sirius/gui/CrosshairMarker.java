/*
 * JFreeChart Drawable that fills and outlines an ellipse inscribed in the given area, then crosses
 * it with black center lines spanning the full width and height.
 */
package sirius.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import org.jfree.ui.Drawable;

public final class CrosshairMarker implements Drawable {

    private Paint outlinePaint;
    private Stroke stroke;
    private Paint fillPaint;

    public CrosshairMarker(Paint outlinePaint, Stroke stroke, Paint fillPaint) {
        this.outlinePaint = outlinePaint;
        this.stroke = stroke;
        this.fillPaint = fillPaint;
    }

    public final void draw(Graphics2D g2, Rectangle2D area) {
        Ellipse2D shape = new Ellipse2D.Double(area.getX(), area.getY(), area.getWidth(), area.getHeight());
        // The fill needs a fill paint, and the outline needs both an outline paint and a stroke; a
        // null skips only that step.
        if (fillPaint != null) {
            g2.setPaint(fillPaint);
            g2.fill(shape);
        }
        if ((outlinePaint != null) && (stroke != null)) {
           g2.setPaint(outlinePaint);
           g2.setStroke(stroke);
           g2.draw(shape);
        }
        // g2 is left with black paint and a 1-pixel stroke. For an area at x 10, y 20, 8 by 8, the
        // vertical line runs at x 14 from y 20 to 28.
        g2.setPaint(Color.black);
        g2.setStroke(new BasicStroke(1.0f));
        Line2D.Double v = new Line2D.Double(area.getCenterX(),
                area.getMinY(), area.getCenterX(), area.getMaxY());
        Line2D.Double h = new Line2D.Double(area.getMinX(),
                area.getCenterY(), area.getMaxX(), area.getCenterY());
        g2.draw(v);
        g2.draw(h);
    }
}
