package sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * sound.Tone's Start, the Sound dialog's tone (PlaySound.playSynth) and the PlaySound console
 * test, under Xvfb with the avscard ALSA device of stubs/soundcard.c as the sound card.
 */
class ToneTest {

    /** Presses Start on the event thread. */
    private static final class PressStart implements Runnable {
        private final Tone tone;

        PressStart(Tone tone) {
            this.tone = tone;
        }

        public void run() {
            tone.startButton.doClick();
        }
    }

    /**
     * The strongest of the first 20 multiples of 100 Hz in 441 samples at 44100 Hz (10 ms, so
     * 100 Hz is exactly one period).
     */
    private static int strongestHundredsOfHz(byte[] samples) {
        int best = 0;
        double bestPower = -1;
        for (int k = 1; k <= 20; k++) {
            double re = 0, im = 0;
            for (int n = 0; n < samples.length; n++) {
                re += samples[n] * Math.cos(2 * Math.PI * k * n / samples.length);
                im += samples[n] * Math.sin(2 * Math.PI * k * n / samples.length);
            }
            if (re * re + im * im > bestPower) {
                bestPower = re * re + im * im;
                best = k;
            }
        }
        return best * 100;
    }

    /** Standard input on which 's' arrives after the given number of looks */
    private static final class LateStop extends InputStream {
        private int looks;

        LateStop(int looks0) {
            looks = looks0;
        }

        public int available() {
            return --looks > 0 ? 0 : 1;
        }

        public int read() {
            return 's';
        }
    }

    /**
     * The largest bend (second difference) of the left channel the line played. A tone under
     * 400 Hz bends by at most about 106; a sample off in its high byte adds 256.
     */
    private static int largestBend() throws Exception {
        byte[] raw = Files.readAllBytes(new File("avs-playback.raw").toPath());
        short[] left = new short[raw.length / 4];
        for (int i = 0; i < left.length; i++)
            left[i] = (short) (raw[4 * i + 1] << 8 | raw[4 * i] & 0xFF);
        int bend = 0;
        for (int i = 1; i + 1 < left.length; i++)
            bend = Math.max(bend, Math.abs(left[i + 1] - 2 * left[i] + left[i - 1]));
        return bend;
    }

    @Test
    void startWritesA200HzToneToTheLine() throws Exception {
        Tone.line = null;
        Tone tone = new Tone();
        SwingUtilities.invokeAndWait(new PressStart(tone));
        for (int i = 0; i < 200 && (Tone.line == null || Tone.line.getLongFramePosition() < 4410); i++)
            Thread.sleep(50);
        assertNotNull(Tone.line);
        assertTrue(Tone.line.getLongFramePosition() >= 4410, "0.1 s reached the line");
        // The buffer is always two whole periods, so a copy taken while it is being refilled is
        // still a clean 200 Hz.
        byte[] samples = tone.buffer.clone();
        assertEquals(441, samples.length);
        assertEquals(200, strongestHundredsOfHz(samples));
        // The generator would run for 1000 s; closing the line frees the sound card.
        Tone.line.close();
        tone.dispose();
    }

    @Test
    void soundDialogsToneKeepsItsNegativeHalfWaves() throws Exception {
        PlaySound.playSynth(new QSound(0x20923));
        for (int i = 0; i < 200 && PlaySound.getSharedLine().getLongFramePosition() < 22050; i++)
            Thread.sleep(50);
        PlaySound.stopPlayback();
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof QSoundPlayer) t.join(10000);
        assertTrue(largestBend() < 200, largestBend() + " bend");
    }

    @Test
    void playSoundKeepsItsNegativeHalfWavesAndEndsOnS() throws Exception {
        InputStream in = System.in;
        System.setIn(new LateStop(4 * 44100));
        try {
            PlaySound.main(new String[0]);
        } finally {
            System.setIn(in);
        }
        assertTrue(largestBend() < 200, largestBend() + " bend");
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof PlaySoundWaker) {
                t.join(2000);
                assertFalse(t.isAlive(), "flasher ended");
            }
        }
    }
}
