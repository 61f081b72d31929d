/*
 * Holds the editable curves of a session: three series (frequency level, light, sound), each an
 * ordered list of up to 100 points kept in parallel x and y arrays, plus a type code for each
 * light and sound segment. The editing calls (insertOrMovePoint, removePoint, markSegment,
 * changeMode) change the arrays and then call refreshCharts, which copies the live points into the
 * JFreeChart series and datasets that charts read. initSeries must run before any of those calls,
 * because it creates the series and dataset objects. saveToFile and loadFromFile write and read
 * the arrays in a binary format, and exportAudio passes this object to the sound generators and
 * the MP3 writer.
 */
package sirius;

import java.awt.Frame;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import sirius.gui.AvsFileFilter;
import sound.GenerateDataSession;
import sound.GenerateMix;
import sound.GenerateMp3Stream;
import sound.GenerateMusic;
import sound.GenerateSound2;
import sound.GenerateVoiceStream;
import sound.GenerateWavSession;
import sound.WaveStream;

public class DataXY
{
    /**
     * Row indexes into the per-series arrays below; clampToLimit and the slope code also select on
     * them.
     */
    public static final int FREQUENCY = 0;
    public static final int LIGHT = 1;
    public static final int SOUND = 2;
    /**
     * Point y values per series, 100 slots each; only the first pointCounts[series] entries are
     * live, and insertOrMovePoint stops adding points at 100.
     */
    public double[][] yValues = new double[][]
    {
        new double[100], new double[100], new double[100]
    };
    /**
     * Point x values per series, kept in rising order within the live range; each row has one more
     * slot than in yValues.
     */
    public double[][] xValues = new double[][]
    {
        new double[DataXY.TRANSITION_LENGTH], new double[DataXY.TRANSITION_LENGTH], new double[DataXY.TRANSITION_LENGTH]
    };
    /**
     * Entry i is the type code of the segment that runs from point i to point i + 1; only the
     * LIGHT and SOUND rows are saved to file.
     */
    public int[][] segmentTypes =
    {
        new int[100], new int[100], new int[100]
    };
    /**
     * Live point count per series; these starting values match the ones initSeries sets.
     */
    public int[] pointCounts =
    {
        3, 2, 2
    };
    /**
     * Frame rate used in the light slope math: a slope is 1000 * dx / (40 * dy), which equals 25 *
     * dx / dy.
     */
    private static final double AVERAGE_FRAME_PER_SECOND = 40;
    private static final int TRANSITION_LENGTH = 101;
    /**
     * Session length passed to initSeries; the last point of each series starts at this x.
     */
    private double span;
    /**
     * Chart views of the arrays, null until initSeries runs; refreshCharts refills them from the
     * arrays.
     */
    public XYSeries[] seriesArr = new XYSeries[3];
    public XYSeriesCollection[] datasets = new XYSeriesCollection[3];

    static public void main(String[] args)
    {
    }

