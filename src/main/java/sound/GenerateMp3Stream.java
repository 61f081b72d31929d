package sound;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Writes the session to an MP3 file. generate sets the static state below, which WaveWriter and
 * StopListener read, and starts a WaveWriter. An instance is the MP3 stream itself: it encodes the
 * 16-bit stereo PCM of its source into MP3 frames as they are read.
 */
public class GenerateMp3Stream extends InputStream {

    /** Progress dialog, hidden when writing ends or Cancel is pressed */
    static JDialog dialog;
    /** The session as 16-bit little-endian stereo at 44100 Hz */
    static InputStream sourceStream;
    /** Length of sourceStream in frames of 4 bytes */
    static long frameLength;
    /** The stream being written, PCM until convert replaces it with MP3 */
    static AudioInputStream audioStream;
    static AudioFileFormat.Type fileType;
    static AudioFileFormat.Type selectedFileType;
    static AudioFormat targetFormat;
    static String outputName;
    /** Bytes written to the file, set once writing is done; 0 when it failed */
    static int bytesWritten;

    /** PCM to be encoded */
    private AudioInputStream source;
    private LameEncoder encoder;
    private byte[] pcmBuffer;
    /** Encoded frames not read yet: mp3Buffer[mp3Pos] to mp3Buffer[mp3Count - 1] */
    private byte[] mp3Buffer;
    private int mp3Pos = 0;
    private int mp3Count = 0;
    /** Set once the encoder has been flushed */
    private boolean finished = false;

    private GenerateMp3Stream(AudioInputStream source, AudioFormat target) {
        this.source = source;
        // Bit rate, quality and channel mode are LAME's defaults (128 kbit/s CBR).
        encoder = new LameEncoder(source.getFormat(), target);
        pcmBuffer = new byte[encoder.getPCMBufferSize()];
        mp3Buffer = new byte[encoder.getMP3BufferSize()];
    }

    public static void main(String[] args) {
    }

    /**
     * Starts writing stream to the file outputName as MP3 and returns at once. The WaveWriter
     * thread hides dialog when the file is written; Cancel on dialog stops it.
     */
    public static void generate(WaveStream stream, String outputName, JDialog dialog) {
        GenerateMp3Stream.dialog = dialog;
        sourceStream = stream;
        // WaveStream counts two units per 16-bit stereo frame, so 882000 units give 441000 frames.
        frameLength = stream.getLength() / 2;
        selectedFileType = new AudioFileFormat.Type("MP3", "mp3");
        targetFormat = new AudioFormat(LameEncoder.MPEG1L3, 44100, AudioSystem.NOT_SPECIFIED, 2,
                AudioSystem.NOT_SPECIFIED, AudioSystem.NOT_SPECIFIED, false);
        GenerateMp3Stream.outputName = outputName;
        new WaveWriter().start();
    }

    /**
     * The MP3 frames of source, in target's encoding. Their count is not known ahead, so the
     * returned stream's length is NOT_SPECIFIED.
     */
    static AudioInputStream convert(AudioInputStream source, AudioFormat target) {
        return new AudioInputStream(new GenerateMp3Stream(source, target), target,
                AudioSystem.NOT_SPECIFIED);
    }

    /**
     * The name is taken as it is: the caller has already added ".mp3" and asked before replacing
     * an existing file.
     */
    static File getOutputFile(String name) {
        return new File(name);
    }

    @Override
    public int read() throws IOException {
        if (mp3Pos == mp3Count && !encodeNext()) {
            return -1;
        }
        return mp3Buffer[mp3Pos++] & 0xFF;
    }

    /**
     * Encodes the next block of PCM into mp3Buffer. The encoder holds some samples back, so a
     * block can give no bytes; at the end of the source the encoder is flushed. Returns false
     * once everything has been handed out.
     */
    private boolean encodeNext() throws IOException {
        mp3Pos = 0;
        mp3Count = 0;
        while (mp3Count <= 0) {
            if (finished) {
                return false;
            }
            // The source gives whole frames only, so n stays a multiple of 4.
            int n = 0;
            int r = 0;
            while (n < pcmBuffer.length && (r = source.read(pcmBuffer, n, pcmBuffer.length - n)) != -1) {
                n += r;
            }
            if (n > 0) {
                mp3Count = encoder.encodeBuffer(pcmBuffer, 0, n, mp3Buffer);
            } else {
                mp3Count = encoder.encodeFinish(mp3Buffer);
                encoder.close();
                finished = true;
            }
        }
        return true;
    }
}
