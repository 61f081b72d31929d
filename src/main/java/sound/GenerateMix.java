/*
 * Mixes two 16-bit stereo little-endian PCM streams into one InputStream. read refills a
 * 4096-entry buffer with 1024 mixed frames, each input scaled by its entry in volumes and the sum
 * halved, and hands the bytes out one at a time; the mix ends when either input ends. playMix is a
 * separate console player that mixes two streams with fixed weights straight to a sound line.
 * getLength and getInfo pass through to the inputs.
 */
package sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class GenerateMix extends InputStream implements InfoSource, LengthSource, ParamSink {

    /**
     * Set by readSample once either input returns -1; the buffer is then drained and read returns
     * -1.
     */
    private boolean ended = false;
    private InputStream firstStream;
    private InputStream secondStream;
    private int readPos = 0;
    private int bufferLength = 0;
    /**
     * Output bytes stored as ints from 0 to 255; four entries make one frame.
     */
    private int buffer[] = new int[4096];
    /**
     * Weights of the first and second input, set by setParameter with index 0 or 1.
     */
    private double[] volumes = {1.0, 1.0};

    public static void main(String[] args) {
        ArrayList playList = new ArrayList();
        playList.add(new java.io.File("r:\\mp3\\John.mp3"));
        GenerateMusic gener = new GenerateMusic(playList, true);
        GenerateWaves gener2 = new GenerateWaves();
        new GenerateWaves();

        try {
            playMix(gener2, gener);
	} catch (IOException e) {
	  e.printStackTrace();
	} catch (LineUnavailableException e) {
	  e.printStackTrace();
	}
        

    }

    public GenerateMix(InputStream stream1, InputStream stream2) {
        this.firstStream = stream1;
        this.secondStream = stream2;
    }

    /**
     * Plays at 44100 Hz, 16-bit, stereo, signed little-endian; the second stream is taken at full
     * weight and the first at a quarter, and the sum is halved.
     */
    private static void playMix(InputStream stream1, InputStream stream2) throws IOException, LineUnavailableException {
        int n = 0;
        byte[] buffer = new byte[4096];
        AudioFormat af = new AudioFormat(44100, 16, 2, true, false);
        SourceDataLine line = null;
        DataLine.Info info;

        info = new DataLine.Info(SourceDataLine.class, af);

        line = (SourceDataLine) AudioSystem.getLine(info);
	line.open(af);
        
        if (line != null) {
            line.start();
            char command = ' ';


                    boolean muteA = false;
                    boolean muteB = false;
              
                QSound voice1 = new QSound(1, 1, 1, 1, 4, 1, 0);

                System.out.println("START SOUND LINE (s = stop, r,l = select channel)");
                    try {
                    while ((command != 's') && (n != -1) )   {
                        // Console input is polled once per block without blocking: r zeroes the
                        // frame's first sample, l its second, b restores both, and 0 to 5 set the
                        // QSound depth index.
                        if (System.in.available() >0) {
                            command = (char) System.in.read();
                            if (command == 'r') {
                                muteA = true;
                                muteB = false;
                            } else if (command == 'l') {
                                muteA = false;
                                muteB = true;
                            } else if (command == 'b') {
                                muteA = false;
                                muteB = false;
                            } else if ((command >= '0') && (command < '6')) {
                                voice1.setDepthIndex(command-'0');
                            }
                        }

                        n = buffer.length;
                        
                        for (int i = 0; i < buffer.length/4; i++)
                        {
                            int l0, l1, l2, l3;
                            l0 = stream1.read();
                            l1 = stream1.read();
                            l2 = stream1.read();
                            l3 = stream1.read();


                            int r0, r1, r2, r3;
                            r0 = stream2.read();
                            r1 = stream2.read();
                            r2 = stream2.read();
                            r3 = stream2.read();
                            // both sources ended: this block is not played and the loop stops
                            if (l3 == -1 && r3 == -1) n = -1;

                            // the short cast restores the sign: bytes 0x00, 0x80 give -32768
                            double l = (short) ((l3<<8)+l2);
                            double r = (short) ((l1<<8)+l0);
                            double right = (short) ((r3<<8)+r2);
                            double left = (short) ((r1<<8)+r0);

                            // Example: second stream 1000 and first 4000 give (1000 + 4000/4)/2 =
                            // 1000.
                            right +=l/4;
                            left +=r/4;


                            right /=2;
                            left /=2;
                            if (muteA) {
                                right = 0;
                            } else if (muteB) {
                                left = 0;
                            }


                            int highR;
                            int lowR;
                            int highL;
                            int lowL;

                            lowR = (byte) (0xff & (short) right);
                            highR = (byte) (0xff & (short) right >> 8);

                            lowL = (byte) (0xff & (short) left);
                            highL = (byte) (0xff & (short) left >> 8);

                            buffer[i*4]=(byte) lowR;
                            buffer[i*4+1]=(byte) highR;
                            buffer[i*4+2]=(byte) lowL;
                            buffer[i*4+3]=(byte) highL;
                            

                        }

                        if (n!=-1)
                            {
                            line.write(buffer, 0, n);
                            }

                    }

            // Draining lets queued audio finish before stop; the line is closed in finally even
            // when a read or write throws.
            line.drain();
            line.stop();
                    } finally {
            line.close();
                    }
        }
    }

/**
 * Reads one byte; an IOException is printed and treated like end of stream, setting ended.
 */
private int readSample(InputStream source) {
    int c = -1;
    try {
        c = source.read();
    } catch (IOException ex) {
        ex.printStackTrace();
    }
    if (c==-1) {
        ended = true;
    }
    return c;
}
    @Override
    public int read() {
        if (readPos == bufferLength) {
            if (ended) {
                return -1;
            }

            // Assumes a full 1024-frame refill; the break below shortens bufferLength when an
            // input ends part-way.
            bufferLength = buffer.length;

            for (int i = 0; i < buffer.length / 4; i++) {
                int l0, l1, l2, l3;
                l0 = readSample(firstStream);
                l1 = readSample(firstStream);
                l2 = readSample(firstStream);
                l3 = readSample(firstStream);

                int r0, r1, r2, r3;
                r0 = readSample(secondStream);
                r1 = readSample(secondStream);
                r2 = readSample(secondStream);
                r3 = readSample(secondStream);
                if (ended) {
                   // four buffer entries per completed frame
                   bufferLength = i * 4;
                   break;
                }

                // The 0xFF masks and the short cast rebuild each signed little-endian sample:
                // bytes 0x30 then 0xF8 give -2000.
                double l = (short) (((l3 & 0xFF) << 8) + (l2 & 0xFF));
                double r = (short) (((l1 & 0xFF) << 8) + (l0 & 0xFF));
                double right = (short) (((r3 & 0xFF) << 8) + (r2 & 0xFF));
                double left = (short) (((r1 & 0xFF) << 8) + (r0 & 0xFF));

                // Example: second input 3000 and first 1000, both at volume 1.0, give (3000 +
                // 1000)/2 = 2000.
                right *= volumes[1];
                right += l * volumes[0];
                right /= 2;
                left *= volumes[1];
                left += r * volumes[0];
                left /= 2;




                int highR;
                int lowR;
                int highL;
                int lowL;

                // The int cast truncates toward zero, and the bytes go out low first: 2000 becomes
                // 0xD0, 0x07 and -2000 becomes 0x30, 0xF8.
                lowR = (int) right & 0xFF;
                highR = ((int) right >> 8) & 0xFF;

                lowL = (int) left & 0xFF;
                highL = ((int) left >> 8) & 0xFF;

                // The mix of the inputs' second samples fills the frame's first two bytes, and the
                // mix of their first samples the last two.
                buffer[i * 4] = lowR;
                buffer[i * 4 + 1] = highR;
                buffer[i * 4 + 2] = lowL;
                buffer[i * 4 + 3] = highL;
            }


            readPos = 0;
            // An input that ends before one full frame leaves nothing buffered, so the stream ends
            // at once.
            if (bufferLength == 0) {
                return -1;
            }
        }

        return buffer[readPos++];
    }

    /**
     * The first stream must implement LengthSource; its length is printed and returned.
     */
    public final long getLength() {
        System.out.println("mixlength:" + ((LengthSource) firstStream).getLength());
        return ((LengthSource) firstStream).getLength();
    }

    /**
     * An index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public final void setParameter(int idx, double value) {
        volumes[idx] = value;
    }

    /**
     * Both streams must implement InfoSource; the result has one line per input.
     */
    public final String getInfo() {
        return "1:" + ((InfoSource)firstStream).getInfo() + "\n" + "2:" + ((InfoSource)secondStream).getInfo();
    }
}
