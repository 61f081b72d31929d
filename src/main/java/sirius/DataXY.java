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
    public static final int TYPE0 = 0;
    public static final int TYPE6 = 1;
    public static final int TYPE5 = 2;
    public double[][] yValues = new double[][]
    {
        new double[100], new double[100], new double[100]
    };
    public double[][] xValues = new double[][]
    {
        new double[DataXY.TRANSITION_LENGTH], new double[DataXY.TRANSITION_LENGTH], new double[DataXY.TRANSITION_LENGTH]
    };
    public int[][] segmentTypes =
    {
        new int[100], new int[100], new int[100]
    };
    public int[] pointCounts =
    {
        3, 2, 2
    };
    private static final double AVERAGE_FRAME_PER_SECOND = 40;
    private static final int TRANSITION_LENGTH = 101;
    private double span;
    public XYSeries[] seriesArr = new XYSeries[3];
    public XYSeriesCollection[] datasets = new XYSeriesCollection[3];

    static public void main(String[] args)
    {
    }

    private void adjustPoint(int actionIndex, int seriesNumber)
    {
        double before_x = 0, nextAbsSlope = 0;
        boolean hasNext = false, hasPrevious = false;
        boolean previousIsVeryHigh = false, nextIsVeryHigh = false;
        double firstLimit = 65530;
        // only the first series is adjusted here
        if (actionIndex <= -1 || seriesNumber != TYPE0)
        {
            return;
        }
        if (actionIndex > 0)
        {
            xValues[TYPE0][actionIndex] = Math.round(xValues[TYPE0][actionIndex]);
            while (xValues[TYPE0][actionIndex] <= xValues[TYPE0][actionIndex - 1])
            {
                xValues[TYPE0][actionIndex]++;
            }
        }
        if (actionIndex + 1 < pointCounts[TYPE0])
        {
            while (xValues[TYPE0][actionIndex] >= xValues[TYPE0][actionIndex + 1])
            {
                xValues[TYPE0][actionIndex]--;
            }
        }
        if (actionIndex > 0)
        {
            hasPrevious = true;
            if ((yValues[TYPE0][actionIndex] == yValues[TYPE0][actionIndex - 1])
                    || (Math.abs(Math.round(10.0 * (xValues[TYPE0][actionIndex] - xValues[TYPE0][actionIndex - 1])
                    / (yValues[TYPE0][actionIndex] - yValues[TYPE0][actionIndex - 1]))) >= firstLimit))
            {
                previousIsVeryHigh = true;
            }
        }
        if (actionIndex + 1 < pointCounts[TYPE0])
        {
            hasNext = true;
            if ((yValues[TYPE0][actionIndex + 1] == yValues[TYPE0][actionIndex])
                    || (Math.abs(Math.round(10.0 * (xValues[TYPE0][actionIndex + 1] - xValues[TYPE0][actionIndex])
                    / (yValues[TYPE0][actionIndex + 1] - yValues[TYPE0][actionIndex]))) >= firstLimit))
            {
                nextIsVeryHigh = true;
            }
        }
        if (nextIsVeryHigh && hasNext && actionIndex > 0)
        {
            yValues[TYPE0][actionIndex] = yValues[TYPE0][actionIndex + 1];
        }
        else if (previousIsVeryHigh && hasPrevious && actionIndex + 1 < pointCounts[TYPE0])
        {
            yValues[TYPE0][actionIndex] = yValues[TYPE0][actionIndex - 1];
        }
    }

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

    public final void initSeries(final int spanS, final int level)
    {
        pointCounts[TYPE0] = 3;
        pointCounts[TYPE6] = 2;
        pointCounts[TYPE5] = 2;
        segmentTypes[TYPE6][0] = 0;
        segmentTypes[TYPE5][0] = 0;
        span = spanS;
        yValues[TYPE0][0] = level;
        yValues[TYPE0][1] = level;
        yValues[TYPE0][2] = level;
        yValues[TYPE6][0] = 100;
        yValues[TYPE6][1] = 100;
        yValues[TYPE5][0] = 100;
        yValues[TYPE5][1] = 100;
        xValues[TYPE0][0] = 0.0;
        xValues[TYPE0][1] = span / 2.0;
        xValues[TYPE0][2] = span;
        xValues[TYPE6][0] = 0.0;
        xValues[TYPE6][1] = span;
        xValues[TYPE5][0] = 0.0;
        xValues[TYPE5][1] = span;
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

    public final void insertOrMovePoint(double nr1, double nr2, final int dataIndex, final int movingPointNumber)
    {
        double nextX = -1, nextY = -1;
        AppState.setSaved(false);
        seriesArr[dataIndex].clear();
        boolean pointExist = false;
        nr2 = DataXY.clampToLimit(nr2, dataIndex);

        if (movingPointNumber != -1)
        {
            pointExist = true;
            if (movingPointNumber > 0 && movingPointNumber < pointCounts[dataIndex] - 1
                    && xValues[dataIndex][movingPointNumber - 1] + 5.0 < nr1
                    && (pointCounts[dataIndex] <= movingPointNumber + 1 || (xValues[dataIndex][movingPointNumber + 1] - 5.0 > nr1))
                    && movingPointNumber + 1 != pointCounts[dataIndex])
            {
                xValues[dataIndex][movingPointNumber] = nr1;
            }
            yValues[dataIndex][movingPointNumber] = nr2;
            adjustSlopes(movingPointNumber, dataIndex);
            refreshCharts();
        }
        if (!pointExist && pointCounts[dataIndex] < 100)
        {
            if (nr1 >= xValues[dataIndex][pointCounts[dataIndex] - 1])
            {
                refreshCharts();
                return;
            }
            int j;
            for (j = 0; j < pointCounts[dataIndex]; j++)
            {
                if (nr1 < xValues[dataIndex][j])
                {
                    if (j + 1 < pointCounts[dataIndex] && xValues[dataIndex][j + 1] - xValues[dataIndex][j] < 5.0)
                    {
                        break;
                    }
                    for (int k = pointCounts[dataIndex]; k > j; k--)
                    {
                        yValues[dataIndex][k] = yValues[dataIndex][k - 1];
                        xValues[dataIndex][k] = xValues[dataIndex][k - 1];
                        segmentTypes[dataIndex][k] = segmentTypes[dataIndex][k - 1];
                    }
                    nextX = xValues[dataIndex][j];
                    xValues[dataIndex][j] = nr1;
                    nextY = yValues[dataIndex][j];
                    yValues[dataIndex][j] = nr2;
                    pointCounts[dataIndex] = pointCounts[dataIndex] + 1;
                    if (j > 0 && j + 1 < segmentTypes[dataIndex].length)
                    {
                        segmentTypes[dataIndex][j] = segmentTypes[dataIndex][j - 1];
                    }
                    adjustPoint(j, dataIndex);
                    break;
                }
            }
            adjustSlopes(movingPointNumber, dataIndex);
            if (nextY != yValues[dataIndex][j] || nextX != xValues[dataIndex][j])
            {
                refreshCharts();
            }
        }
        else if (!pointExist)
        {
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
            if (!f.getPath().contains(AvsFileFilter.extension))
            {
                name += AvsFileFilter.extension;
            }
            AppState.setDefaultFileName(f.getName());

            AppState.setFile(f);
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
                oOut.close();
                throw ex;
            }
            oOut.close();
        }
        catch (FileNotFoundException ex)
        {
            AppState.setFile((File) null);
            name = null;
            ex.printStackTrace();
        }
        catch (IOException e)
        {
            AppState.setFile((File) null);
            name = null;
            e.printStackTrace();
        }
        return name;
    }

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
                AppState.setFile((File) null);
                ex.printStackTrace();
            }
            oIn.close();
            refreshCharts();
        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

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
            if (seriesNumber == TYPE6)
            {
                if (actionIndex > 0)
                {
                    if (yValues[TYPE6][actionIndex] != yValues[TYPE6][actionIndex - 1])
                    {
                        before_slope =
                                1000.0 * (xValues[TYPE6][actionIndex] - xValues[TYPE6][actionIndex - 1])
                                / (DataXY.AVERAGE_FRAME_PER_SECOND
                                * (yValues[TYPE6][actionIndex] - yValues[TYPE6][actionIndex - 1]));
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
                if ((actionIndex + 1 < pointCounts[TYPE6])
                        && yValues[TYPE6][actionIndex + 1] != yValues[TYPE6][actionIndex])
                {
                    after_slope =
                            1000.0 * (xValues[TYPE6][actionIndex + 1] - xValues[TYPE6][actionIndex])
                            / (DataXY.AVERAGE_FRAME_PER_SECOND
                            * (yValues[TYPE6][actionIndex + 1] - yValues[TYPE6][actionIndex]));
                    if (Math.abs(after_slope) < firstLimit)
                    {
                        hasNext = true;
                    }
                }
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
                if (hasNext && hasBefore)
                {
                    yValues[TYPE6][actionIndex] =
                            (after_slopeR * yValues[TYPE6][actionIndex + 1] * DataXY.AVERAGE_FRAME_PER_SECOND
                            + 1000.0 * xValues[TYPE6][actionIndex - 1]
                            - before_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND * yValues[TYPE6][actionIndex - 1]
                            - 1000.0 * xValues[TYPE6][actionIndex + 1])
                            / (DataXY.AVERAGE_FRAME_PER_SECOND * (after_slopeR - before_slopeR));
                    xValues[TYPE6][actionIndex] =
                            -(-before_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND * yValues[TYPE6][actionIndex + 1]
                            * after_slopeR
                            + before_slopeR * after_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND
                            * yValues[TYPE6][actionIndex - 1]
                            - after_slopeR * 1000.0 * xValues[TYPE6][actionIndex - 1]
                            + 1000.0 * xValues[TYPE6][actionIndex + 1] * before_slopeR)
                            / (1000.0 * (after_slopeR - before_slopeR));
                }
                // only the first point, with no point before it, is put on the next slope at 0 s
                else if (hasNext && actionIndex == 0)
                {
                    yValues[TYPE6][actionIndex] =
                            yValues[TYPE6][actionIndex + 1] - 1000.0 * xValues[TYPE6][actionIndex + 1]
                            / (after_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND);
                    xValues[TYPE6][actionIndex] = 0;
                }
                else if (hasBefore)
                {
                    if (beforeIsVeryLow)
                    {
                        yValues[TYPE6][actionIndex] = yValues[TYPE6][actionIndex - 1];
                    }
                    else
                    {
                        yValues[TYPE6][actionIndex] =
                                yValues[TYPE6][actionIndex - 1] + 1000.0
                                * (xValues[TYPE6][actionIndex] - xValues[TYPE6][actionIndex - 1])
                                / (before_slopeR * DataXY.AVERAGE_FRAME_PER_SECOND);
                    }
                    xValues[TYPE6][actionIndex] =
                            xValues[TYPE6][actionIndex - 1] + before_slopeR
                            * DataXY.AVERAGE_FRAME_PER_SECOND
                            * (yValues[TYPE6][actionIndex] - yValues[TYPE6][actionIndex - 1]) / 1000.0;
                }
            }
        }
        if (actionIndex > -1)
        {
            yValues[seriesNumber][actionIndex] =
                    DataXY.clampToLimit(yValues[seriesNumber][actionIndex], seriesNumber);
        }
    }

    private static double clampToLimit(double currentY, final int dataIndex)
    {
        switch (dataIndex)
        {
            case TYPE0:
                if (currentY > 45)
                {
                    currentY = 45;
                }
                break;
            case TYPE6:
                if (currentY > 100)
                {
                    currentY = 100;
                }
                break;
            case TYPE5:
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

    public final void markSegment(final double x, final int j)
    {
        for (int i = 0; i < pointCounts[2]; i++)
        {
            if (xValues[2][i] > x && i > 0)
            {
                segmentTypes[2][i - 1] = j;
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
        for (int i = 0; i < pointCounts[1]; i++)
        {
            if (xValues[1][i] > x && i > 0)
            {
                segmentTypes[1][i - 1] = mode;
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
        for (int i = 1; i < pointCounts[2]; i++)
        {
            if (xValues[2][i - 1] <= x && x < xValues[2][i])
            {
                return segmentTypes[2][i - 1];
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
        for (int k = item; k < pointCounts[series] - 1; k++)
        {
            xValues[series][k] = xValues[series][k + 1];
            yValues[series][k] = yValues[series][k + 1];
            segmentTypes[series][k] = segmentTypes[series][k + 1];
        }
        pointCounts[series]--;
        refreshCharts();
    }

    public final boolean exportAudio(JDialog dlg, JProgressBar jProgressBar, int type,
                                     int demo, String whereIsDllKatalog,
                                     Frame mainFrame, boolean buttonPushed,
                                     boolean useMusic, boolean wave16bit, String voiceFileName)
    {
        List streams = new ArrayList(10);
        // truncate the levels to one decimal place
        for (int i = 0; i < pointCounts[0]; i++)
        {
            yValues[TYPE0][i] = 0.1 * Math.floor(yValues[0][i] * 10.0);
        }

        if (buttonPushed)
        {
            GenerateVoiceStream voiceStream;
            if (voiceFileName != null)
            {
                voiceStream = new GenerateVoiceStream(voiceFileName, mainFrame);
            }
            else
            {
                voiceStream = new GenerateVoiceStream(whereIsDllKatalog + ".wav", mainFrame);
            }
            if (voiceStream.audioStream == null)
            {
                return false;
            }
            streams.add(voiceStream);
        }
        if (type != 2)
        {
            streams.add(new GenerateWavSession(new GenerateDataSession(this), type, demo));
        }

        if (useMusic)
        {
            streams.add(new GenerateMix(new GenerateSound2(this), new GenerateMusic(AppState.musicFiles, AppState.musicRepeated)));
        }
        else
        {
            streams.add(new GenerateSound2(this));
        }

        GenerateMp3Stream.generate(new WaveStream(streams, jProgressBar), whereIsDllKatalog, dlg);
        return true;
    }

    public final int getLastX()
    {
        return (int) xValues[0][pointCounts[0] - 1];
    }
}
