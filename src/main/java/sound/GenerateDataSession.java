package sound;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import sirius.DataXY;

/**
 * The session's data for the light glasses as bytes. For the frequency series 0 and then the light
 * series 1: the point count, then each point's time in whole seconds and value in tenths, all as
 * 16-bit big-endian numbers. Then one byte per light segment with its mode code.
 */
public class GenerateDataSession extends InputStream implements LengthSource {
    /** The bytes, built once in the constructor */
    private byte[] bytes;
    /** Next byte to read */
    private int i = 0;

    public GenerateDataSession(DataXY data) {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        try {
            for (int series = 0; series < 2; series++) {
                out.writeShort(data.pointCounts[series]);
                for (int n = 0; n < data.pointCounts[series]; n++) {
                    // Rounded, not cut: a level of 12.3 may be held as 12.29999, which still
                    // gives 123. A time of 90 s gives 0x00 0x5A.
                    out.writeShort((int) Math.round(data.xValues[series][n]));
                    out.writeShort((int) Math.round(data.yValues[series][n] * 10.0));
                }
            }
            // A segment lies between two points, so there is one segment less than points.
            for (int n = 0; n < data.pointCounts[1] - 1; n++) {
                out.writeByte(data.segmentTypes[1][n]);
            }
        } catch (IOException e) {
            // A ByteArrayOutputStream does not throw.
            e.printStackTrace();
        }
        bytes = buffer.toByteArray();
    }

    public static void main(String[] args) {
    }

    /**
     * The next byte as 0 to 255, or -1 after the last one.
     */
    @Override
    public int read() {
        if (i < bytes.length) {
            return bytes[i++] & 0xFF;
        }
        return -1;
    }

    /**
     * Counts bytes, not 2-byte units: this stream is not sound.
     */
    @Override
    public final long getLength() {
        return bytes.length;
    }
}
