/*
 * Plays a list of audio files as one byte stream. Each file is decoded to 16-bit signed
 * little-endian PCM at its own rate and channel count, read by nextByte through a 2048-byte
 * buffer, and followed by the next file, wrapping round when repeat is set. Once a file has been
 * opened, read hands over to a Resample filter built with this stream and the ratio 44100 over the
 * file's rate.
 */
package sound;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class GenerateMusic extends InputStream implements InfoSource, LengthSource, ParamSink {

    private Resample resampleFilter = null;
    /**
     * Entries are cast to File when chosen, so each must be a File.
     */
    private List playList = new ArrayList();
    private byte[] buffer = new byte[2048];
    private int bufferPos = 0;
    /**
     * Index of the next file to open; reset to 0 when the list runs out and repeat is on.
     */
    private int selectedFileIndex = 0;
    private File selectedFile;
    private boolean repeat = true;
    private int bufferLength = 0;
    private InputStream currentStream = null;
    private AudioInputStream input;
    /**
     * Set once playback stops, after the list is done or a file cannot be opened.
     */
    public boolean finished = false;
    private boolean firstTime = true;

    public static void main(String[] args) {
        ArrayList playList = new ArrayList();
        playList.add(new File("/home/jdoe/Hudba/relax.oriental.[www.todocvcd.com].by.maat/Yoyo Ma - Silk Road - Crouching Tiger Hidden Dragon  .mp3"));
        GenerateMusic gener = new GenerateMusic(playList, false);
        AudioFormat af1 = new AudioFormat(44100, 16, 2, true, false);

        try {
          gener.playStream(af1, gener);
	} catch (IOException e) {
	  e.printStackTrace();
	} catch (LineUnavailableException e) {
	  e.printStackTrace();
	}

    }

    public GenerateMusic(List playList, boolean isRepeat) {
      this.playList = playList;
      this.repeat = isRepeat;
      System.out.println("isRepeat:"+repeat);
    }

    /**
     * On any exception the trace is printed and currentStream is returned as it stands, so a
     * failed open from nextByte yields null.
     */
    private InputStream openFile(File file) {
      
        try {
            input = AudioSystem.getAudioInputStream(file);
            AudioFormat af = input.getFormat();
            AudioFormat decoded;
            // Two bytes per channel per frame, so a stereo file gives 4-byte frames.
            decoded = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, af.getSampleRate(), 16, af.getChannels(), af.getChannels() << 1, af.getSampleRate(), false);
            System.out.println("df:" + af);
            System.out.println("df:" + decoded);
            currentStream = AudioSystem.getAudioInputStream(decoded, input);
            firstTime = true;
            // A 22050 Hz file gives a ratio of 2.0 and a 48000 Hz one 0.91875; an existing
            // resampler is reconfigured rather than replaced.
            double expectedFrequency = 44100.0;
            if (resampleFilter == null) {
                resampleFilter = new Resample(expectedFrequency / af.getSampleRate(), this, af.getChannels());
            } else {
                resampleFilter.configure(expectedFrequency / af.getSampleRate(), this, af.getChannels());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return currentStream;
    }

    /**
     * Pulls the stream a byte at a time into 512-byte chunks, writes each full chunk to a line
     * opened with the given format, and closes the stream after the line.
     */
    private void playStream(AudioFormat af, InputStream stream) throws IOException, LineUnavailableException {
        int n = 0;
        byte[] buffer = new byte[512];
        SourceDataLine line = null;
        DataLine.Info info;

        info = new DataLine.Info(SourceDataLine.class, af);

        line = (SourceDataLine) AudioSystem.getLine(info);
	line.open(af);
        
        if (line != null) {
            line.start();
            n = 0;
            int b = 0;
            try {
            while (b != -1)
                    {
                b = stream.read();

                if (b != -1) {
                    buffer[n++] = (byte) b;
                    if (n >= buffer.length) {
                        n = 0;
                        line.write(buffer, 0, buffer.length);
                    }
                }

            }
            // the last chunk, shorter than the buffer
            line.write(buffer, 0, n);
            line.drain();
            line.stop();
            } finally {
            line.close();
            }


            stream.close();
        }
    }

    public final int nextByte() throws IOException {
        // Loops until a byte is buffered: an ended file has its source closed and currentStream
        // set to null, so the next pass opens the following file.
        while (bufferPos == bufferLength) {
            if (currentStream == null) {
                if (selectedFileIndex >= playList.size()) {
                    // Without repeat, or with an empty list, the buffer is zeroed and -1 returned;
                    // later calls give those 2048 zero bytes and then -1 again.
                    if (!repeat || playList.size() == 0) {
                        for (int i = 0; i < buffer.length; i++) {
                            buffer[i] = 0;
                        }
                        bufferLength = buffer.length;
                        bufferPos = 0;
                        finished = true;
                        currentStream = null;
                        return -1;
                    }
                    selectedFileIndex = 0;
                }
                // With three files and repeat on, the order runs 0, 1, 2, 0, 1 and so on.
                selectedFile = (File) playList.get(selectedFileIndex++);
                currentStream = openFile(selectedFile);
                // A file that fails to open ends playback for good, since repeat is turned off.
                // A file opened but not converted is closed.
                if (currentStream == null) {
                    if (input != null) input.close();
                    repeat = false;
                    finished = true;
                    return -1;
                }
            }

            bufferLength = currentStream.read(buffer, 0, buffer.length);
            bufferPos = 0;

            if (bufferLength <= 0) {
                bufferLength = 0;
                bufferPos = 0;
                currentStream = null;
                input.close();
            }

        }

        // The byte is returned sign-extended, from -128 to 127.
        return buffer[bufferPos++];
    }

    public final long getLength() {
        return 0;
    }

    @Override
    public int read() throws IOException {
        // Before any file is open there is no resampler. The first call opens a file through
        // nextByte, then steps back one byte so that byte is read again. When no file gives a
        // byte, nothing was taken: the music is silent, as the resampler gives it once finished.
        if (resampleFilter == null) {
                    if (firstTime) {
                        firstTime = false;

                        nextByte();
                        if (finished) return 0;
                        bufferPos--;
                    } else {
                        return finished ? 0 : nextByte();
                    }


                }
        if (resampleFilter != null) {
            return resampleFilter.read();

        }

        return nextByte();

    }

    public final void setParameter(int idx, double value) {
    }

    /**
     * Name of the file most recently chosen, or null before the first.
     */
    public final String getInfo() {
      if (selectedFile != null) {
        return selectedFile.getName();
      } else {
        return null;
      }
    }
}
