/*
 * Drives the whole editor, JChartAVSEdit, through its menus, dialogs, file choosers and chart
 * mouse events. It checks the results in the session's DataXY, in the chart's subplots and
 * markers, in the window title and in files on disk. Each test opens a fresh editor with start(),
 * and most then make a session through File → New. The tests share the static music and sound
 * lists and musicRepeated in AppState, which @AfterEach resets. A title containing "* " marks an
 * unsaved session. Short sleeps give work queued by a click time to finish before the checks run.
 */
package sirius;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.IntervalMarker;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.Layer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sirius.dialog.SelectListMusicDialog;
import sirius.dialog.SelectListSoundsDialog;
import sirius.dialog.SetNewSizeDialog;
import sirius.dialog.SoundDialog;
import sirius.dialog.Time2Dialog;
import sirius.gui.CrosshairMarker;
import sound.QSound;

/**
 * The editor's jobs, run through its menus, dialogs and chart as a user runs them.
 */
class EditorTest {

    /**
     * JUnit makes a new temporary folder for each test; saved sessions and generated WAV files go
     * there.
     */
    @TempDir
    File dir;

    private JChartAVSEdit editor;

    /**
     * AppState is static, so without this reset the files one test adds would still be listed in
     * the next test.
     */
    @AfterEach
    void dispose() throws Exception {
        if (editor != null) {
            Gui.onEdt(editor::dispose);
        }
        AppState.musicFiles.clear();
        AppState.soundFiles.clear();
        AppState.musicRepeated = true;
    }

    /**
     * The editor is built and shown inside the onEdt call and kept in the field, so that dispose
     * can find it.
     */
    private JChartAVSEdit start() throws Exception {
        Gui.onEdt(() -> {
            editor = new JChartAVSEdit();
            editor.setVisible(true);
        });
        return editor;
    }

    /**
     * The menu name goes unused; only the item's text is passed to the lookup in the menu bar.
     */
    private JMenuItem item(String menu, String text) {
        return Gui.menuItem(editor.getJMenuBar(), text);
    }

    private void menu(String menu, String text) {
        Gui.click(item(menu, text));
    }

    /** File → New with that many minutes; returns the dialog, still shown when it refused them. */
    private Time2Dialog newSession(String minutes) throws Exception {
        menu("File", "New");
        // The dialog is looked up after the click, and its first text field takes the minutes.
        Time2Dialog d = Gui.waitFor(Time2Dialog.class);
        Gui.onEdt(() -> Gui.all(d, JTextField.class).get(0).setText(minutes));
        Gui.onEdt(() -> Gui.button(d, "OK").doClick());
        Gui.onEdt(() -> editor.validate());
        return d;
    }

    /** Chooses file in the file chooser that the last action opened. */
    private void choose(File file) throws Exception {
        JFileChooser fc = Gui.waitForChooser();
        Gui.onEdt(() -> {
            fc.setSelectedFile(file);
            fc.approveSelection();
        });
        // The sleep gives the editor time to finish the save or open that approving the chooser
        // started.
        Thread.sleep(300);
    }

    /** File → Save As into file, through the chooser. */
    private void saveAs(File file) throws Exception {
        menu("File", "Save As");
        choose(file);
    }

    /** Cancels the file chooser that the last action opened. */
    private void cancelChooser() throws Exception {
        JFileChooser fc = Gui.waitForChooser();
        Gui.onEdt(fc::cancelSelection);
        Thread.sleep(300);
    }

    private DataXY data() throws Exception {
        // DataXY is a private field of the plot panel, so it is read by reflection. Callers fetch
        // it again after the session or the file changes.
        Field f = editor.plotPanel.getClass().getDeclaredField("data");
        f.setAccessible(true);
        return (DataXY) f.get(editor.plotPanel);
    }

    private XYPlot subplot(int k) {
        // Subplot k is 0, 1 or 2, in the same order as the series indexes of DataXY: 1 carries the
        // light modes and 2 the sound codes.
        return (XYPlot) ((CombinedDomainXYPlot) editor.plotPanel.displayedChart.getPlot()).getSubplots().get(k);
    }

