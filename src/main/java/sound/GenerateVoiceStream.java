/*
 * Loads one utterance fully into memory and replays it as a byte stream that sends every two-byte
 * sample to both stereo channels. If the file exists, the constructor opens it through
 * AudioSystem. If the file is missing, it shows RecorderDialog for that filename and opens the
 * file only if the dialog reports it finished. The whole stream is then copied into data and
 * closed. read() walks data, giving four output bytes per two input bytes. getLength reports
 * data.length, the loaded byte count, which is half the number of bytes read() emits.
 */
package sound;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import sirius.dialog.RecorderDialog;

/**
 * Tato trida nahrava a rozziskuje novou promluvu. Promluva je bud nahrana
 * v RecorderDialog nebo nactena z existujiciho souboru.
 * 
 */
public class GenerateVoiceStream extends InputStream implements LengthSource {   
    /** Otevreny zvukovy proud */
    public AudioInputStream audioStream = null;    
    private int c = 0;
    private byte [] data;
    private int i = 0, iC = 0;
    
    public GenerateVoiceStream(String filename, Frame owner) {
        try {
            File file = new File(filename);
            if(file.exists()) // puvodni
                audioStream = openAudio(filename);
            else  { // nahrat novy
                RecorderDialog rec = new RecorderDialog(filename, owner);
                if(rec.finished) 
                    audioStream = openAudio(filename);
                else
                    audioStream = null;
            }
            if(audioStream != null) {
                // The array is sized from available() and filled by readNBytes in one call. The
                // audio stream can then be closed at once, and every later read comes from memory.
                data = new byte[audioStream.available()];                
                audioStream.readNBytes(data, 0, data.length);
                audioStream.close();
            }
        }
        catch(java.io.IOException ex) {
           ex.printStackTrace();
        }                      
    }
    
    // private ---------------------------------------------------------------
    private AudioInputStream openAudio(String filename) throws IOException {        
        AudioInputStream ais = null;        
        File audioFile = new File(filename);
        try {
            ais = AudioSystem.getAudioInputStream(audioFile);
        }
        catch(Exception ex) {
            // Any failure to open, such as an unsupported format, is printed here and turned into
            // the IOException below. The constructor catches and prints that exception.
            System.out.println("Error: " + ex.getMessage());
        }
        if (ais == null) {
            throw new IOException("Cannot open \"" + filename + "\"");
        }
        return ais;
    }
    // -----------------------------------------------------------------------
    public static void main(String [] args) {
    }
    /** 
     * Cte 16bit vzorky z nactenych dat a kazdy vraci dvakrat,
     * jednou pro levy a jednou pro pravy kanal.
     * @return byte prectena z proudu
     */
    @Override
    public int read() {
        if(i < data.length) {
           // Example: data a b c d is read out as a b a b c d c d, then -1. i advances by two only
           // after the fourth byte of each group.
           switch(iC % 4) {
              case 0: c = data[i] & 0xFF; break;                  
              case 1: c = data[i + 1] & 0xFF; break;
              case 2: c = data[i] & 0xFF; break;
              case 3: c = data[i + 1] & 0xFF;
                i += 2; break;
           }
           iC++;
        }
        else c = -1;

        return c;
    }
    
    // vlastnosti podst.tridy ----------------------------------------------
    @Override public final long getLength() {
        return data.length;
    }
}
