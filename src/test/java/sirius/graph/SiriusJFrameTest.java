/*
 * Shows SiriusJFrame, clicks its line panel at two points and presses Show, all in one
 * event-thread task. It then looks up the open JChartAVSEdit frame and walks its components to the
 * ChartPanel. It checks that the first subplot of the combined plot holds both points, converted
 * to seconds and hertz, and that the frequency axis covers them. Both frames are disposed at the
 * end.
 */
package sirius.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

import sirius.JChartAVSEdit;

/**
 * Draws two points in SiriusJFrame and opens them with Show, under Xvfb.
 */
class SiriusJFrameTest {

    /** Clicks the panel twice and presses Show, on the event thread. */
    private static final class Draw implements Runnable {
        private final SiriusJFrame frame;

        Draw(SiriusJFrame frame) {
            this.frame = frame;
        }

        /**
         * The event goes straight to linePanel as MOUSE_CLICKED with one click and no modifiers,
         * at panel coordinates x and row.
         */
        private void click(int x, int row) {
            frame.linePanel.dispatchEvent(new MouseEvent(frame.linePanel, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, x, row, 1, false));
        }

        /**
         * Both clicks and Show run in one event-thread task, so the panel holds both points before
         * Show reads them.
         */
        public void run() {
            click(10, 60);
            click(50, 30);
            frame.showButton.doClick();
        }
    }

    /**
     * Depth-first in component order: returns the first ChartPanel found, or null if the tree has
     * none.
     */
    private static ChartPanel findChartPanel(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof ChartPanel) return (ChartPanel) child;
            if (child instanceof Container) {
                ChartPanel found = findChartPanel((Container) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void clicksThenShowGiveTheEditorTheCurve() throws Exception {
        SiriusJFrame frame = new SiriusJFrame();
        frame.setVisible(true);
        // invokeAndWait returns only after Show has run, so the editor frame already exists when
        // the search below starts.
        SwingUtilities.invokeAndWait(new Draw(frame));

        JChartAVSEdit editor = null;
        // isDisplayable skips frames disposed earlier; if several match, the last in the list
        // wins.
        for (Frame f : Frame.getFrames())
            if (f instanceof JChartAVSEdit && f.isDisplayable()) editor = (JChartAVSEdit) f;
        assertNotNull(editor);
        ChartPanel chartPanel = findChartPanel(editor.getContentPane());
        assertNotNull(chartPanel);
        XYPlot frequencies = (XYPlot) ((CombinedDomainXYPlot) chartPanel.getChart().getPlot())
                .getSubplots().get(0);
        XYDataset points = frequencies.getDataset();

        // Rows 60 and 30 are 60 and 90 above row 120, 20 and 30 Hz; x is 5 seconds a column.
        assertEquals(2, points.getItemCount(0));
        assertEquals(50.0, points.getXValue(0, 0), 1e-9);
        // Row 60 is (120 - 60) / 3 = 20 Hz, three rows a hertz; likewise row 30 gives 90 / 3 = 30.
        assertEquals(20.0, points.getYValue(0, 0), 1e-9);
        // Column 50 times 5 seconds gives 250, as column 10 gave 50.
        assertEquals(250.0, points.getXValue(0, 1), 1e-9);
        assertEquals(30.0, points.getYValue(0, 1), 1e-9);
        // the frequency axis shows the whole curve
        assertTrue(frequencies.getRangeAxis().getRange().contains(30.0));

        // Disposing both frames keeps them out of Frame.getFrames() lookups in later tests in the
        // same JVM.
        editor.dispose();
        frame.dispose();
    }
}
