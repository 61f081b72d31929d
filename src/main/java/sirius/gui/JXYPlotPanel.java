/*
 * Builds and edits a chart of three stacked XY plots that share one time axis: frequency (subplot
 * 0), light intensity (1) and sound (2). Each plot is fed from a dataset held in the DataXY
 * object. createChart must run before anything else, because it fills subplots and chart, and the
 * mouse handlers also use chartPanel, displayedChart and editor, which are set from outside. Mouse
 * moves snap to the nearest point and report the cursor in the editor's status label, while clicks
 * and drags insert or move points in data and then rebuild the segment markers. A context menu is
 * built by buildMenuItems and answered by handleMenuAction, which acts on the selection and cursor
 * saved by the mouse handlers; file, length, curve-import and audio operations also go through
 * data.
 */
package sirius.gui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

import sirius.DataXY;
import sirius.DialogCenter;
import sirius.AppState;
import sirius.JChartAVSEdit;
import sirius.dialog.GenerateDialog;
import sirius.dialog.ProgressDialog;
import sirius.dialog.SoundDialog;
import sirius.graph.ShowAVSSerie;
import sirius.graph.LinePanel;

import sound.PlayControl;
import sound.QSound;

/**
 * Implements the AWT mouse listeners and JFreeChart's chart mouse listener; only mouseClicked,
 * mouseDragged, mouseMoved and chartMouseClicked have bodies, and only the first three change data
 * or the selection.
 */
