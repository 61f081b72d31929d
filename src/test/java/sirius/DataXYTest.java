/*
 * Checks DataXY's rules for editing points without any window, by calling its editing and lookup
 * methods and then reading its public arrays xValues, yValues, pointCounts and segmentTypes. In
 * insertOrMovePoint the last argument is -1 to insert a point, or the index of the point to move.
 * Two tests go further: one builds a JXYPlotPanel and reads its private data field by reflection,
 * and one loads a malformed file.
 */
package sirius;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sirius.gui.JXYPlotPanel;

/**
 * The rules of the session's points that the chart editing rests on.
 */
class DataXYTest {

    private final DataXY data = new DataXY();

    /**
     * JUnit makes a new instance for each test method, so every test starts from these series over
     * 600 s: three points in series 0, and two each in series 1 and 2.
     */
    DataXYTest() {
        data.initSeries(600, 10);
    }

    @Test
    void insertedValuesAreCappedAtTheSeriesLimits() {
        // Series 0 holds no value above 45, so 80 is stored as 45. Series 1 tops out at 100, and
        // this insert raises its count from 2 to 3.
        data.insertOrMovePoint(100, 80, 0, -1);
        assertEquals(45.0, data.yValues[0][1]);
        data.insertOrMovePoint(100, 150, 1, -1);
        assertEquals(100.0, data.yValues[1][1]);
        assertEquals(3, data.pointCounts[1]);
        // nothing is inserted at or past the session's end
        data.insertOrMovePoint(600, 20, 2, -1);
        // Series 2 still has only the two points that initSeries gave it.
        assertEquals(2, data.pointCounts[2]);
    }

    @Test
    void movesKeepFiveSecondsToTheNeighboursAndTheEndsInPlace() {
        // Moving point 1 of series 0 to 103 s changes both its time and its value.
        data.insertOrMovePoint(103, 20, 0, 1);
        assertEquals(103.0, data.xValues[0][1]);
        assertEquals(20.0, data.yValues[0][1]);
        // closer than 5 s to the first point: only the value moves
        data.insertOrMovePoint(4, 25, 0, 1);
        assertEquals(103.0, data.xValues[0][1]);
        assertEquals(25.0, data.yValues[0][1]);
        // Point 0 keeps time 0 and the last point keeps 600, whatever time the move asks for.
        data.insertOrMovePoint(50, 30, 0, 0);
        assertEquals(0.0, data.xValues[0][0]);
        data.insertOrMovePoint(500, 30, 0, 2);
        assertEquals(600.0, data.xValues[0][2]);
    }

    @Test
    void insertBeforeTheStartAndMoveBesideASteepLightSlopeWork() {
        data.insertOrMovePoint(-10, 50, 1, -1);
        assertEquals(3, data.pointCounts[1]);
        // the light falls from 100 % to 0 in 1 s after the moved point
        data.insertOrMovePoint(300, 100, 1, -1);
        data.insertOrMovePoint(301, 0, 1, -1);
        // The test only checks that the moved value stays a finite number.
        data.insertOrMovePoint(300, 100, 1, 2);
        assertTrue(Double.isFinite(data.yValues[1][2]), "" + data.yValues[1][2]);
    }

    @Test
    void aLightPointDraggedLevelWithTheOneBeforeKeepsItsTime() {
        data.insertOrMovePoint(300, 50, 1, -1);
        // The end point keeps its 600 s and takes the value 50.
        data.insertOrMovePoint(600, 50, 1, 2);
        // above the top, so 100 % as the first point
        data.insertOrMovePoint(300, 120, 1, 1);
        assertEquals(300.0, data.xValues[1][1]);
    }

    @Test
    void initSeriesStartsAllThreeSeriesAfresh() {
        // Each series is changed before initSeries runs again: series 1 and 2 get an extra point,
        // and series 1's first segment gets mode 1.
        data.insertOrMovePoint(300, 50, 1, -1);
        data.insertOrMovePoint(300, 50, 2, -1);
        data.changeMode(100, 1);
        data.initSeries(600, 10);
        assertEquals(2, data.pointCounts[1]);
        assertEquals(2, data.pointCounts[2]);
        assertEquals(0, data.segmentTypes[1][0]);
    }

    @Test
    void removePointShiftsTheRestAndKeepsTheEnds() {
        data.insertOrMovePoint(100, 50, 1, -1);
        data.insertOrMovePoint(200, 60, 1, -1);
        // Series 1 now has points at 0, 100, 200 and 600 s, and 250 s falls in segment 2, which
        // gets mode 1.
        data.changeMode(250, 1);
        // Removing point 1 moves the later points and their segment types down one index, so the
        // mode-1 segment becomes index 1.
        data.removePoint(0, 1, 1);
        assertEquals(3, data.pointCounts[1]);
        assertEquals(200.0, data.xValues[1][1]);
        assertEquals(1, data.segmentTypes[1][1]);
        // Index 0 and the last index are the ends, and removing them leaves the count at 3.
        data.removePoint(0, 1, 0);
        data.removePoint(0, 1, 2);
        assertEquals(3, data.pointCounts[1]);
    }

    @Test
    void soundAndModeLookupsFindTheSegmentOfATime() {
        data.insertOrMovePoint(300, 50, 2, -1);
        // Series 2 has a point at 300 s, so 400 s marks the segment from 300 to 600.
        data.markSegment(400, 77);
        assertEquals(77, data.getSound(300));
        // 299.5 s still falls in segment 0, which keeps 0. 600 s, the session's end, lies past
        // every segment and gives -1.
        assertEquals(0, data.getSound(299.5));
        assertEquals(-1, data.getSound(600));
        // changeMode acts on series 1, and time 10 picks its first segment.
        data.changeMode(10, 1);
        assertEquals(1, data.segmentTypes[1][0]);
    }

    @Test
    void changeLengthExtendsEverySeries() throws Exception {
        JXYPlotPanel panel = new JXYPlotPanel();
        panel.createChart(600, 10);
        Field f = JXYPlotPanel.class.getDeclaredField("data");
        f.setAccessible(true);
        DataXY d = (DataXY) f.get(panel);
        // changeLength(900) adds a fourth point to series 0 at 900 s with value 10, and gives
        // series 2 a third point at 900 s.
        panel.changeLength(900);
        assertEquals(4, d.pointCounts[0]);
        assertEquals(900.0, d.xValues[0][3]);
        assertEquals(10.0, d.yValues[0][3]);
        assertEquals(900.0, d.xValues[2][2]);
    }

    @Test
    void aFileWithABadPointCountIsRefused(@TempDir File dir) throws Exception {
        File bad = new File(dir, "bad.avs");
        // DataOutputStream writes only the int 500 as four big-endian bytes. loadFromFile refuses
        // this, so AppState records no file and the series stay as initSeries left them.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(bad));
        out.writeInt(500);
        out.close();
        data.loadFromFile(bad);
        assertNull(AppState.getFile());
        assertEquals(3, data.pointCounts[0]);
    }
}