    /**
     * Tidies a frequency point after an edit: it rounds the x, moves the point so it lies strictly
     * between its neighbours, then makes the y match a neighbour when the segment on that side is
     * level or nearly level. Other series and negative indexes are left unchanged.
     */
    private void adjustPoint(int actionIndex, int seriesNumber)
    {
        boolean hasNext = false, hasPrevious = false;
        boolean previousIsVeryHigh = false, nextIsVeryHigh = false;
        double firstLimit = 65530;
        // only the first series is adjusted here
        if (actionIndex <= -1 || seriesNumber != FREQUENCY)
        {
            return;
        }
        // The first point keeps its x unrounded; any other point steps right by 1 until it is past
        // the previous point.
        if (actionIndex > 0)
        {
            xValues[FREQUENCY][actionIndex] = Math.round(xValues[FREQUENCY][actionIndex]);
            while (xValues[FREQUENCY][actionIndex] <= xValues[FREQUENCY][actionIndex - 1])
            {
                xValues[FREQUENCY][actionIndex]++;
            }
        }
        // The point then steps left by 1 until it is before the next point; this step runs second,
        // so its bound wins when both apply.
        if (actionIndex + 1 < pointCounts[FREQUENCY])
        {
            while (xValues[FREQUENCY][actionIndex] >= xValues[FREQUENCY][actionIndex + 1])
            {
                xValues[FREQUENCY][actionIndex]--;
            }
        }
        if (actionIndex > 0)
        {
            hasPrevious = true;
            // Equal y is tested first, so the short-circuit || never divides by zero; the ratio is
            // 10 * dx / dy, and a magnitude of 65530 or more counts as nearly level.
            if ((yValues[FREQUENCY][actionIndex] == yValues[FREQUENCY][actionIndex - 1])
                    || (Math.abs(Math.round(10.0 * (xValues[FREQUENCY][actionIndex] - xValues[FREQUENCY][actionIndex - 1])
                    / (yValues[FREQUENCY][actionIndex] - yValues[FREQUENCY][actionIndex - 1]))) >= firstLimit))
            {
                previousIsVeryHigh = true;
            }
        }
        if (actionIndex + 1 < pointCounts[FREQUENCY])
        {
            hasNext = true;
            if ((yValues[FREQUENCY][actionIndex + 1] == yValues[FREQUENCY][actionIndex])
                    || (Math.abs(Math.round(10.0 * (xValues[FREQUENCY][actionIndex + 1] - xValues[FREQUENCY][actionIndex])
                    / (yValues[FREQUENCY][actionIndex + 1] - yValues[FREQUENCY][actionIndex]))) >= firstLimit))
            {
                nextIsVeryHigh = true;
            }
        }
        // The next side takes precedence: the point copies the next point's y, otherwise the
        // previous point's y. Example: current (40, 20.001) and next (60, 20) give 10 * 20 /
        // -0.001 = -200000, which is at least 65530 in magnitude, so y becomes 20. The first point
        // never copies from the point after it, and the last point never copies from the point
        // before it.
        if (nextIsVeryHigh && hasNext && actionIndex > 0)
        {
            yValues[FREQUENCY][actionIndex] = yValues[FREQUENCY][actionIndex + 1];
        }
        else if (previousIsVeryHigh && hasPrevious && actionIndex + 1 < pointCounts[FREQUENCY])
        {
            yValues[FREQUENCY][actionIndex] = yValues[FREQUENCY][actionIndex - 1];
        }
    }

    /**
     * Rewrites each chart series from the live part of the arrays and adds it to its dataset
     * again; seriesArr and datasets must already exist from initSeries.
     */
    public final void refreshCharts()
    {
        for (int series = 0; series < yValues.length; series++)
        {
            seriesArr[series].clear();
            for (int i = 0; i < pointCounts[series]; i++)
            {
                seriesArr[series].add(xValues[series][i], yValues[series][i]);
            }
            datasets[series].removeAllSeries();
            datasets[series].addSeries(seriesArr[series]);
        }
    }

    /**
     * Resets all three series to a default session of length spanS: frequency at level at 0, spanS
     * / 2 and spanS, and light and sound at 100 at 0 and spanS. It then creates new chart series
     * and datasets, and from then on refreshCharts updates only these new objects. Only the first
     * segment type of LIGHT and of SOUND is reset.
     */
    public final void initSeries(final int spanS, final int level)
    {
        pointCounts[FREQUENCY] = 3;
        pointCounts[LIGHT] = 2;
        pointCounts[SOUND] = 2;
        segmentTypes[LIGHT][0] = 0;
        segmentTypes[SOUND][0] = 0;
        span = spanS;
        yValues[FREQUENCY][0] = level;
        yValues[FREQUENCY][1] = level;
        yValues[FREQUENCY][2] = level;
        yValues[LIGHT][0] = 100;
        yValues[LIGHT][1] = 100;
        yValues[SOUND][0] = 100;
        yValues[SOUND][1] = 100;
        xValues[FREQUENCY][0] = 0.0;
        xValues[FREQUENCY][1] = span / 2.0;
        xValues[FREQUENCY][2] = span;
        xValues[LIGHT][0] = 0.0;
        xValues[LIGHT][1] = span;
        xValues[SOUND][0] = 0.0;
        xValues[SOUND][1] = span;
        for (int series = 0; series < yValues.length; series++)
        {
            seriesArr[series] = new XYSeries("Series 1a");
            for (int pointNr = 0; pointNr < pointCounts[series]; pointNr++)
            {
                seriesArr[series].add(xValues[series][pointNr], yValues[series][pointNr]);
            }
            datasets[series] = new XYSeriesCollection();
            datasets[series].addSeries(seriesArr[series]);
        }
    }