public class JXYPlotPanel extends JPanel implements MouseListener,
        MouseMotionListener, ChartMouseListener {

    /**
     * Translucent marker fills: pink with alpha 128 and yellow with alpha 198; white is the
     * fallback for light segments whose type is neither 0 nor 1.
     */
    private final static Color color_lPink=new Color(217, 43, 156, 128);
    private final static Color color_Yellow=new Color(217, 243, 52, 198);
    private final static Color color_White=Color.WHITE;
    /**
     * An index here equals a light segment type in refreshMarkers and the mode index passed to
     * data.changeMode; the menu offers only the first two names.
     */
    private String[] modeNames={"Synchro","Asynchro","Binaural"};
    /* Data area */
    private DataXY data=new DataXY();

    // ----------------
    private double savedX, savedY;
    /**
     * Series and item of the point to delete, snapshotted together with savedX and savedY so later
     * mouse moves cannot change what "Delete" removes.
     */
    private int selectedSeries,  selectedItem;
    //-----------------

    public JChartAVSEdit editor;
    /* list of charts */
    private XYPlot[] subplots = new XYPlot[3];
    private JFreeChart chart;
    /**
     * Assigned from outside; it must display this chart so that findSubplot returns members of
     * subplots.
     */
    public ChartPanel chartPanel;
    public JFreeChart displayedChart;
    /**
     * Last pixel seen by mouseMoved or mouseDragged; a repeated event at the same pixel is dropped
     * without work.
     */
    private double lastMouseX = 0;
    private double lastMouseY = 0;
    /**
     * Cleared while mouseClicked edits data and restored on each exit path after that, so a click
     * arriving mid-edit is ignored.
     */
    private boolean clickEnabled = true;

    /**
     * Index within the active series of the point snapped by selectNearestPoint, or -1 when none;
     * click and drag pass it to insertOrMovePoint.
     */
    private int nearestItem = -1;
    /**
     * Set by selectNearestPoint when a point lies within the snap distance; it decides whether the
     * menu offers "Delete".
     */
    private boolean hasSelection = false;
    private int pointSeries,  pointItem;
    private double pointY,  pointX;

    /**
     * Subplot index under the cursor at the last mouse move; it chooses the menu entries and how a
     * menu action is handled.
     */
    private int activePlot = 0;
    /**
     * Data coordinates of the last click, drag or move; the time is in seconds and is the position
     * used by the light and sound menu actions.
     */
    private double cursorTime = 0;
    private double cursorValue = 0;

    /**
     * Resets the same values as the field initialisers; no chart exists until createChart is
     * called.
     */
    public JXYPlotPanel() {
        lastMouseX = 0;
        lastMouseY = 0;
        clickEnabled = true;
        nearestItem = -1;
        hasSelection = false;
        activePlot = 0;
        cursorTime = 0;
        cursorValue = 0;
    }

    /**
     * Creates the combined chart
     */
    public final JFreeChart createChart(int sessionSeconds,
            int maxFrequency) {
        /* Series initialisation */
        this.data.initSeries(sessionSeconds, maxFrequency);

        /* Create series */
        XYSeriesCollection dataset = data.datasets[0];
   
        /* Create renderer */
        final XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
        // Per-series stroke for series 0: 2 units wide, round caps and joins, and a dash of 10 on
        // and 6 off.
        renderer.setSeriesStroke(0, new BasicStroke(2.0F,    //width
                BasicStroke.CAP_ROUND,                       //cap
                BasicStroke.JOIN_ROUND,                      //join
                1.0F,                                        //miter limit
                new float[]{10.0F, 6.0F},                    //dash array
                0.0F));                                      //dash_phase

        // Every data point of the frequency plot gets an unfilled shape, which marks the points
        // that selectNearestPoint can snap to.
        renderer.setShapesVisible(true);
        renderer.setShapesFilled(false);
        renderer.setPaint(Color.BLACK);
        renderer.setStroke(new BasicStroke(3.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_BEVEL));
        // The axis label is the translated word plus a fixed unit suffix, as with every axis built
        // in this method.
        ValueAxis numberAxis = new NumberAxis(AppState.getTranslator().translate("Frequence")+" [Hz]");
        /*Create subplot */
        subplots[0] = new XYPlot(dataset, null, numberAxis, renderer);

        subplots[0].setRangeAxisLocation(AxisLocation.BOTTOM_OR_LEFT);
        /*add all interval markers to avs graph */
        //beta interval marker
        IntervalMarker bzone = new IntervalMarker(14.00, 50.00);
        // Four background range bands divide the frequency axis: beta 14–50 Hz here, then alpha
        // 8–14, theta 4–8 and delta 0.1–4. Adjacent bands share their edges, so 14 Hz lies on the
        // beta/alpha border.
        bzone.setLabel(AppState.getTranslator().translate("beta"));
        bzone.setLabelFont(new java.awt.Font("SansSerif", Font.ITALIC, 11));
        bzone.setLabelAnchor(RectangleAnchor.LEFT);
        bzone.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
        // Alpha 128 keeps the band translucent, so the grid and the overlapping labels remain
        // visible.
        bzone.setPaint(new Color(217, 43, 52, 128));
        subplots[0].addRangeMarker(bzone, Layer.BACKGROUND);
        //alfa interval marker
        IntervalMarker azone = new IntervalMarker(8.00, 14.00);
        azone.setLabel(AppState.getTranslator().translate("alpha"));
        azone.setLabelFont(new java.awt.Font("SansSerif", Font.ITALIC, 11));
        azone.setLabelAnchor(RectangleAnchor.LEFT);
        azone.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
        azone.setPaint(new Color(219, 111, 84, 128));
        subplots[0].addRangeMarker(azone, Layer.BACKGROUND);
        //teta interval marker
        IntervalMarker tzone = new IntervalMarker(4.00, 8.00);
        tzone.setLabel(AppState.getTranslator().translate("theta"));
        tzone.setLabelFont(new java.awt.Font("SansSerif", Font.ITALIC, 11));
        tzone.setLabelAnchor(RectangleAnchor.LEFT);
        tzone.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
        tzone.setPaint(new Color(238, 193, 102, 128));
        subplots[0].addRangeMarker(tzone, Layer.BACKGROUND);
        //delta interval marker
        IntervalMarker dzone = new IntervalMarker(0.10, 4.00);
        dzone.setLabel(AppState.getTranslator().translate("delta"));

        dzone.setLabelFont(new java.awt.Font("SansSerif", Font.ITALIC, 11));
        dzone.setLabelAnchor(RectangleAnchor.LEFT);
        dzone.setLabelTextAnchor(TextAnchor.CENTER_LEFT);
        dzone.setPaint(new Color(124, 163, 116, 128));
        subplots[0].addRangeMarker(dzone, Layer.BACKGROUND);


        /* Series for intensity */
        XYSeriesCollection datasetLight = data.datasets[1];
        // The light plot keeps the renderer's default series colours and strokes and only turns
        // shapes on.
        final XYLineAndShapeRenderer rendererLight = new XYLineAndShapeRenderer();
        rendererLight.setShapesVisible(true);


        // Turning off auto-range-includes-zero has no effect on the visible span, because the
        // range is later fixed to 0–149.
        final NumberAxis numberAxis2 = new NumberAxis(AppState.getTranslator().translate("Light")+" [%]");
        numberAxis2.setAutoRangeIncludesZero(false);
        // The domain axis is null because the combined plot supplies the shared time axis to every
        // subplot.
        subplots[1] = new XYPlot(datasetLight, null, numberAxis2, rendererLight);
        subplots[1].setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);

        /* Series for sound */
        XYSeriesCollection datasetSound = data.datasets[2];
        final XYLineAndShapeRenderer rendererSound = new XYLineAndShapeRenderer();
        final NumberAxis numberAxis3 = new NumberAxis(AppState.getTranslator().translate("Sound")+" [%]");
        numberAxis3.setAutoRangeIncludesZero(false);
        rendererSound.setShapesVisible(true);

        subplots[2] = new XYPlot(datasetSound, null, numberAxis3, rendererSound);
        subplots[2].setRangeAxisLocation(AxisLocation.TOP_OR_LEFT);


        /** Combined plots */
        final CombinedDomainXYPlot plot = new CombinedDomainXYPlot(new NumberAxis(AppState.getTranslator().translate("Time")+" [sec]"));
        // A gap of 10 units separates the stacked subplots.
        plot.setGap(10.0D);
        // With weights 5:1:1 the frequency plot gets 5/7 of the combined height and the light and
        // sound plots get 1/7 each.
        plot.add(subplots[0], 5);
        plot.add(subplots[1], 1);
        plot.add(subplots[2], 1);
        // Vertical orientation keeps time on the horizontal axis for all three subplots.
        plot.setOrientation(PlotOrientation.VERTICAL);
        //initialise chart
        chart = new JFreeChart(AppState.getDefaultFileName(), JFreeChart.DEFAULT_TITLE_FONT, plot, false);

        //additional settings
        final ValueAxis axis = subplots[1].getRangeAxis();

        // The light axis is fixed to 0–149 with auto-range off, so it does not rescale as points
        // are added or dragged.
        axis.setTickMarkPaint(Color.black);
        axis.setRange(0.0, 149);
        axis.setAutoRange(false);

        final ValueAxis axisSound = subplots[2].getRangeAxis();

        // The sound axis uses the same fixed 0–149 span as the light axis.
        axisSound.setRange(0.0, 149);
        axisSound.setAutoRange(false);
        // The markers can only be built here, after subplots[1] and subplots[2] exist, because
        // refreshMarkers writes into them.
        refreshMarkers(1);
        refreshMarkers(2);
        return chart;
    }

    /**
     * Rebuilds the domain markers of a light or sound series
     */
    private void refreshMarkers(int series) {
        // Reused for each segment; a fresh marker is created on every loop pass.
        IntervalMarker marker;
        Color color;
        String label;
        // The frequency series has no segments, so a call with 0 does nothing.
        if (series != 0) {
            subplots[series].clearDomainMarkers();
            // There is one marker per pair of consecutive points, so n points give n-1 segments.
            // For example, x values 0, 60 and 180 give markers spanning [0,60] and [60,180].
            for (int n = 0; n < data.pointCounts[series] - 1; ++n) {
                // These defaults remain for light segments of any type other than 0 or 1.
                color = color_White;
                label = "Default";
                marker = new IntervalMarker(data.xValues[series][n],data.xValues[series][n + 1]);
                marker.setLabelFont(new java.awt.Font("SansSerif", Font.ITALIC, 11));
                marker.setLabelAnchor(RectangleAnchor.TOP);
                marker.setLabelTextAnchor(TextAnchor.TOP_CENTER);
                switch(series) {
                    case 1:
                        // Light segment type 0 is labelled Synchro in pink, and type 1 is labelled
                        // Asynchro in yellow.
                        switch (data.segmentTypes[series][n]) {
                            case 0:
                                label = modeNames[0];
                                color = color_lPink;
                                break;
                            case 1:
                                label = modeNames[1];
                                color = color_Yellow;
                                break;
                        }
                        break;
                    case 2:
                            // A sound segment's label is QSound.describe of its stored code, and
                            // its fill is always pink.
                            label = QSound.describe(data.segmentTypes[series][n]);
                            color=color_lPink;
                        break;
                }
                marker.setPaint(color);
                marker.setLabel(label);
                // Placed in the background layer so the series lines are drawn over the segment
                // bands.
                subplots[series].addDomainMarker(marker, Layer.BACKGROUND);
            }
        }
    }

    /**
     * After loading, the light and sound markers are rebuilt from the new arrays before the axis
     * is refitted and the title is changed.
     */
    public final void openFile(File pathFile) {
        data.loadFromFile(pathFile);
            refreshMarkers(1);
            refreshMarkers(2);
        // The frequency axis was fitted while the time axis still spanned the chart before
        // loading, so it is fitted again to the loaded session.
        subplots[0].getRangeAxis().configure();
        chart.setTitle(pathFile.getName());
    }

    public final String saveData(File pathFile) {
        // saveToFile's string is returned to the caller unchanged, and the title becomes the file
        // name only when that string is not null.
        String s = data.saveToFile(pathFile);
        if (s != null) {
            chart.setTitle(pathFile.getName());
        }
        return s;
    }

    /**
     * Event functions
     */
    public void chartMouseClicked(ChartMouseEvent event) {
        // Screen coordinates are translated to Java2D space before findSubplot, because the chart
        // may be drawn scaled inside the panel.
        int mouseX = event.getTrigger().getX();
        int mouseY = event.getTrigger().getY();
        Point p = new Point(mouseX, mouseY);
        Point2D p2d = chartPanel.translateScreenToJava2D(p);

        CombinedDomainXYPlot cplot = (CombinedDomainXYPlot) displayedChart.getPlot();
        // The combined and subplot weights are read only for the console print below.
        int plotWeight = cplot.getWeight();

        XYPlot plot = cplot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p2d);
        if (plot == null) {
            return;
        }

        int subplotWeight = plot.getWeight();
        // This is the data area of the subplot under the mouse point, which is the area the axis
        // conversions below must use.
        Rectangle2D dataArea = chartPanel.getScreenDataArea(mouseX, mouseY);
        ValueAxis xAxisLink = plot.getDomainAxis();
        RectangleEdge xAxisEdge = plot.getDomainAxisEdge();
        ValueAxis yAxisLink = plot.getRangeAxis();
        RectangleEdge yAxisEdge = plot.getRangeAxisEdge();

        System.out.println("lower bound: x = " + plotWeight + ", " + subplotWeight);
        // This handler only records the cursor position and does not edit any data.
        cursorTime = xAxisLink.java2DToValue(p2d.getX(), dataArea, xAxisEdge);
        cursorValue = yAxisLink.java2DToValue(p2d.getY(), dataArea, yAxisEdge);
        System.out.println("Chart: x = " + cursorTime + ", y = " + cursorValue);
    }

    public void chartMouseMoved(ChartMouseEvent event) {
    }

    /**
     * Mouse
     */
    public void mouseClicked(MouseEvent e) {
        // Clicks are ignored while an earlier click is still being handled.
        if (this.clickEnabled == false) {
            return;
        }
        // Only the left button edits; other buttons return before the guard flag is touched.
        if (e.getButton() != MouseEvent.BUTTON1) {
            return;
        }
        // The flag must be restored before every return after this line, or all later clicks are
        // ignored.
        clickEnabled = false;
        int mouseX = e.getX();
        int mouseY = e.getY();
        Point p = new Point(mouseX, mouseY);
        Point2D p2d = chartPanel.translateScreenToJava2D(p);
        CombinedDomainXYPlot cplot = (CombinedDomainXYPlot) displayedChart.getPlot();
        XYPlot plot = cplot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p2d);

        // A click outside every subplot re-enables clicks and changes nothing.
        if (plot == null) {
            clickEnabled = true;
            return;
        }

        Rectangle2D dataArea = chartPanel.getScreenDataArea(mouseX, mouseY);
        ValueAxis xAxisLink = plot.getDomainAxis();
        RectangleEdge xAxisEdge = plot.getDomainAxisEdge();
        ValueAxis yAxisLink = plot.getRangeAxis();
        RectangleEdge yAxisEdge = plot.getRangeAxisEdge();

        cursorTime = xAxisLink.java2DToValue(p2d.getX(), dataArea, xAxisEdge);
        cursorValue = yAxisLink.java2DToValue(p2d.getY(), dataArea, yAxisEdge);
        // Defaults to the frequency series if the plot is not found in subplots.
        int k = 0;

        for (int i = 0; i < subplots.length; i++) {
            if (subplots[i].equals(plot)) {
                k = i;
                break;
            }
        }
        System.out.println("click - iSeries: " + k);
        // Uses nearestItem from the last mouseMoved, which is -1 when no point was within the snap
        // distance.
        data.insertOrMovePoint(cursorTime, cursorValue, k, nearestItem);
        // Only the edited series' markers are rebuilt; for the frequency series this does nothing.
        refreshMarkers(k);
        this.editor.repaint();
        this.clickEnabled = true;
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        // Skips work when the drag event repeats the last handled pixel.
        if (mouseX == lastMouseX && mouseY == lastMouseY) {
            return;
        }
        lastMouseX = mouseX;
        lastMouseY = mouseY;

        Point p = new Point(mouseX, mouseY);
        Point2D p2d = chartPanel.translateScreenToJava2D(p);

        CombinedDomainXYPlot cplot = (CombinedDomainXYPlot) displayedChart.getPlot();
        XYPlot plot = cplot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p2d);

        if (plot == null) {
            return;
        }

        Rectangle2D dataArea = chartPanel.getScreenDataArea(mouseX, mouseY);
        ValueAxis xAxisLink = plot.getDomainAxis();
        RectangleEdge xAxisEdge = plot.getDomainAxisEdge();
        ValueAxis yAxisLink = plot.getRangeAxis();
        RectangleEdge yAxisEdge = plot.getRangeAxisEdge();

        cursorTime = xAxisLink.java2DToValue(p2d.getX(), dataArea, xAxisEdge);
        cursorValue = yAxisLink.java2DToValue(p2d.getY(), dataArea, yAxisEdge);

        // Unlike mouseMoved, this loop does not break, so the last matching subplot wins.
        int k = -1;

        /* determine index of the series under the cursor */
        for (int i = 0; i < subplots.length; i++) {
            if (subplots[i].equals(plot)) {
                k = i;
            }
        }


        // Swing sends drag events instead of move events while a button is held, so nearestItem
        // keeps the value it had when the drag began. The same point then follows the cursor, and
        // a drag that started away from any point does nothing.
        if (nearestItem > -1) {
            data.insertOrMovePoint(cursorTime, cursorValue, k, nearestItem);
            refreshMarkers(k);
        }
    }

    public void mouseMoved(MouseEvent e) {
        int mouseX = e.getX();
        int mouseY = e.getY();
        if (mouseX == lastMouseX && mouseY == lastMouseY) {
            return;
        }
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        Point p = new Point(mouseX, mouseY);
        Point2D p2d = chartPanel.translateScreenToJava2D(p);
        CombinedDomainXYPlot cplot = (CombinedDomainXYPlot) displayedChart.getPlot();
        XYPlot plot = cplot.findSubplot(chartPanel.getChartRenderingInfo().getPlotInfo(), p2d);
        if (plot == null) {
            return;
        }
        // Falls back to the frequency plot when the plot under the cursor is not in subplots.
        activePlot = 0;
        for (int i = 0; i < subplots.length; i++) {
            if (subplots[i].equals(plot)) {
                activePlot = i;
                break;
            }
        }
        Rectangle2D dataArea = chartPanel.getScreenDataArea(mouseX, mouseY);
        ValueAxis xAxisLink = plot.getDomainAxis();
        RectangleEdge xAxisEdge = plot.getDomainAxisEdge();
        ValueAxis yAxisLink = plot.getRangeAxis();
        RectangleEdge yAxisEdge = plot.getRangeAxisEdge();
        // The snap test runs before the cursor is converted, and it stores the selection state
        // used by the menu.
        selectNearestPoint(p2d, dataArea, activePlot);

        cursorTime = xAxisLink.java2DToValue(p2d.getX(), dataArea, xAxisEdge);
        cursorValue = yAxisLink.java2DToValue(p2d.getY(), dataArea, yAxisEdge);

        // The value is shown with one decimal place.
        NumberFormat format = new DecimalFormat("0.0");
        String name = "";
        String ulabel = "";

        switch (activePlot) {
            case 0:
                name = this.editor.messages.translate("frequency");
                ulabel = "Hz";
                break;
            case 1:
                name = this.editor.messages.translate("intensity");
                ulabel = "%";
                break;
            case 2:
                name = this.editor.messages.translate("sound");
                ulabel = "%";
                break;
        }

        // Time is split into minutes and seconds; for example, cursorTime 125.7 gives
        // (int)(125.7/60) = 2 min and (int)125.7 % 60 = 5 sec.
        String msg = this.editor.messages.translate("CursorLocation") + ": " + this.editor.messages.translate("time") + " = " + (int) (cursorTime / 60) + " min. " + (int) cursorTime % 60 + " sec., " + name + ": " + format.format(cursorValue) + " [" + ulabel + "]";

        this.editor.getStatusLabel().setText(msg);
    }

    private void selectNearestPoint(final Point2D p2d, final Rectangle2D dataArea, final int activeSeries) {
        // -1 means no point has been measured yet, so the first item is always accepted as the
        // nearest.
        double minDistance = -1;
        // The snap distance is in Java2D units, so a point 6 units from the cursor is snapped and
        // one 12 units away is not.
        double snap_len = 10;
        double xK = 0;
        double yK = 0;
        double xK_rm2d = 0;
        double yK_rm2d = 0;
        int nearestk = -1;

        ValueAxis xAxisLink = subplots[activeSeries].getDomainAxis();
        RectangleEdge xAxisEdge = subplots[activeSeries].getDomainAxisEdge();
        ValueAxis yAxisLink = subplots[activeSeries].getRangeAxis();
        RectangleEdge yAxisEdge = subplots[activeSeries].getRangeAxisEdge();

        // Each item is converted with the active subplot's own axes into the same Java2D space as
        // the cursor before the distances are compared.
        for (int k = 0; k < data.seriesArr[activeSeries].getItems().size(); k++) {
            //Getting x,y coordinates of given element from number axis	
            XYDataItem xydi = (XYDataItem) data.seriesArr[activeSeries].getItems().get(k);
            yK_rm2d = yAxisLink.valueToJava2D(xydi.getY().doubleValue(), dataArea, yAxisEdge);
            xK_rm2d = xAxisLink.valueToJava2D(xydi.getX().doubleValue(), dataArea, xAxisEdge);

            // Only a strictly smaller distance replaces the current best, so of two equally close
            // items the earlier one is kept.
            if (p2d.distance(xK_rm2d, yK_rm2d) < minDistance || minDistance == -1) {
                nearestk = k;
                minDistance = p2d.distance(xK_rm2d, yK_rm2d);
                xK = xydi.getX().doubleValue();
                yK = xydi.getY().doubleValue();
            }
        }
        if (minDistance < snap_len) {//crosshair at the point if close enough
            this.hasSelection = true;
            // The saved position is the cursor's location, not the snapped point's.
            pointX = p2d.getX(); // save cursor hot spot
            pointY = p2d.getY();
            pointSeries = activeSeries;
            pointItem = nearestk;
            // Clearing before adding keeps at most one crosshair on the active subplot.
            subplots[activeSeries].clearAnnotations();
            CrosshairMarker cm = new CrosshairMarker(Color.red, new BasicStroke(1.0f), null);
            // The crosshair is anchored at the point's data coordinates and drawn snap_len units
            // square.
            XYDrawableAnnotation annd = new XYDrawableAnnotation(xK, yK, snap_len, snap_len, cm);
            subplots[activeSeries].addAnnotation(annd);

            editor.repaint();
        } else { //no point close enough
            hasSelection = false;
            subplots[activeSeries].clearAnnotations();
            editor.repaint();
            nearestk = -1;
        }
        //clears annotations which are not in selected series
        for (int k = 0; k < subplots.length; k++) {
            if (k != activeSeries) {
                subplots[k].clearAnnotations();
            }
        }

        // The result is published last, after hasSelection and the annotations are updated.
        nearestItem = nearestk;
    }

    /**
     * Called in two modes: with translate true it returns display labels, and with false it
     * returns the keys handleMenuAction compares against, and it also snapshots the current
     * selection. In both modes the order is the same: "Delete" first when a point is selected,
     * then the entries for the active plot.
     */
    public final Vector buildMenuItems(boolean translate) {
        Vector items = new Vector();
        if (hasSelection) {
            if (translate) {
                items.add(AppState.getTranslator().translate("Delete"));
            } else {
                // The snapshot is taken only in key mode, so a later "Delete" removes the point
                // selected when the menu was built, not the point under the cursor at selection
                // time.
                this.savedX = pointX;
                this.savedY = pointY;
                this.selectedSeries = pointSeries;
                this.selectedItem = pointItem;

                items.add("Delete");
            }
        }
        // The frequency plot adds no entries beyond "Delete".
        switch (activePlot) {
            case 0:	
                break;
            case 1: if (translate) {
                    items.add(AppState.getTranslator().translate(modeNames[0]));
                    items.add(AppState.getTranslator().translate(modeNames[1]));
                } else {
                    items.add( modeNames[0] );
                    items.add( modeNames[1] );
                }
                break;
            case 2:if (translate) { //audio
                    items.add(AppState.getTranslator().translate("set"));
                } else {
                    items.add("set");
                }
                break;
        }
        return items;
    }

    public final void handleMenuAction(String action) {
        // Deletion uses the snapshot from buildMenuItems rather than the current selection.
        if (action.equals("Delete")) {
            //update data - delete point
            data.removePoint(savedY, selectedSeries, selectedItem);
            refreshMarkers(selectedSeries);
            AppState.setSaved(false);
            return;
        }

        // Other actions use activePlot as it is now, which is the plot the mouse was last moved
        // over.
        switch (activePlot) {
            case 0:
                return;
            case 1:
                // A mode name is turned into its index and applied at cursorTime. An action that
                // matches no name changes nothing but still marks the document unsaved.
                for (int k = 0; k < modeNames.length; k++) {
                    if (modeNames[k].equals(action)) {
                        data.changeMode(cursorTime, k);
                    }
                }
                AppState.setSaved(false);
                refreshMarkers(1);
                return;
            case 2:
                // An index above -1 opens the sound dialog for that entry; otherwise the segment
                // at cursorTime is given code 0.
                int iSound = data.getSound(this.cursorTime);
                if (iSound > -1) {
                    SoundDialog dialog = new SoundDialog(editor, iSound);
                    DialogCenter.centerOnFrame(dialog, editor);
                    // Because the dialog is modal, setVisible blocks until it closes, so confirmed
                    // is read only after the user has answered.
                    dialog.setModal(true);
                    dialog.setVisible(true);
                    if (dialog.confirmed) {
                        data.markSegment(cursorTime, dialog.sound.pack());
                    }
                } else {
                    System.out.println("I_SOUND k<=0");
                    data.markSegment(cursorTime, 0);
                }
                System.out.println("dialog");
                refreshMarkers(2);
                return;
        }
    }

    public final void showSeries(final LinePanel lines) {
        // The loop runs only once, with k = 0, so only the frequency series is copied from the
        // drawn lines.
        for (int k = 0; k < 1; k++) {
            data.pointCounts[0] = lines.pointCount;
            for (int n = 0; n < data.pointCounts[0]; n++) {
                // Drawn x positions are scaled by 5, so a point at startX 12 lands at 60 seconds;
                // y positions are converted to a frequency.
                data.xValues[k][n] = lines.startX[n] * 5;
                data.yValues[k][n] = ShowAVSSerie.toFrequency(lines.startY[n]);
            }
            // The light and sound series are reset to two points spanning 0 to the last frequency
            // time. For example, a last startX of 36 gives the span 0–180, and their segment types
            // are left as they were.
            data.xValues[1][0] = 0;
            data.xValues[1][1] = lines.startX[data.pointCounts[0] - 1] * 5;
            data.pointCounts[1] = 2;

            data.xValues[2][0] = 0;
            data.xValues[2][1] = lines.startX[data.pointCounts[0] - 1] * 5;
            data.pointCounts[2] = 2;

        }
        // Only the datasets are rebuilt here; the light and sound markers are not refreshed by
        // this method.
        data.refreshCharts();
        // The frequency axis was fitted while the time axis still spanned the old session, so it
        // is fitted again to the drawn curve.
        subplots[0].getRangeAxis().configure();
        chart.setTitle(AppState.getTranslator().translate("Show"));

    }

    public final void changeLength(final long interval) {
        // Lengths of 5 seconds or less are ignored and leave data unchanged.
        if(interval <= 5){
            return;
        }
        // The new arrays hold 100 y values, 101 x values and 100 segment types per series.
        double[][] yValues = new double[][]{new double[100], new double[100], new double[100]};
        double[][] xValues = new double[][]{new double[100 + 1], new double[100 + 1], new double[100 + 1]};
        int[][] segmentTypes = new int[][]{new int[100], new int[100], new int[100]};
        int[] pointCounts = new int[]{0, 0, 0};

        for (int k = 0; k < data.yValues.length; k++) {
            pointCounts[k] = 0;
            for (int n = 0; n < data.pointCounts[k]; n++) {
                // Kept points are copied at their own index n, so they fill indices 0..count-1
                // only when they form a prefix, as they do when x rises along the series.
                if (data.xValues[k][n] <= interval) {
                    ++pointCounts[k];
                    xValues[k][n] = data.xValues[k][n];
                    yValues[k][n] = data.yValues[k][n];
                }
            }
            // If the last kept point is more than 5 s before the new end, a point is appended
            // there with the same y. Otherwise the last point is moved to the end. With points at
            // 0, 60 and 120, a length of 150 appends (150, y at 120), while a length of 123 moves
            // the point at 120 to 123.
            if (interval - xValues[k][pointCounts[k] - 1] > 5 && pointCounts[k] < 100) {
                xValues[k][pointCounts[k]] = interval;
                yValues[k][pointCounts[k]] = yValues[k][pointCounts[k] - 1];
                ++pointCounts[k];
            } else {
                xValues[k][pointCounts[k] - 1] = interval;
            }
            // Segment types are copied only for light and sound, up to the old segment count.
            if (k > 0) {
                for (int n = 0; n < data.pointCounts[k] - 1; n++) {
                    segmentTypes[k][n] = data.segmentTypes[k][n];
                }
            }
        }
        // The arrays are swapped in whole before the charts and markers are rebuilt from them.
        data.yValues = yValues;
        data.xValues = xValues;
        data.segmentTypes = segmentTypes;
        data.pointCounts = pointCounts;
        data.refreshCharts();
        refreshMarkers(1);
        refreshMarkers(2);
        AppState.setSaved(false);
    }

    public final void generateSound() {
        GenerateDialog dialog = new GenerateDialog(editor);
        DialogCenter.centerOnFrame(dialog, editor);
        dialog.setModal(true);
        dialog.setVisible(true);
        // Cancelling the dialog, or getting no path from it, ends the method without exporting.
        if (!dialog.confirmed) {
            return;
        }

        String path = dialog.getOutputPath();
        if (path == null) {
            return;
        }
        // The name is forced to end in ".mp3", so "session" becomes "session.mp3".
        if (!path.endsWith(".mp3")) {
            path += ".mp3";
        }
        File deleteFile = new File(path);
        // An existing file is replaced only after an explicit "Yes"; the default is "No", and
        // closing the dialog also aborts.
        if (deleteFile.exists()) {
            //overwrite
            String[] opts = new String[2];
            opts[0] = editor.messages.translate("Yes");
            opts[1] = editor.messages.translate("No");
            int result = JOptionPane.showOptionDialog(this, editor.messages.translate("Qwanttooverwrite"), editor.messages.translate("QSave"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, opts, opts[1]);
            if (result != JOptionPane.YES_OPTION) {//no answer or dialog closed
                return;
            }
            // The old file is deleted before export, and IllegalArgumentException is thrown if it
            // is not writable or the deletion fails.
            if (deleteFile.canWrite()) {
                boolean success = deleteFile.delete();
                if (!success) {
                    throw new IllegalArgumentException("Delete: deletion failed");
                }
            } else {
                throw new IllegalArgumentException("Delete: write protected: " + path);
            }
        }

        // The progress dialog is laid out and centred here but is shown only if exportAudio
        // returns true.
        ProgressDialog progresDlg = new ProgressDialog(editor);
        progresDlg.getContentPane().setLayout(new FlowLayout());
        JProgressBar bar = progresDlg.getProgressBar();
        progresDlg.pack();
        DialogCenter.centerOnFrame(progresDlg, editor);
 
        if(data.exportAudio(progresDlg, bar, dialog.getMode(), dialog.getChoice(), path, editor,
            dialog.isCommentRecorded(), dialog.isBackgroundInserted(), dialog.isNoShutdownMp3(), null)){
            // It is shown modal and always on top, so it blocks and stays visible above the
            // editor.
            progresDlg.setModal(true);
            progresDlg.setAlwaysOnTop(true);
            progresDlg.setVisible(true);
        }
    }

    public final void playSound() {
        // The player dialog is centred on the editor before being shown with the current data.
        PlayControl dlg = new PlayControl();
        DialogCenter.centerOnFrame(dlg.getDialog(), editor);
        dlg.showPlayDialog(data);
    }

    public static void main(String[] args) {
    }

}
