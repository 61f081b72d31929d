package sound;

import java.io.InputStream;

/**
 * Carries the session's data as sound, the way the Kansas City standard does, in the export's
 * format: 16-bit signed little-endian, both channels alike, 44100 Hz. First 2 s of the 2400 Hz
 * tone, then the bytes type, demo and the session's bytes. Each byte is sent low bit first between
 * one 0 start bit and two 1 stop bits. A bit lasts 147 samples (300 baud): 4 cycles of 1200 Hz for
 * 0, 8 cycles of 2400 Hz for 1.
 */
public class GenerateWavSession extends InputStream implements LengthSource {
    /** Samples per second */
    private static final int RATE = 44100;
    /** Samples per bit */
    private static final int BIT_SAMPLES = 147;
    /** Bits sent per byte: start bit, 8 data bits, two stop bits */
    private static final int BITS = 11;
    /** Samples of the lead-in tone, 2 s */
    private static final int LEAD_IN = 2 * RATE;
    /** Half of full scale */
    private static final double AMPLITUDE = 16384;

    /** type, demo and the session's bytes */
    private byte[] data;
    /** Length in sample frames */
    private long frames;
    /** Frame being read */
    private long frame = 0;
    /** Byte of the frame being read, 0 to 3: left low, left high, right low, right high */
    private int iC = 0;
    /** Bytes of the current sample */
    private int iLow, iHigh;

    /**
     * @param session the session's data, read here to its end
     * @param type GenerateDialog's mode: 0 light-user session, 1 generate AVS
     * @param demo the light-user choice, 0 to 5
     */
    public GenerateWavSession(GenerateDataSession session, int type, int demo) {
        data = new byte[(int) session.getLength() + 2];
        data[0] = (byte) type;
        data[1] = (byte) demo;
        for (int n = 2; n < data.length; n++) {
            data[n] = (byte) session.read();
        }
        // 10 bytes give 88200 + 10 * 11 * 147 = 104370 frames.
        frames = LEAD_IN + (long) data.length * BITS * BIT_SAMPLES;
    }

    public static void main(String[] args) {
    }

    @Override
    public int read() {
        if (iC == 0) {
            if (frame >= frames) {
                return -1;
            }
            int sample = renderSample(frame);
            iLow = sample & 0xFF;
            iHigh = sample >> 8 & 0xFF;
        }
        // Both channels get the same sample.
        int c = (iC % 2 == 0) ? iLow : iHigh;
        iC++;
        if (iC == 4) {
            iC = 0;
            frame++;
        }
        return c;
    }

    /**
     * Sample number n. Each bit starts at phase 0 and holds whole cycles, so the tone goes on
     * without a jump from one bit to the next.
     */
    private int renderSample(long n) {
        double f = 2400;
        long t = n;
        if (n >= LEAD_IN) {
            long bitIndex = (n - LEAD_IN) / BIT_SAMPLES;
            t = (n - LEAD_IN) % BIT_SAMPLES;
            int bit = (int) (bitIndex % BITS);
            int value = data[(int) (bitIndex / BITS)];
            // bit 0 is the start bit, 1 to 8 the data bits from the lowest, 9 and 10 the stop bits
            if (bit == 0 || bit <= 8 && (value >> (bit - 1) & 1) == 0) {
                f = 1200;
            }
        }
        return (int) Math.round(AMPLITUDE * Math.sin(2 * Math.PI * f * t / RATE));
    }

    @Override
    public final long getLength() {
        // Two units per stereo frame, as the other streams count.
        return frames << 1;
    }
}
