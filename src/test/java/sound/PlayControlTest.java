package sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sirius.DataXY;

/**
 * The Play dialog driven through its buttons and sliders, as a user drives it from Effects → Play.
 * Needs a display and a sound card (under Xvfb with the ALSA file device).
 */
class PlayControlTest {

    private PlayControl control;
    private Thread shower;

    /** Opens the modal dialog; showPlayDialog returns only when the dialog is closed. */
    private static final class Shower implements Runnable {
        private final PlayControl control;
        private final DataXY data;

        Shower(PlayControl control, DataXY data) {
            this.control = control;
            this.data = data;
        }

        public void run() {
            control.showPlayDialog(data);
        }
    }

    /** Presses a button on the event thread. */
    private static final class Press implements Runnable {
        private final AbstractButton button;

        Press(AbstractButton button) {
            this.button = button;
        }

        public void run() {
            button.doClick();
        }
    }

    /** Stands in for the playing stream and records what is sent to it. */
    private static final class RecordingStream extends InputStream
            implements LengthSource, ParamSink, InfoSource {
        int index = -1;
        double value = -1;

        public int read() {
            return -1;
        }

        public long getLength() {
            return 0;
        }

        public String getInfo() {
            return "";
        }

        public void setParameter(int index0, double value0) {
            index = index0;
            value = value0;
        }
    }

    @BeforeEach
    void openDialog() throws Exception {
        // A ten-minute session at 10 Hz whose sound series is one tone segment (dis2).
        DataXY data = new DataXY();
        data.initSeries(600, 10);
        data.segmentTypes[2][0] = 0x20923;
        control = new PlayControl();
        shower = new Thread(new Shower(control, data));
        shower.start();
        for (int i = 0; i < 200 && !control.dialog.isShowing(); i++) Thread.sleep(50);
        assertTrue(control.dialog.isShowing());
    }

    @AfterEach
    void closeDialog() throws Exception {
        if (control.dialog.isShowing()) press(control.dialog.jButtonClose);
        shower.join(5000);
        // Closing stops the player; the next test needs the line back.
        Thread player = findThread("play-AVS");
        if (player != null) player.join(10000);
    }

    private static void press(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(new Press(button));
    }

    private static Thread findThread(String name) {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(name) && t.isAlive()) return t;
        return null;
    }

    @Test
    void playSendsTheSoundToTheLineAndAdvancesTimeAndProgress() throws Exception {
        String startTime = control.dialog.jLabelTime.getText();
        java.io.File driverLog = new java.io.File("bitbang.log");
        driverLog.delete();
        press(control.dialog.jButtonPlay);
        // Progress moves once the player has taken the shared line, so asking for it after that
        // opens no second one.
        for (int i = 0; i < 200 && control.dialog.jProgressBar.getValue() == 0; i++)
            Thread.sleep(50);
        assertTrue(control.dialog.jProgressBar.getValue() > 0, "progress advanced");
        for (int i = 0; i < 200 && PlaySound.getLine2().getLongFramePosition() < 44100; i++)
            Thread.sleep(50);
        assertTrue(PlaySound.getLine2().getLongFramePosition() >= 44100, "a second reached the line");
        for (int i = 0; i < 200 && control.dialog.jLabelTime.getText().equals(startTime); i++)
            Thread.sleep(50);
        assertFalse(control.dialog.jLabelTime.getText().equals(startTime), "time label advanced");
        // the light glasses' driver was pulsed with the envelope
        assertTrue(new String(java.nio.file.Files.readAllBytes(driverLog.toPath())).contains("bbSet 0x00"));
        press(control.dialog.jButtonStop);
    }

    @Test
    void volumeSliderReachesTheStream() throws Exception {
        RecordingStream sink = new RecordingStream();
        List streams = new ArrayList();
        streams.add(sink);
        control.stream = new WaveStream(streams, new JProgressBar());
        control.dialog.jSliderVolume.setValue(40);
        assertEquals(0, sink.index);
        assertEquals(0.4, sink.value, 1e-9);
    }

    @Test
    void stopEndsThePlayer() throws Exception {
        press(control.dialog.jButtonPlay);
        Thread player = null;
        for (int i = 0; i < 200 && player == null; i++) {
            Thread.sleep(50);
            player = findThread("play-AVS");
        }
        assertNotNull(player);
        press(control.dialog.jButtonStop);
        player.join(10000);
        assertFalse(player.isAlive());
        assertNull(control.stream);
    }

    @Test
    void closeStopsTheInfoUpdater() throws Exception {
        // Updaters of earlier tests may still be in their last sleep, so all of them are checked.
        List updaters = new ArrayList();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof InfoUpdater && t.isAlive()) updaters.add(t);
        assertFalse(updaters.isEmpty());
        press(control.dialog.jButtonClose);
        for (int i = 0; i < updaters.size(); i++) {
            Thread updater = (Thread) updaters.get(i);
            updater.join(2000);
            assertFalse(updater.isAlive());
        }
        shower.join(2000);
        assertFalse(shower.isAlive(), "showPlayDialog returned");
    }
}
