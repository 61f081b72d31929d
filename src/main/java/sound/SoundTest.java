package sound;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * SoundTest mixes two decoded files onto one line. On each pass it adds each stream's 16-bit
 * samples divided by the number of streams still open.
 */
public class SoundTest {    
    
    public static void main(String[] args) {
        Vector audios = new Vector();

        File john = new File("r:\\mp3\\John.mp3");
        File man = new File("r:\\mp3\\Man.mp3");

        AudioInputStream s1 = null;
        AudioInputStream s2 = null;
        try {
            s1 = AudioSystem.getAudioInputStream(john);
            s2 = AudioSystem.getAudioInputStream(man);
        } catch (UnsupportedAudioFileException ex) {
            ex.printStackTrace();
            System.exit(1);
        } catch (IOException ex) {
            ex.printStackTrace();
            System.exit(1);
        }

        AudioFormat s1format = s1.getFormat();

        AudioFormat s2format = s2.getFormat();

        // Both requests ask for a 40960-byte line buffer.
        DataLine.Info dataLineInfo_1 = new DataLine.Info(SourceDataLine.class, s1format, 40960);

        DataLine.Info dataLineInfo_2 = new DataLine.Info(SourceDataLine.class, s2format, 40960);

        // convert, if needed 
        if (AudioSystem.isLineSupported(dataLineInfo_1) == false) {

            AudioFormat oldAS = s1format;
            s1format = new AudioFormat(
                    AudioFormat.Encoding.PCM_SIGNED,
                    oldAS.getSampleRate(),
                    16, // convert always to 16 bit
                    oldAS.getChannels(),
                    oldAS.getChannels() * 2, // frame size in bytes
                    oldAS.getSampleRate(),
                    false);
            System.out.println("AudioPlayer.main(): source format: " + oldAS);
            System.out.println("AudioPlayer.main(): target format: " + s1format);

            s1 = AudioSystem.getAudioInputStream(s1format, s1);
            // update AudioFormat
            s1format = s1.getFormat();
            System.out.println("AudioPlayer.main(): converted AIS: " + s1);
            System.out.println("AudioPlayer.main(): converted format: " + s1format);
        }
        
        if (AudioSystem.isLineSupported(dataLineInfo_2) == false) {

            AudioFormat s2OldAudioFormat = s2format;
            s2format = new AudioFormat(
                    AudioFormat.Encoding.PCM_SIGNED,
                    s2OldAudioFormat.getSampleRate(),
                    16, // I will always convert to 16 bit
                    s2OldAudioFormat.getChannels(),
                    s2OldAudioFormat.getChannels() * 2, // frame size in bytes
                    s2OldAudioFormat.getSampleRate(),
                    false);
            System.out.println("AudioPlayer.main(): source format: " + s2OldAudioFormat);
            System.out.println("AudioPlayer.main(): target format: " + s2format);
            s2 = AudioSystem.getAudioInputStream(s2format, s2);
            // update AudioFormat
            AudioFormat s2Format = s2.getFormat();
            System.out.println("AudioPlayer.main(): converted AIS: " + s2);
            System.out.println("AudioPlayer.main(): converted format: " + s2Format);
        }
        
        // here i have to plug the class to two sources, like 
        // source1 (Stream), formatStream1,source2 (Stream),formatStream2  

        // Now, the supplied audio input stream hopefully has the correct fomat for the audio device. 
        // So, lets get a line and open it. 
        SourceDataLine line;

        // The line uses s1's format only, so s2 must end up in the same format for the mix to play
        // correctly.
        if ((line = openLine(null, s1format, 40960)) == null) {
            System.out.println("AudioPlayer: cannot get SourceDataLine for format " + s1format);
            System.exit(1);
        }

        System.out.println("AudioPlayer.main(): line: " + line);
        System.out.println("AudioPlayer.main(): line format: " + line.getFormat());
        audios.add(s1);
        audios.add(s2);
        // let 'em burn

        byte[] audiobuffer = null;

        line.start();

        int r = 0;
        audiobuffer = new byte[128000];

        byte[] temp = null;
        int mixedLength = 0;
        while (!audios.isEmpty()) {
            // temp is zeroed on every pass, so each pass sums only this round's reads.
            temp = new byte[128000];
            Iterator it = audios.iterator();
            while (it.hasNext()) {
                try {
                    AudioInputStream current = (AudioInputStream) it.next();
                    /* If the input stream returns -1, it has reached it's end, and needs to be terminated */
                    if ((r = current.read(audiobuffer, 0, audiobuffer.length)) == -1) {
                        it.remove();
                    }

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                /* Mix 2 Streams: */
                for (int c = 0; c + 1 < r; c += 2) {
                    // Each 16-bit little-endian sample is divided by the count of open streams and
                    // added. For example, with two streams, 1000 and -600 give 500 - 300 = 200.
                    int v = (short) ((temp[c + 1] << 8) | (temp[c] & 0xff))
                            + (short) ((audiobuffer[c + 1] << 8) | (audiobuffer[c] & 0xff)) / audios.size();
                    temp[c] = (byte) v; temp[c + 1] = (byte) (v >> 8);
                }

                // mixedLength is the largest read count seen so far and never shrinks. It sets how
                // many mixed bytes are written.
                mixedLength = Math.max(r, mixedLength);

            }

            line.write(temp, 0, mixedLength);
        }
        line.drain();
        line.close();

        System.out.println("Acabou!!");

    } // end of main()

    /**
     * The first parameter is unused. Exceptions are printed, not thrown, and the result is null
     * when no line could be got or opened.
     */
    private static SourceDataLine openLine(String audioFormat, AudioFormat format, int bufferSize) {
        // TODO: static field
        SourceDataLine line = null;
        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format, bufferSize);
        try {
            line = (SourceDataLine) AudioSystem.getLine(info);
            // open the line
            line.open(format, bufferSize);

        } catch (LineUnavailableException lue) {
            lue.printStackTrace();
            line = null;
        } catch (Exception e) {
            e.printStackTrace();
            line = null;
        }
        return line;
    }
}