    /** The screen point of time x and value y on subplot k, as the chart last drew it. */
    private Point at(int k, double x, double y) throws Exception {
        // The sleep and the forced paint bring the chart's rendering info up to date; the data
        // area used below comes from the last drawing.
        Thread.sleep(200);
        Gui.onEdt(() -> editor.plotPanel.chartPanel.paintImmediately(editor.plotPanel.chartPanel.getBounds()));
        ChartPanel cp = editor.plotPanel.chartPanel;
        PlotRenderingInfo info = cp.getChartRenderingInfo().getPlotInfo().getSubplotInfo(k);
        Rectangle2D area = info.getDataArea();
        XYPlot plot = subplot(k);
        // Time maps through the domain axis and value through the subplot's own range axis, both
        // into the subplot's data area. The point is then turned from Java2D into screen
        // coordinates, which is where ChartPanel takes mouse events.
        Point2D p = new Point2D.Double(plot.getDomainAxis().valueToJava2D(x, area, plot.getDomainAxisEdge()),
                plot.getRangeAxis().valueToJava2D(y, area, plot.getRangeAxisEdge()));
        return cp.translateJava2DToScreen(p);
    }

    private void mouse(int id, Point p) throws Exception {
        ChartPanel cp = editor.plotPanel.chartPanel;
        // The modifiers hold button 1 for every event except a plain move, so drags and clicks
        // arrive as left-button events.
        Gui.onEdt(() -> cp.dispatchEvent(new MouseEvent(cp, id, System.currentTimeMillis(),
                id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1)));
    }

