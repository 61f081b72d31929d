/*
 * Plays a 400 Hz sine on both channels with its amplitude shaped by QSound.envelope at 1 Hz, and
 * records the times at which the envelope rises through 0.5. main builds each four-byte stereo
 * frame one byte per loop pass into a 4096-byte block and writes full blocks to a SourceDataLine.
 * Playback starts only once more than half of the line's buffer is filled. At that moment the
 * wall-clock start t0 is taken, and a PlayWaker thread is started with this instance. Keys from
 * standard input print the recorded times and counters, or change the envelope depth.
 */
package sound;

import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JOptionPane;

import sirius.AppState;

/** Prehrani testovaciho tonu o kmitoctu prHz modulovaneho obalkou
 * a zaznam casu nabehu obalky.
 */
public class Play {
    
    /**
     * main clears this flag at shutdown, just before it interrupts the PlayWaker thread.
     */
    public static boolean running = true;
    
    int flashCount = 0, mflashCount = 0;    
    long delayMs;
    long[] history = new long[9]; int iH = 0;
    private double time, l, r, prHz = 400d, kmitH = 1d;
    private byte leftHigh, leftLow, rightHigh, rightLow;
    private int samp = 0;
    private QSound sound;
    private int iC = 0;
    private double envOld = 0; // obalka z minuleho vzorku
    private int iT = 0; // index do pole casu zablesku
    /**
     * Ring of recorded envelope rise times in seconds. iT wraps to 0 after 100000 entries, so the
     * oldest times are overwritten.
     */
    double[] t = new double[100000];
    int iMyFlash = 0;
    private boolean played = false;
    long t0 = -1; // cas v msec (pocatecni)
    private PlayWaker flashThread;
    private static SourceDataLine line = null;

    public static void main(String [] args) {
       
       AudioFormat af;
       
       Play mp = new Play();
       byte [] b = new byte[1024*4];
       
       try {
          af = new AudioFormat(44100.0F, 16, 2, true, false);
          line = openLine(af);
          if(line != null) {
             int i = 0, c = 0;
             char ch = ' ';
             mp.sound = new QSound(1,1,1,1,4,1,0);
             System.out.println("START SOUND LINE (s = stop, r,l = select channel)");
             
             int halfBufferSize = line.getBufferSize() / 2;                
             
             while(ch != 's' && i != -1) {
                // zde vlastni prehravani zvueku
                if(System.in.available() > 0) {
                   ch = (char)System.in.read();
                   if(ch == 'r') {
                       // bez ucinku
                   }
                   else if(ch == 'l') {
                       for(int j=0;j<10;j++)
                            System.out.print(mp.t[j] + ",");
                   }
                   else if(ch == 'b') {
                       System.out.println("iMyFlash:" + mp.iMyFlash);
                       System.out.println("flashC:" + mp.flashCount);
                       System.out.println("mflashC:" + mp.mflashCount);
                   }
                   else if(ch >= '0' && ch < '6') {
                     mp.sound.setDepthIndex(ch - '0');
                   }
                   else if(ch == 'i') {
                       System.out.println("Time[ms]:" + (System.currentTimeMillis() - mp.t0));
                       System.out.println("SoundTime[ms]:" + line.getMicrosecondPosition() / 1000);
                   }
                   else if(ch == 'd') {
                       System.out.println("delayMs:" + mp.delayMs);
                   }
                }
                i = b.length;
                // iC picks the byte of the current frame. A new sample is computed only at byte 0,
                // and bytes 1 to 3 emit the values cached in the four byte fields, so one sample
                // time covers all four bytes.
                switch(mp.iC++ % 4) {
                    case 0: mp.time = mp.samp++ / 44100.0;
                            double env = mp.sound.envelope(2 * Math.PI * mp.time * mp.kmitH + Math.PI);
                            // zaznam casu nabehu obalky
                            if(mp.envOld < 0.5 && env >= 0.5) {
                                // With kmitH = 1 the envelope argument advances by 2π every second
                                // of samples. flashCount counts every rise, including those
                                // written again after the ring wraps.
                                mp.t[mp.iT++] = mp.time;
                                if(mp.iT >= mp.t.length) mp.iT = 0;
                                mp.flashCount++;
                            }
                            mp.envOld = env;
                            // soucasna sinusovka
                            mp.l = 32768.0 * Math.sin(2 * Math.PI * mp.time * mp.prHz) * env;
                            mp.r = 32768.0 * Math.sin(2*Math.PI*mp.time*mp.prHz) * env;
                            // leftLow and rightLow hold the lowest 8 bits, the low-order byte, which
                            // is written first for little-endian 16 bit. The byte layout is left low,
                            // left high, right low, right high.
                            mp.leftHigh = (byte)((int)mp.l >> 8);
                            mp.leftLow = (byte)(int)mp.l;
                            mp.rightHigh = (byte)((int)mp.r >> 8);
                            mp.rightLow = (byte)(int)mp.r;
                            b[c] = mp.leftLow;                            
                            break;
                    case 1: b[c] = mp.leftHigh;                             
                            break;
                    case 2: b[c] = mp.rightLow;                             
                            break;
                    case 3: b[c] = mp.rightHigh;
                            break;
                }
                c++;

                if(c >= b.length) {
                    line.write(b, 0, b.length);
                    c = 0;
                    
                    // vytvor a zahaj prehravani vlaken
                    if(!mp.played && line.available() < halfBufferSize) {
                        // available() is the free space, so a value below half means more than
                        // half the buffer is already queued. played makes this start step happen
                        // only once.
                        System.out.println("START PLAY & FLASH");
                       line.start();
                       mp.t0 = System.currentTimeMillis();
                       mp.played = true;
                       mp.flashThread = new PlayWaker(mp);
                        mp.flashThread.start();
                        
                    }
                    
                    
                }
                    // vypis historie
                    if(mp.iH >= mp.history.length) {
                        // Once iH reaches the array length, the nine history entries are printed
                        // and iH starts over at 0. main itself never advances iH.
                        for(int j=0;j<mp.history.length;j++)
                            System.out.print(mp.history[j] + ", ");
                        mp.iH = 0;
                        System.out.println();
                    }
            }

            // drain() blocks until all queued sound has played out, so the thread is stopped only
            // after the last block is played.
            line.drain();
            line.stop();
            if(mp.flashThread != null) {
                Play.running = false;
                mp.flashThread.interrupt();
            }
            line.close();         
         }
      }
      catch(IOException ioe) {
         ioe.printStackTrace();
      }

    }

   /**
    * Logs the failure, shows a message dialog and returns null when no line with this format can
    * be obtained or opened. main then skips playback entirely.
    */
   private static SourceDataLine openLine(AudioFormat af) {
        DataLine.Info info = null;
        SourceDataLine line = null;
        // open the line
        info = new DataLine.Info(SourceDataLine.class, af);
        try {
            line = (SourceDataLine)AudioSystem.getLine(info);
            line.open(af);
        } catch (Exception ex) {            
            AppState.logDebug("static SourceDataLine getLine(AudioFormat audioFormat):"+ex.getMessage());
            JOptionPane.showMessageDialog(null, "Nefunkcni zvuk");            
            return null;
        }
        return line;
    }
}
