package sound;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * StdAudio plays a file by writing its bytes unchanged to a 44.1 kHz, 16-bit, mono, signed,
 * little-endian line. No format conversion is done.
 */
public class StdAudio {
   
   /**
    * No instances are made; only the static methods are used.
    */
   private StdAudio() { }   
   
   /**
    * Reads all the audio bytes up to the stream's end and closes the stream. A file that can't be
    * read is rethrown unchecked with the file name.
    */
   private static byte[] readAudioBytes(String filename) {
        AudioInputStream ais = null;
        
        File select = new File(filename);
        try {
            ais = AudioSystem.getAudioInputStream(select);
        } catch (UnsupportedAudioFileException ex) {
            throw new RuntimeException("Could not read " + filename, ex);
        } catch (IOException ex) {
            throw new RuntimeException("Could not read " + filename, ex);
        }
        
        byte[] audioBytes = null;
        try (AudioInputStream in = ais) {
            // Read all the audio data in the AudioInputStream into audioBytes array
            // file must be defined
            audioBytes = in.readAllBytes();
        } 
        // TODO: catch properly
        catch (IOException e) {
            // An IOException while reading is rethrown unchecked with the file name.
            throw new RuntimeException("Could not read " + filename);
        }      
        return audioBytes;
    }
    
    /// set up the audio format you want the data to be played back in
    /// note the sample rate, bit depth, mono vs stereo and signed vs unsigned
    /// this will only play back mp3s recorded in this exact same format
    
    public static void main(String[] args) {
        // Make sure to add a file called pokus.mp3 in the current directory.
        String filename = "pokus.mp3";
        // now pass StdAudio the filename and it returns bytes
        byte[] audioBytes = readAudioBytes(filename);
        /// set up the audio format you want the data to be played back in
        /// note the sample rate, bit depth, mono vs stereo, signed vs unsigned
        
        float sampleRate = 44100.0f;
        
        // sampleSizeInBits = 16
        int sampleSizeInBits = 16;
        
        // mono is 1
        // stereo is 2
        
        // same number of channels as the audio you're trying to play.
        int     channels = 1;
        
        boolean signed = true;         // allow positive and negative
        
        boolean bigEndian = false;
        // This format is 2 bytes per frame, or 88200 bytes per second.
        AudioFormat format = new AudioFormat(sampleRate, sampleSizeInBits, channels, signed, bigEndian);
        
        /// you probably won't have to change anything below this
        
        // the line from which audio data is played back
        // soucedataline is outport
        SourceDataLine line = null;
        
        DataLine.Info info = new DataLine.Info(SourceDataLine.class, format);
        
        try {
            line = (SourceDataLine) AudioSystem.getLine(info);
            line.open(format);
        } catch (Exception e) {
            System.out.println(e);
            System.exit(1);
        }
        
        line.start();
        // write blocks until all whole frames are queued; an odd last byte is left out. drain then
        // waits for playback to finish before the line closes.
        line.write(audioBytes, 0, audioBytes.length / format.getFrameSize() * format.getFrameSize());
        
        line.drain();
        
        line.close();
        
        System.exit(0);
    }
}
