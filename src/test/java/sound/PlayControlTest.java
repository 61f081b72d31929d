package sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sirius.AppState;
import sirius.DataXY;
import sirius.Gui;
import sirius.JChartAVSEdit;

/**
 * The Play dialog as a user reaches it: the editor opens a session as the Pro edition opens its
 * argument, Effects → Play shows the dialog, and its buttons and slider are driven. Needs a display
 * and a sound card (under Xvfb with the avscard ALSA device of stubs/soundcard.c).
 */
class PlayControlTest {

    @TempDir
    File dir;

    private JChartAVSEdit editor;
    private netbeans.sirius.dialog.Play dialog;

    @BeforeEach
    void openPlayDialog() throws Exception {
        // A minute at a constant 6 Hz whose sound series is one tone segment (a2, full depth).
        DataXY data = new DataXY();
        data.initSeries(60, 6);
        data.segmentTypes[2][0] = 0x20B29;
        File file = new File(dir, "six.avs");
        data.saveToFile(file);
        editor = new JChartAVSEdit(file.getPath());
        editor.setVisible(true);
        Gui.click(Gui.menuItem(editor.getJMenuBar(), AppState.getTranslator().translate("Play")));
        dialog = Gui.waitFor(netbeans.sirius.dialog.Play.class);
    }

    @AfterEach
    void closeEditor() throws Exception {
        if (dialog.isShowing()) press(dialog.jButtonClose);
        // Closing stops the player; the next test needs the line back.
        Thread player = findThread("play-AVS");
        if (player != null) player.join(10000);
        Gui.onEdt(editor::dispose);
    }

    /** Presses a button on the event thread. */
    private static void press(AbstractButton button) throws Exception {
        Gui.onEdt(button::doClick);
    }

    private static Thread findThread(String name) {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t.getName().equals(name) && t.isAlive()) return t;
        return null;
    }

    /** Waits up to 20 s until the line has played that many frames. */
    private static void waitForFrames(long frames) throws Exception {
        for (int i = 0; i < 400 && PlaySound.getSharedLine().getLongFramePosition() < frames; i++)
            Thread.sleep(50);
        assertTrue(PlaySound.getSharedLine().getLongFramePosition() >= frames,
                frames + " frames reached the line");
    }

    @Test
    void playSendsTheSoundToTheLineAndFlashesAtTheSessionsFrequency() throws Exception {
        String startTime = dialog.jLabelTime.getText();
        // The driver's stand-in appends to its log, so only what this play adds is read.
        File driverLog = new File("bitbang.log");
        int logStart = driverLog.exists() ? (int) driverLog.length() : 0;
        press(dialog.jButtonPlay);
        // Progress moves once the player has taken the shared line, so asking for it after that
        // opens no second one.
        for (int i = 0; i < 200 && dialog.jProgressBar.getValue() == 0; i++)
            Thread.sleep(50);
        assertTrue(dialog.jProgressBar.getValue() > 0, "progress advanced");
        for (int i = 0; i < 200 && dialog.jLabelTime.getText().equals(startTime); i++)
            Thread.sleep(50);
        assertFalse(dialog.jLabelTime.getText().equals(startTime), "time label advanced");
        waitForFrames(5 * 44100);
        // A flash is a 0x00 to the glasses' port; at 6 Hz one flash comes per envelope period.
        byte[] log = Files.readAllBytes(driverLog.toPath());
        List flashes = new ArrayList();
        for (String line : new String(log, logStart, log.length - logStart).split("\n"))
            if (line.endsWith("bbSet 0x00"))
                flashes.add(LocalDateTime.parse(line.substring(0, line.indexOf(' '))));
        assertTrue(flashes.size() > 10, flashes.size() + " flashes");
        double seconds = Duration.between((LocalDateTime) flashes.get(0),
                (LocalDateTime) flashes.get(flashes.size() - 1)).toNanos() / 1e9;
        assertEquals(6.0, (flashes.size() - 1) / seconds, 1.0, "flashes a second");
    }

    @Test
    void volumeSliderReachesThePlayingSound() throws Exception {
        press(dialog.jButtonPlay);
        waitForFrames(44100);
        dialog.jSliderVolume.setValue(40);
        // What is already in the line's buffer plays out before the new volume is heard.
        waitForFrames(PlaySound.getSharedLine().getLongFramePosition()
                + PlaySound.getSharedLine().getBufferSize() / 4 + 44100);
        // The loudest of the last half second played: the tone at the envelope's top, scaled by
        // the slider's 40 of 100.
        byte[] raw = Files.readAllBytes(new File("avs-playback.raw").toPath());
        int peak = 0;
        for (int i = raw.length / 4 * 4 - 4 * 22050; i < raw.length / 4 * 4; i += 2)
            peak = Math.max(peak, Math.abs((short) (raw[i + 1] << 8 | raw[i] & 0xFF)));
        assertEquals(0.4, peak / 32768.0, 0.01);
    }

    @Test
    void stopEndsThePlayer() throws Exception {
        press(dialog.jButtonPlay);
        Thread player = null;
        for (int i = 0; i < 200 && player == null; i++) {
            Thread.sleep(50);
            player = findThread("play-AVS");
        }
        assertNotNull(player);
        press(dialog.jButtonStop);
        player.join(10000);
        assertFalse(player.isAlive());
    }

    @Test
    void aSourceShorterThanHalfTheLineBufferStillEndsThePlayer() throws Exception {
        // As at the program's start, before any waker has cleared the flag
        StreamPlayer.playing = true;
        PlaySound playSound = new PlaySound();
        playSound.playStream(new ByteArrayInputStream(new byte[400]));
        playSound.streamThread.join(10000);
        assertFalse(playSound.streamThread.isAlive());
    }

    @Test
    void closeStopsTheInfoUpdater() throws Exception {
        // Updaters of earlier tests may still be in their last sleep, so all of them are checked.
        List updaters = new ArrayList();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof InfoUpdater && t.isAlive()) updaters.add(t);
        assertFalse(updaters.isEmpty());
        press(dialog.jButtonClose);
        for (int i = 0; i < updaters.size(); i++) {
            Thread updater = (Thread) updaters.get(i);
            updater.join(2000);
            assertFalse(updater.isAlive());
        }
        Gui.waitHidden(dialog);
    }
}