    /** Hovers at p, opens the chart's popup menu there and releases the mouse on the item. */
    private void popup(Point p, String text) throws Exception {
        // The hover goes first, so the chart has the mouse at p before its menu opens there.
        mouse(MouseEvent.MOUSE_MOVED, p);
        ChartPanel cp = editor.plotPanel.chartPanel;
        Gui.onEdt(() -> cp.getPopupMenu().show(cp, p.x, p.y));
        for (MenuElement e : cp.getPopupMenu().getSubElements()) {
            JMenuItem mi = (JMenuItem) e;
            if (mi.getText().equals(text)) {
                // The menu is hidden first and a release is then sent to the item, the event on
                // which a JMenuItem fires its action. The item's effect comes later, so callers
                // sleep before checking it.
                Gui.later(() -> {
                    cp.getPopupMenu().setVisible(false);
                    mi.dispatchEvent(new MouseEvent(mi, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
                });
                return;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    private String markerLabel(int k, int n) {
        // Markers are taken in the order the background layer returns them; in these tests n = 0
        // is the first segment's marker.
        return ((Marker) subplot(k).getDomainMarkers(Layer.BACKGROUND).toArray()[n]).getLabel();
    }

    private File wav(String name, int seconds) throws Exception {
        // The WAV is 8000 Hz, 16-bit signed little-endian mono with all samples zero, so 16000
        // bytes and 8000 frames make one second; wav("m1.wav", 30) lasts 30 s.
        AudioFormat f = new AudioFormat(8000, 16, 1, true, false);
        byte[] pcm = new byte[8000 * 2 * seconds];
        File file = new File(dir, name);
        AudioSystem.write(new AudioInputStream(new java.io.ByteArrayInputStream(pcm), f, 8000L * seconds),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }

    @Test
    void newSessionMakesThreePlotsOverItsSeconds() throws Exception {
        start();
        newSession("5");
        assertEquals(3, ((CombinedDomainXYPlot) editor.plotPanel.displayedChart.getPlot()).getSubplots().size());
        // Five minutes are 300 s, which is the last time of series 0 and the second point of
        // series 2, its end.
        assertEquals(300.0, data().xValues[0][data().pointCounts[0] - 1]);
        assertEquals(300.0, data().xValues[2][1]);
        // A new session starts out unsaved.
        assertTrue(editor.getTitle().contains("* "));
    }

    @Test
    void newSessionRefusesTimesOutOfRangeOrMalformed() throws Exception {
        start();
        // Each bad entry keeps the dialog open with its message. Cancel then closes it, and after
        // all three entries no chart exists.
        String[][] cases = {{"0", "At least 1!"}, {"1001", "At most 1000!"}, {"abc", "Invalid time!"}};
        for (String[] bad : cases) {
            Time2Dialog d = newSession(bad[0]);
            assertTrue(Gui.all(d, JLabel.class).stream().anyMatch(l -> bad[1].equals(l.getText())), bad[0]);
            assertTrue(d.isShowing());
            Gui.onEdt(() -> Gui.button(d, "Cancel").doClick());
            Gui.waitHidden(d);
        }
        assertNull(editor.plotPanel);
    }

    @Test
    void saveAsThenOpenGivesBackPointsAndSegmentCodes() throws Exception {
        start();
        newSession("10");
        DataXY data = data();
        // The edits go straight into DataXY: a point in series 0, and a point at 300 s in series
        // 1. Mode 1 goes on series 1's first segment, which holds 100 s, and a packed sound code
        // on series 2's first segment.
        data.insertOrMovePoint(200, 30, 0, -1);
        data.insertOrMovePoint(300, 60, 1, -1);
        data.changeMode(100, 1);
        data.markSegment(100, 0x20923);
        // Edits made on DataXY directly still mark the title as unsaved.
        assertTrue(editor.getTitle().startsWith(AppState.getAppName() + " - * "));

        File file = new File(dir, "s1.avs");
        saveAs(file);
        assertTrue(file.exists());
        assertFalse(editor.getTitle().contains("* "));

        // Save writes to the same file without asking.
        data.insertOrMovePoint(400, 20, 0, -1);
        Gui.onEdt(() -> item("File", "Save").doClick());
        assertFalse(editor.getTitle().contains("* "));
        // A fresh editor reads the file back.
        Gui.onEdt(editor::dispose);

        start();
        Gui.onEdt(() -> editor.openFile(file.getPath()));
        DataXY back = data();
        // Series 0 comes back with 5 points: the two ends, the middle point of initSeries, 200 s
        // and 400 s. The point at 400 s shows that the plain Save wrote the later edit.
        assertEquals(5, back.pointCounts[0]);
        assertEquals(200.0, back.xValues[0][1]);
        assertEquals(30.0, back.yValues[0][1]);
        assertEquals(400.0, back.xValues[0][3]);
        assertEquals(3, back.pointCounts[1]);
        assertEquals(1, back.segmentTypes[1][0]);
        assertEquals(0x20923, back.segmentTypes[2][0]);
        // The mode comes back as the label of series 1's first marker, and the file name as the
        // chart title.
        assertEquals("Asynchro", markerLabel(1, 0));
        assertEquals("s1.avs", editor.plotPanel.displayedChart.getTitle().getText());
    }

    @Test
    void closeAsksToSaveAndShowsTheStartPanel() throws Exception {
        start();
        newSession("5");
        menu("File", "Close");
        // No closes the session without writing it. The chart is gone, and the start panel's
        // button is looked up.
        Gui.answer("No");
        assertTrue(Gui.all(editor.getContentPane(), ChartPanel.class).isEmpty());
        Gui.button(editor.getContentPane(), "Create a session");
        // the closed session is gone, so the next one asks nothing about it
        newSession("5");
        Thread.sleep(300);
        assertFalse(Gui.all(editor.getContentPane(), ChartPanel.class).isEmpty());
    }

    @Test
    void cancelInTheSaveChooserKeepsTheWorkUnsaved() throws Exception {
        start();
        newSession("5");
        menu("File", "Save As");
        // Canceling Save As leaves the unsaved mark in the title.
        cancelChooser();
        assertTrue(editor.getTitle().contains("* "));
        // Yes, then Cancel in the chooser, cancels the Close too
        menu("File", "Close");
        Gui.answer("Yes");
        cancelChooser();
        assertTrue(editor.getTitle().contains("* "));
        assertFalse(Gui.all(editor.getContentPane(), ChartPanel.class).isEmpty());
    }

    @Test
    void aFailedWriteKeepsTheWorkUnsaved() throws Exception {
        File full = new File(dir, "full.avs");
        // On Linux every write to /dev/full fails for lack of space, so the save through this link
        // fails. The title keeps its mark, and the chart keeps its default title, AVSFile.
        Files.createSymbolicLink(full.toPath(), Paths.get("/dev/full"));
        start();
        newSession("5");
        saveAs(full);
        assertTrue(editor.getTitle().contains("* "));
        assertEquals("AVSFile", editor.plotPanel.displayedChart.getTitle().getText());
    }

    @Test
    void aNewSessionHasNoFileYet() throws Exception {
        start();
        newSession("5");
        // After a save, a second New must drop old.avs. The title shows the default name, and Save
        // asks for a file through the chooser, which is canceled here.
        saveAs(new File(dir, "old.avs"));
        newSession("5");
        assertEquals(AppState.getAppName() + " - * AVSFile", editor.getTitle());
        menu("File", "Save");
        cancelChooser();
    }

    @Test
    void openAfterNoShowsTheFileSavedWithItsWholeCurve() throws Exception {
        File file = new File(dir, "rise.avs");
        DataXY rise = new DataXY();
        rise.initSeries(600, 2);
        // Point 2 of series 0, its end, gets the value 10; after the open, the range axis must
        // reach up to it.
        rise.yValues[0][2] = 10;
        rise.saveToFile(file);
        start();
        newSession("5");
        menu("File", "Open");
        // No declines saving the current session, and the chooser then opens rise.avs.
        Gui.answer("No");
        choose(file);
        assertEquals(AppState.getAppName() + " - rise.avs", editor.getTitle());
        assertTrue(subplot(0).getRangeAxis().getUpperBound() >= 10, subplot(0).getRangeAxis().getRange().toString());
    }

    @Test
    void exitStoresSettingsThatTheNextStartReads() throws Exception {
        // On exit the editor writes config.properties in the working folder; the test reads that
        // file and then deletes it.
        File config = new File("config.properties");
        start();
        Gui.onEdt(() -> {
            editor.setSize(700, 500);
            editor.setLocation(20, 30);
        });
        File file = new File(dir, "recent.avs");
        DataXY saved = new DataXY();
        saved.initSeries(300, 10);
        saved.saveToFile(file);
        Gui.onEdt(() -> editor.openFile(file.getPath()));
        AppState.musicFiles.add(wav("b.wav", 1));
        // the downloaded updater starts from a folder whose path holds a space
        File folder = new File(dir, "my apps");
        folder.mkdir();
        File updater = new File(folder, "update.exe");
        // The script marks that it ran by creating update.exe.ran beside itself, the file checked
        // below.
        Files.writeString(updater.toPath(), "#!/bin/sh\ntouch \"$0.ran\"\n");
        updater.setExecutable(true);
        String userDir = System.getProperty("user.dir");
        // user.dir points to the folder whose name holds a space, so Exit starts the updater from
        // there; the finally block puts it back.
        System.setProperty("user.dir", folder.getPath());
        AppState.updateDownloaded = true;
        // Exit calls System.exit, and NoExit turns that call into a SecurityException, so the test
        // run keeps going.
        System.setSecurityManager(new NoExit());
        try {
            menu("File", "Exit");
            Thread.sleep(500);
        } finally {
            System.setSecurityManager(null);
            System.setProperty("user.dir", userDir);
            AppState.updateDownloaded = false;
        }
        Properties p = new Properties();
        p.load(new FileInputStream(config));
        config.delete();
        assertTrue(new File(folder, "update.exe.ran").exists());
        // The stored keys hold the width, the y location, the recent file and the background file,
        // the files as absolute paths.
        assertEquals("700", p.getProperty("fw"));
        assertEquals("30", p.getProperty("ly"));
        assertEquals(file.getAbsolutePath(), p.getProperty("rFName0"));
        assertEquals(new File(dir, "b.wav").getAbsolutePath(), p.getProperty("bFName0"));

        Gui.onEdt(editor::dispose);
        // The same properties are handed to AppState before the next start. The size, the
        // position, the music list and the recent-file menu item must then come back.
        AppState.setConfig(p);
        AppState.musicFiles.clear();
        start();
        assertEquals(700, editor.getWidth());
        assertEquals(30, editor.getY());
        assertEquals(1, AppState.musicFiles.size());
        item("File", "1 " + file.getAbsolutePath());
    }

    /** Turns the editor's System.exit into an exception on the event thread. */
    static final class NoExit extends SecurityManager {
        /**
         * All other permissions pass, so only exit is blocked.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    void clickAddsAPointAndClickOnAPointMovesIt() throws Exception {
        start();
        newSession("10");
        DataXY data = data();
        // A point a quarter of the way up the range, checked within a tenth of the range's length,
        // makes the checks independent of the axis scale and of pixel rounding.
        double low = subplot(0).getRangeAxis().getLowerBound() + 0.25 * subplot(0).getRangeAxis().getRange().getLength();
        double tolerance = 0.1 * subplot(0).getRangeAxis().getRange().getLength();
        Point empty = at(0, 150, low);
        mouse(MouseEvent.MOUSE_MOVED, empty);
        // The status line reports the hovered time, and 150 s holds 2 whole minutes.
        assertTrue(editor.getStatusLabel().getText().contains("2 min."), editor.getStatusLabel().getText());
        // A click on an empty spot inserts a point, so series 0 goes from 3 to 4 points, near 150
        // s.
        mouse(MouseEvent.MOUSE_CLICKED, empty);
        assertEquals(4, data.pointCounts[0]);
        assertEquals(150, data.xValues[0][1], 3);
        assertEquals(low, data.yValues[0][1], tolerance);

        // the hover lands a little beside the new point, as a hand does
        Point onIt = at(0, data.xValues[0][1], data.yValues[0][1]);
        mouse(MouseEvent.MOUSE_MOVED, new Point(onIt.x + 2, onIt.y + 2));
        double before = data.yValues[0][1];
        // A drag three tolerances upward moves the point, and the count stays at 4.
        double higher = before + 3 * tolerance;
        mouse(MouseEvent.MOUSE_DRAGGED, at(0, data.xValues[0][1], higher));
        assertEquals(4, data.pointCounts[0]);
        assertEquals(higher, data.yValues[0][1], tolerance, "dragged from " + before);
        onIt = at(0, data.xValues[0][1], data.yValues[0][1]);
        mouse(MouseEvent.MOUSE_MOVED, new Point(onIt.x + 2, onIt.y + 2));
        // With the point hovered, a click moves it back instead of adding a new point.
        mouse(MouseEvent.MOUSE_CLICKED, at(0, data.xValues[0][1], before));
        assertEquals(4, data.pointCounts[0]);
        assertEquals(before, data.yValues[0][1], tolerance);
    }

    @Test
    void popupDeletesAPointAndSetsLightModes() throws Exception {
        start();
        newSession("10");
        DataXY data = data();
        data.insertOrMovePoint(200, 30, 0, -1);
        // Delete at the point's spot removes it, leaving 3 points again.
        popup(at(0, 200, 30), "Delete");
        Thread.sleep(300);
        assertEquals(3, data.pointCounts[0]);

        data.insertOrMovePoint(300, 50, 1, -1);
        // Saving clears the unsaved mark, so the mark checked after Asynchro comes from that
        // change.
        saveAs(new File(dir, "modes.avs"));
        // With a light point at 300 s, 400 s lies in segment 1 and 100 s in segment 0.
        popup(at(1, 400, 20), "Asynchro");
        Thread.sleep(300);
        assertEquals(1, data.segmentTypes[1][1]);
        assertEquals("Asynchro", markerLabel(1, 1));
        assertTrue(editor.getTitle().contains("* "));
        popup(at(1, 100, 20), "Synchro");
        Thread.sleep(300);
        assertEquals(0, data.segmentTypes[1][0]);
        assertEquals("Synchro", markerLabel(1, 0));
        // deleting the light point leaves one segment and one marker
        popup(at(1, 300, 50), "Delete");
        Thread.sleep(300);
        assertEquals(2, data.pointCounts[1]);
        // Series 1 keeps only its two ends, so one segment and one background marker remain.
        assertEquals(1, subplot(1).getDomainMarkers(Layer.BACKGROUND).size());
    }

    @Test
    void crosshairMarkerFillsItsEllipse() {
        // Drawn over the whole 20×20 image, the marker's ellipse must be filled with its third
        // colour, checked at the pixel (5, 7).
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        new CrosshairMarker(Color.red, new BasicStroke(1.0f), Color.green).draw(image.createGraphics(),
                new Rectangle2D.Double(0, 0, 20, 20));
        assertEquals(Color.green.getRGB(), image.getRGB(5, 7));
    }

    @Test
    void popupSetOpensTheSoundDialogAndMarksTheSegment() throws Exception {
        start();
        newSession("10");
        // Set sound on subplot 2 at 100 s opens the sound dialog for series 2's first segment.
        popup(at(2, 100, 20), "Set sound");
        SoundDialog d = Gui.waitFor(SoundDialog.class);
        List<JList> lists = new ArrayList<JList>();
        for (JList l : Gui.all(d, JList.class)) {
            lists.add(l);
        }
        // Tone, octave 3, tone a, binaural stimulation
        int[][] picks = {{0, 1}, {1, 2}, {2, 9}, {5, 1}};
        for (int[] pick : picks) {
            JList list = lists.get(pick[0]);
            Gui.onEdt(() -> {
                list.setSelectedIndex(pick[1]);
                // Each pick sets the list's index and also sends a click to the list.
                list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            });
        }
        Gui.onEdt(() -> Gui.button(d, "OK").doClick());
        Gui.waitHidden(d);
        Thread.sleep(300);
        int packed = data().getSound(100);
        // The stored code is read back through QSound: waveform 1, octave 3, note 9 and pan index
        // 1 match the picks, and describe gives the segment's marker label.
        QSound sound = new QSound(packed);
        assertEquals(1, sound.getWaveform());
        assertEquals(3, sound.getOctave());
        assertEquals(9, sound.getNote());
        assertEquals(1, sound.getPanIndex());
        assertEquals(QSound.describe(packed), markerLabel(2, 0));
        // reopened and confirmed unchanged, the sound stays as it was
        popup(at(2, 100, 20), "Set sound");
        SoundDialog again = Gui.waitFor(SoundDialog.class);
        // OK on a dialog left unchanged must store the same code again.
        Gui.onEdt(() -> Gui.button(again, "OK").doClick());
        Gui.waitHidden(again);
        assertEquals(packed, data().getSound(100));
    }

    @Test
    void changeLengthCutsEverySeries() throws Exception {
        start();
        newSession("10");
        data().insertOrMovePoint(300, 50, 1, -1);
        saveAs(new File(dir, "long.avs"));
        menu("Effects", "Change length");
        SetNewSizeDialog d = Gui.waitFor(SetNewSizeDialog.class);
        // Four minutes are 240 s; every series and the last light marker must end there.
        Gui.onEdt(() -> Gui.all(d, JTextField.class).get(0).setText("4"));
        Gui.onEdt(() -> Gui.button(d, "OK").doClick());
        Thread.sleep(300);
        DataXY data = data();
        for (int k = 0; k < 3; k++) {
            assertEquals(240.0, data.xValues[k][data.pointCounts[k] - 1]);
        }
        Object[] markers = subplot(1).getDomainMarkers(Layer.BACKGROUND).toArray();
        assertEquals(240.0, ((IntervalMarker) markers[markers.length - 1]).getEndValue());
        assertTrue(editor.getTitle().contains("* "));
    }

    @Test
    void backgroundWithSuitSessionFitsTheSessionToThePlaylist() throws Exception {
        // Two silent WAV files of 30 and 45 s make a playlist of 1:15, that is 75 s.
        AppState.musicFiles.add(wav("m1.wav", 30));
        AppState.musicFiles.add(wav("m2.wav", 45));
        start();
        newSession("10");
        menu("Effects", "Background");
        SelectListMusicDialog d = Gui.waitFor(SelectListMusicDialog.class);
        assertTrue(Gui.all(d, JLabel.class).stream().anyMatch(l -> "Total:(1:15) ".equals(l.getText())));
        assertTrue(Gui.button(d, "Repeated").isSelected());
        // Fitting turns repetition off, and after OK the session ends at the playlist's 75 s.
        Gui.onEdt(() -> Gui.button(d, "Fit the session to the playlist").doClick());
        assertFalse(AppState.musicRepeated);
        Gui.onEdt(() -> Gui.button(d, "OK").doClick());
        Thread.sleep(300);
        assertEquals(75.0, data().xValues[0][data().pointCounts[0] - 1]);
    }

    @Test
    void backgroundListsACutFileAndDropsTheDeletedSelection() throws Exception {
        File cut = new File(dir, "cut.mp3");
        // an ID3 header that claims 128 bytes more than the file holds
        java.nio.file.Files.write(cut.toPath(), new byte[] {'I', 'D', '3', 3, 0, 0, 0, 0, 1, 0});
        AppState.musicFiles.add(cut);
        AppState.musicFiles.add(wav("m1.wav", 30));
        start();
        menu("Effects", "Background");
        SelectListMusicDialog d = Gui.waitFor(SelectListMusicDialog.class);
        JList<?> list = Gui.all(d, JList.class).get(0);
        assertEquals("(0:00) cut.mp3", list.getModel().getElementAt(0));
        assertEquals(2, list.getModel().getSize());
        Gui.onEdt(() -> {
            list.setSelectedIndex(1);
            Gui.button(d, "Delete").doClick();
        });
        // Deleting the selected entry leaves no selection.
        assertEquals(-1, list.getSelectedIndex());
        Gui.onEdt(() -> Gui.button(d, "Cancel").doClick());
    }

    @Test
    void stimSoundReordersTheSoundFiles() throws Exception {
        File a = wav("a.wav", 1);
        File b = wav("b.wav", 2);
        AppState.soundFiles.add(a);
        AppState.soundFiles.add(b);
        start();
        menu("Effects", "Stimulation sounds");
        SelectListSoundsDialog d = Gui.waitFor(SelectListSoundsDialog.class);
        Gui.onEdt(() -> {
            // Up on the second entry swaps it with the first, and OK stores the new order in
            // AppState.
            Gui.all(d, JList.class).get(0).setSelectedIndex(1);
            Gui.button(d, "Up").doClick();
            Gui.button(d, "OK").doClick();
        });
        assertEquals(b, AppState.soundFiles.get(0));
        assertEquals(a, AppState.soundFiles.get(1));
    }

    @Test
    void example1OpensTheRelaxationSession() throws Exception {
        start();
        menu("Examples", "Example 1");
        Thread.sleep(500);
        // Example 1 loads relax25.avs, a session whose series 0 ends at 1500 s.
        assertEquals("relax25.avs", editor.plotPanel.displayedChart.getTitle().getText());
        assertEquals(1500.0, data().xValues[0][data().pointCounts[0] - 1]);
    }

    @Test
    void aboutShowsTheLink() throws Exception {
        start();
        menu("Help", "About");
        // About opens an option pane whose message is a URLLabel.
        JDialog d = Gui.waitForOption();
        JOptionPane pane = Gui.all(d, JOptionPane.class).get(0);
        assertTrue(pane.getMessage() instanceof hetools.URLLabel);
        assertTrue(((JLabel) pane.getMessage()).getText().contains("http://www.vendor.example"));
        Gui.onEdt(() -> Gui.button(d, "OK").doClick());
    }
}