    /**
     * Moves point movingPointNumber of series dataIndex to (x, y), or, when movingPointNumber is
     * -1, inserts a new point at (x, y). clampToLimit caps y first, and the session is marked
     * unsaved.
     */
    public final void insertOrMovePoint(double x, double y, final int dataIndex, final int movingPointNumber)
    {
        double nextX = -1, nextY = -1;
        AppState.setSaved(false);
        // The chart series is emptied here; the refreshCharts calls below fill it again from the
        // arrays.
        seriesArr[dataIndex].clear();
        boolean pointExist = false;
        y = DataXY.clampToLimit(y, dataIndex);

        if (movingPointNumber != -1)
        {
            pointExist = true;
            // x changes only for an interior point, and only when the new x stays more than 5 away
            // from both neighbours; otherwise only y changes. Example: with neighbours at 10 and
            // 30, x = 14 moves the point, while x = 12 keeps the old x.
            if (movingPointNumber > 0 && movingPointNumber < pointCounts[dataIndex] - 1
                    && xValues[dataIndex][movingPointNumber - 1] + 5.0 < x
                    && (pointCounts[dataIndex] <= movingPointNumber + 1 || (xValues[dataIndex][movingPointNumber + 1] - 5.0 > x))
                    && movingPointNumber + 1 != pointCounts[dataIndex])
            {
                xValues[dataIndex][movingPointNumber] = x;
            }
            yValues[dataIndex][movingPointNumber] = y;
            // adjustSlopes snaps the moved point (adjustPoint for frequency, slope fitting for
            // light) and caps its y.
            adjustSlopes(movingPointNumber, dataIndex);
            refreshCharts();
        }
        // Points are inserted only while the series has fewer than 100, the size of yValues.
        if (!pointExist && pointCounts[dataIndex] < 100)
        {
            // No point is added at or after the last point, because that point holds the session
            // end.
            if (x >= xValues[dataIndex][pointCounts[dataIndex] - 1])
            {
                refreshCharts();
                return;
            }
            int j;
            // Finds the first point to the right of x; the new point takes that point's slot.
            for (j = 0; j < pointCounts[dataIndex]; j++)
            {
                if (x < xValues[dataIndex][j])
                {
                    // The insert is refused when the gap from that point to the point after it is
                    // less than 5.
                    if (j + 1 < pointCounts[dataIndex] && xValues[dataIndex][j + 1] - xValues[dataIndex][j] < 5.0)
                    {
                        break;
                    }
                    // Shifts point j and every later point up by one slot, working from the top
                    // down so no value is overwritten before it has been copied.
                    for (int k = pointCounts[dataIndex]; k > j; k--)
                    {
                        yValues[dataIndex][k] = yValues[dataIndex][k - 1];
                        xValues[dataIndex][k] = xValues[dataIndex][k - 1];
                        segmentTypes[dataIndex][k] = segmentTypes[dataIndex][k - 1];
                    }
                    // Keeps the old values of slot j so the refresh test below can tell whether
                    // anything changed.
                    nextX = xValues[dataIndex][j];
                    xValues[dataIndex][j] = x;
                    nextY = yValues[dataIndex][j];
                    yValues[dataIndex][j] = y;
                    pointCounts[dataIndex] = pointCounts[dataIndex] + 1;
                    // Both halves of the split segment take the type of the segment that was
                    // split.
                    if (j > 0 && j + 1 < segmentTypes[dataIndex].length)
                    {
                        segmentTypes[dataIndex][j] = segmentTypes[dataIndex][j - 1];
                    }
                    adjustPoint(j, dataIndex);
                    break;
                }
            }
            // movingPointNumber is -1 in this branch, so adjustSlopes leaves the arrays unchanged;
            // for an insert, adjustPoint above is the only snapping.
            adjustSlopes(movingPointNumber, dataIndex);
            // After an insert, slot j no longer matches the saved old values, which triggers the
            // refresh.
            if (nextY != yValues[dataIndex][j] || nextX != xValues[dataIndex][j])
            {
                refreshCharts();
            }
        }
        else if (!pointExist)
        {
            // The series is full, so nothing is added, but the emptied chart series is filled
            // again.
            refreshCharts();
        }
    }

