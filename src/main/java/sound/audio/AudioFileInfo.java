package sound.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import sound.info.AudioInfoException;

/**
 * Length of a sound file, read from its audio format: WAV natively, MP3 through mp3spi.
 */
public final class AudioFileInfo {
    private File file;
    /** Bytes the ID3 tag claims, its 10-byte header included, or 0 where the file has none */
    private long tagLength = 0;

    /**
     * Reads the file's first 10 bytes to find an ID3 tag.
     *
     * @throws IOException where the file can't be read
     */
    public AudioFileInfo(File file) throws IOException {
        this.file = file;
        FileInputStream stream = new FileInputStream(file);
        try {
            Id3Header header = new Id3Header(stream);
            tagLength = header.tagSize + 10;
        } catch (Id3Exception e) {
            // No tag, or one newer than 2.3.0: nothing to check.
        } finally {
            stream.close();
        }
    }

    /**
     * Length in whole seconds, cut: 125.9 s gives 125. A file whose format can't be read is
     * reported and gives 0.
     *
     * @throws TruncatedTagException where the ID3 tag claims more bytes than the file holds
     */
    public long getDuration() throws TruncatedTagException {
        if (tagLength > file.length()) {
            throw new TruncatedTagException();
        }
        try {
            AudioFileFormat format = readFormat();
            // For MP3 both count MP3 frames: about 38.28 of them per second at 44100 Hz.
            return (long) (format.getFrameLength() / format.getFormat().getFrameRate());
        } catch (AudioInfoException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Length in frames, as the file's format counts them.
     *
     * @throws AudioInfoException where the format can't be read
     */
    public long getLength() throws AudioInfoException {
        return readFormat().getFrameLength();
    }

    private AudioFileFormat readFormat() throws AudioInfoException {
        try {
            return AudioSystem.getAudioFileFormat(file);
        } catch (UnsupportedAudioFileException e) {
            throw new AudioInfoException(e);
        } catch (IOException e) {
            throw new AudioInfoException(e);
        }
    }
}
