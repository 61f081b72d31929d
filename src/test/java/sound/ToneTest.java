package sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * sound.Tone's Start, under Xvfb with the avscard ALSA device of stubs/soundcard.c as the sound card.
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
}