    /**
     * Writes the session to f, adding the extension when missing. Returns the name written, or
     * null when the file could not be written.
     */
    public final String saveToFile(File f)
    {
        String name = "";
        try
        {
            name = f.getPath();
            // The extension is added only when it appears nowhere in the path; the default file
            // name set below is f's own name, without the added extension.
            if (!f.getPath().contains(AvsFileFilter.extension))
            {
                name += AvsFileFilter.extension;
            }
            AppState.setDefaultFileName(f.getName());

            AppState.setFile(f);
            // Format, series by series: an int point count, then x and y as doubles for each
            // point, then for LIGHT and SOUND one int type per segment (count - 1 ints). Frequency
            // segment types are not written.
            DataOutputStream oOut = new DataOutputStream(new FileOutputStream(name));
            try
            {
                for (int series = 0; series < yValues.length; series++)
                {
                    oOut.writeInt(pointCounts[series]);
                    for (int pointNr = 0; pointNr < pointCounts[series]; pointNr++)
                    {
                        oOut.writeDouble(xValues[series][pointNr]);
                        oOut.writeDouble(yValues[series][pointNr]);
                    }
                    if (series > 0)
                    {
                        for (int pointNr = 0; pointNr < pointCounts[series] - 1; pointNr++)
                        {
                            oOut.writeInt(segmentTypes[series][pointNr]);
                        }
                    }
                }
            }
            catch (IOException ex)
            {
                // Closes the stream before rethrowing, so the outer handlers can clear the file
                // and return null.
                oOut.close();
                throw ex;
            }
            oOut.close();
        }
        catch (FileNotFoundException ex)
        {
            // On failure the current file is cleared, and the null result tells the caller that
            // nothing was saved.
            AppState.setFile(null);
            name = null;
            ex.printStackTrace();
        }
        catch (IOException e)
        {
            AppState.setFile(null);
            name = null;
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Reads the format written by saveToFile into the arrays and then refreshes the charts. The
     * current file is set before reading and cleared if reading fails part way; in that case the
     * arrays can hold a mix of new and old data.
     */
    public final void loadFromFile(File f)
    {
        try
        {
            DataInputStream oIn = new DataInputStream(new FileInputStream(f));
            AppState.setDefaultFileName(f.getName());
            AppState.setFile(f);
            try
            {
                for (int series = 0; series < yValues.length; series++)
                {
                    int count = oIn.readInt();
                    // Rejects counts that do not fit the arrays (0 to 100 here) before any value
                    // of this series is overwritten.
                    if (count < 0 || count > yValues[series].length || count > xValues[series].length)
                    {
                        throw new IOException("Invalid point count: " + count);
                    }
                    pointCounts[series] = count;
                    for (int pointNr = 0; pointNr < pointCounts[series]; pointNr++)
                    {
                        xValues[series][pointNr] = oIn.readDouble();
                        yValues[series][pointNr] = oIn.readDouble();
                    }
                    if (series > 0)
                    {
                        for (int pointNr = 0; pointNr < pointCounts[series] - 1; pointNr++)
                        {
                            segmentTypes[series][pointNr] = oIn.readInt();
                        }
                    }
                }
            }
            catch (IOException ex)
            {
                AppState.setFile(null);
                ex.printStackTrace();
            }
            oIn.close();
            // The charts are refreshed even after a failed read.
            refreshCharts();
        }
        catch (FileNotFoundException ex)
        {
            // A missing file is detected before the current file is set, so the arrays and the
            // current file stay as they were.
            ex.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Snaps a point after a move: first adjustPoint (which acts only on frequency), then for the
     * LIGHT series a refit of the point onto slopes taken from its neighbours, and last a cap on
     * its y. An actionIndex of -1 changes nothing.
     */
    private void adjustSlopes(int actionIndex, int seriesNumber)
    {
        double before_slope = 0, after_slope = 0;
        boolean hasBefore = false, hasNext = false, beforeIsVeryLow = false;
        double firstLimit = 65530;
        if (actionIndex > -1)
        {
            adjustPoint(actionIndex, seriesNumber);
        }
        if (actionIndex > -1 && seriesNumber > -1)
        {
            if (seriesNumber == LIGHT)
            {
                // The slope to the previous point is 25 * dx / dy; a level segment, or a magnitude
                // of 65530 or more, counts as no usable slope.
                if (actionIndex > 0)
                {
                    if (yValues[LIGHT][actionIndex] != yValues[LIGHT][actionIndex - 1])
                    {
                        before_slope =
                                1000.0 * (xValues[LIGHT][actionIndex] - xValues[LIGHT][actionIndex - 1])
                                / (DataXY.AVERAGE_FRAME_PER_SECOND
                                * (yValues[LIGHT][actionIndex] - yValues[LIGHT][actionIndex - 1]));
                        if (Math.abs(before_slope) < firstLimit)
                        {
                            hasBefore = true;
                        }
                        else
                        {
                            beforeIsVeryLow = true;
                        }
                    }
                    else
                    {
                        beforeIsVeryLow = true;
                    }
                }
                // The slope to the next point is computed the same way, and only when a next point
                // exists with a different y.
                if ((actionIndex + 1 < pointCounts[LIGHT])
                        && yValues[LIGHT][actionIndex + 1] != yValues[LIGHT][actionIndex])
                {
                    after_slope =
                            1000.0 * (xValues[LIGHT][actionIndex + 1] - xValues[LIGHT][actionIndex])
                            / (DataXY.AVERAGE_FRAME_PER_SECOND
                            * (yValues[LIGHT][actionIndex + 1] - yValues[LIGHT][actionIndex]));
                    if (Math.abs(after_slope) < firstLimit)
                    {
                        hasNext = true;
                    }
                }
                // Slopes under 1 in magnitude become 1 or -1, so a division by a single slope
                // never divides by zero; a missing slope of 0 becomes -1. The after slope is
                // tested after rounding, the before slope before rounding.
                if (Math.abs(before_slope) < 1.0)
                {
                    before_slope = before_slope > 0.0 ? 1.0 : -1.0;
                }
                if (Math.abs(Math.round(after_slope)) < 1.0)
                {
                    after_slope = after_slope > 0.0 ? 1.0 : -1.0;
                }
                double after_slopeR = Math.round(after_slope);
                double before_slopeR = Math.round(before_slope);
                // With usable slopes on both sides, the point moves to where the line from the
                // previous point with the before slope meets the line from the next point with the
                // after slope. Example: previous (0, 0), current (50, 80), next (200, 100): before
                // is 25 * 50 / 80 = 15.625, rounded to 16; after is 25 * 150 / 20 = 187.5, rounded
                // to 188; y = (752000 - 200000) / (40 * 172) ≈ 80.23 and x = 16 * 40 * 80.23 /
                // 1000 ≈ 51.35.
                if (hasNext && hasBefore)
                {
                    yValues[LIGHT][actionIndex] =
                            (after_slopeR * yValues[LIGHT][actionIndex + 1] * DataXY.AVERAGE_FRAME_PER_SECOND
                            + 1000.0 * xValues[LIGHT][actionIndex - 1]
                            - before_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND * yValues[LIGHT][actionIndex - 1]
                            - 1000.0 * xValues[LIGHT][actionIndex + 1])
                            / (DataXY.AVERAGE_FRAME_PER_SECOND * (after_slopeR - before_slopeR));
                    xValues[LIGHT][actionIndex] =
                            -(-before_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND * yValues[LIGHT][actionIndex + 1]
                            * after_slopeR
                            + before_slopeR * after_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND
                            * yValues[LIGHT][actionIndex - 1]
                            - after_slopeR * 1000.0 * xValues[LIGHT][actionIndex - 1]
                            + 1000.0 * xValues[LIGHT][actionIndex + 1] * before_slopeR)
                            / (1000.0 * (after_slopeR - before_slopeR));
                }
                // only the first point, with no point before it, is put on the next slope at 0 s
                else if (hasNext && actionIndex == 0)
                {
                    // y is chosen so the line from the next point with the after slope reaches x =
                    // 0, that is y = yn - 25 * xn / slope.
                    yValues[LIGHT][actionIndex] =
                            yValues[LIGHT][actionIndex + 1] - 1000.0 * xValues[LIGHT][actionIndex + 1]
                            / (after_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND);
                    xValues[LIGHT][actionIndex] = 0;
                }
                else if (hasBefore)
                {
                    if (beforeIsVeryLow)
                    {
                        yValues[LIGHT][actionIndex] = yValues[LIGHT][actionIndex - 1];
                    }
                    else
                    {
                        // For the last point, or when the next side gives no slope, y is
                        // recomputed from the rounded before slope and x from that y, which keeps
                        // the point on that slope from the previous point.
                        yValues[LIGHT][actionIndex] =
                                yValues[LIGHT][actionIndex - 1] + 1000.0
                                * (xValues[LIGHT][actionIndex] - xValues[LIGHT][actionIndex - 1])
                                / (before_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND);
                    }
                    xValues[LIGHT][actionIndex] =
                            xValues[LIGHT][actionIndex - 1] + before_slopeR
                            * DataXY.AVERAGE_FRAME_PER_SECOND
                            * (yValues[LIGHT][actionIndex] - yValues[LIGHT][actionIndex - 1]) / 1000.0;
                }
            }
        }
        if (actionIndex > -1)
        {
            // The cap comes last because the fitting above may have raised y.
            yValues[seriesNumber][actionIndex] =
                    DataXY.clampToLimit(yValues[seriesNumber][actionIndex], seriesNumber);
        }
    }

    /**
     * Caps y at the series maximum: 45 for FREQUENCY, 100 for LIGHT and SOUND. There is no lower
     * bound, and other indexes pass through unchanged.
     */
    private static double clampToLimit(double currentY, final int dataIndex)
    {
        switch (dataIndex)
        {
            case FREQUENCY:
                if (currentY > 45)
                {
                    currentY = 45;
                }
                break;
            case LIGHT:
                if (currentY > 100)
                {
                    currentY = 100;
                }
                break;
            case SOUND:
                if (currentY > 100)
                {
                    currentY = 100;
                }
                break;
            default:
                break;
        }
        return currentY;
    }

    /**
     * Sets the type code of the sound segment that holds time x; the first point to the right of x
     * ends that segment. A point exactly at x starts the chosen segment, which matches the
     * half-open ranges in getSound. An x at or after the last point changes nothing and skips the
     * refresh. Example: with points at 0, 50 and 100, x = 50 picks segment 1.
     */
    public final void markSegment(final double x, final int sound)
    {
        for (int i = 0; i < pointCounts[SOUND]; i++)
        {
            if (xValues[SOUND][i] > x && i > 0)
            {
                segmentTypes[SOUND][i - 1] = sound;
                refreshCharts();
                break;
            }
        }
    }

    /**
     * Sets the mode code of the light segment that holds time x.
     */
    public final void changeMode(final double x, final int mode)
    {
        // Uses the same search as markSegment, applied to the light series.
        for (int i = 0; i < pointCounts[LIGHT]; i++)
        {
            if (xValues[LIGHT][i] > x && i > 0)
            {
                segmentTypes[LIGHT][i - 1] = mode;
                refreshCharts();
                break;
            }
        }
    }

    /**
     * The packed sound of the sound segment that holds time x, or -1 where no segment does.
     */
    public final int getSound(final double x)
    {
        // Segment i - 1 covers [x of point i - 1, x of point i), so a time equal to the last
        // point's x returns -1.
        for (int i = 1; i < pointCounts[SOUND]; i++)
        {
            if (xValues[SOUND][i - 1] <= x && x < xValues[SOUND][i])
            {
                return segmentTypes[SOUND][i - 1];
            }
        }
        return -1;
    }

    /**
     * Removes one point and shifts the points and segment types after it. The first and last
     * points hold the session's start and end, so they stay.
     */
    public final void removePoint(final double y, final int series, final int item)
    {
        if (item <= 0 || item >= pointCounts[series] - 1)
        {
            return;
        }
        // Example: with 4 points, item 2 copies point 3 into slot 2 and the count drops to 3. The
        // merged segment keeps the type of the segment that ended at the removed point.
        for (int k = item; k < pointCounts[series] - 1; k++)
        {
            xValues[series][k] = xValues[series][k + 1];
            yValues[series][k] = yValues[series][k + 1];
            segmentTypes[series][k] = segmentTypes[series][k + 1];
        }
        pointCounts[series]--;
        refreshCharts();
    }

    /**
     * Builds the list of audio streams for the session and writes them through GenerateMp3Stream
     * to outputPath. Returns false only when the recorded voice cannot be opened, which happens
     * before any other stream is built; otherwise returns true.
     */
    public final boolean exportAudio(JDialog dlg, JProgressBar jProgressBar, int type,
                                     int demo, String outputPath,
                                     Frame mainFrame, boolean commentRecorded,
                                     boolean useMusic, boolean noShutdown, String voiceFileName)
    {
        List streams = new ArrayList(10);
        // truncate the levels to one decimal place
        for (int i = 0; i < pointCounts[FREQUENCY]; i++)
        {
            // The stored levels stay changed after the export; floor rounds down, so 12.37 becomes
            // 12.3 and -1.25 becomes -1.3.
            yValues[FREQUENCY][i] = 0.1 * Math.floor(yValues[FREQUENCY][i] * 10.0);
        }

        if (commentRecorded)
        {
            GenerateVoiceStream voiceStream;
            // Without a voice file name, the voice is read from outputPath with .wav appended.
            if (voiceFileName != null)
            {
                voiceStream = new GenerateVoiceStream(voiceFileName, mainFrame);
            }
            else
            {
                voiceStream = new GenerateVoiceStream(outputPath + ".wav", mainFrame);
            }
            if (voiceStream.audioStream == null)
            {
                return false;
            }
            streams.add(voiceStream);
        }
        // A type of 2 leaves out the session stream; any other value passes type and demo to that
        // stream.
        if (type != 2)
        {
            streams.add(new GenerateWavSession(new GenerateDataSession(this), type, demo));
        }

        // With useMusic set, the session sound is mixed with the configured music files.
        if (useMusic)
        {
            streams.add(new GenerateMix(new GenerateSound2(this), new GenerateMusic(AppState.musicFiles, AppState.musicRepeated)));
        }
        else
        {
            streams.add(new GenerateSound2(this));
        }

        // WaveStream receives the streams in list order: voice, session, then sound.
        GenerateMp3Stream.generate(new WaveStream(streams, jProgressBar), outputPath, dlg);
        return true;
    }

    /**
     * The session end as an int, found by truncating the last frequency point's x; after
     * initSeries this equals spanS.
     */
    public final int getLastX()
    {
        return (int) xValues[FREQUENCY][pointCounts[FREQUENCY] - 1];
    }
}
