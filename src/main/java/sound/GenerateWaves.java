/*
 * Produces white noise as 16-bit signed little-endian stereo at 44100 Hz. Each channel's amplitude
 * is shaped by QSound.envelope at 0.2 Hz, and the left channel's envelope is offset by π, half a
 * period from the right. main writes this noise straight to an opened SourceDataLine and reads
 * single keys from standard input between blocks. read() serves the same signal byte by byte from
 * a 2048-byte buffer that it refills, so it never returns -1, and getLength returns 0.
 */
package sound;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public class GenerateWaves extends InputStream implements LengthSource {
    private byte[] buffer = new byte[2048];
    private int readPos = 0;
    private int bufferLength = 0;
    private int t = 0;
    private double time; // cas ve vterinach
    private QSound sound = new QSound(1,1,1,1,4,1,0);

/**
 * Testovaci prehravani sumu na zvukove lince.
 * @param args 
 */
   public static void main(String[] args) {

      AudioFormat af;
      af = new AudioFormat(44100.0F, 16, 2, true, false);
      byte [] b = new byte[4096];
      DataLine.Info info;
      SourceDataLine line = null;
      try { // vytvoreni pipy
         info = new DataLine.Info(SourceDataLine.class, af);
         line = (SourceDataLine)AudioSystem.getLine(info);
         line.open(af);
         if(line != null) {
            line.start();
            int i = 0, c = 0;
            char ch = ' ';
            double f = 0.2;
            int t = 0;
            QSound sound = new QSound(1,1,1,1,4,1,0);
            boolean rightC = false, leftC = false;
            System.out.println("START SOUND LINE (s = stop, r,l = select channel)");
            // The loop ends only on the key s, because i is set to b.length before every write.
            // Each pass reads at most one key and then writes 1024 frames, about 23 ms of sound.
            while(ch != 's' && i != -1) {
               // zde vlastni prehravani zvueku
               if(System.in.available() > 0) {
                  ch = (char)System.in.read();
                  // l zeroes w, the second sample of each frame, and so keeps only the left
                  // channel. r zeroes v, b restores both, and digits 0 to 5 set the envelope depth
                  // index.
                  if(ch == 'r') {
                     rightC = true; leftC = false;
                  }
                  else if(ch == 'l') {
                    rightC = false; leftC = true;
                  }
                  else if(ch == 'b') {
                    rightC = false; leftC = false;
                  }
                  else if(ch >= '0' && ch < '6') {
                    sound.setDepthIndex(ch - '0');
                  }
               }
               i = b.length;
               for(c = 0; c < b.length / 4; c++) {
                  double time = t++ / 44100.0;
                  double v = 32768.0 * Math.random()
                          * sound.envelope(2 * Math.PI * time * f + Math.PI);
                  double w = 32768.0 * Math.random()
                          * sound.envelope(2 * Math.PI * time * f);
                  if(leftC) w = 0;
                  else if(rightC) v = 0;
                  // A double cast to byte passes through int. For v = 1000.7, v / 256 gives the
                  // high byte 3, and v % 256 gives 232.7, stored as 0xE8; 3 * 256 + 232 = 1000.
                  // The low byte is stored first to match the little-endian format.
                  byte vl = (byte)(v / 256);
                  byte vr = (byte)(v % 256); 
                  byte wl = (byte)(w / 256);
                  byte wr = (byte)(w % 256);
                  b[c * 4] = vr;
                  b[c * 4 + 1] = vl;
                  b[c * 4 + 2] = wr;
                  b[c * 4 + 3] = wl;
               }
               if(i != -1)
                  line.write(b, 0, i);
            }
            line.drain();
            line.stop();
            line.close();
         }
      }
      catch(LineUnavailableException ex) {
         ex.printStackTrace();
      }
      catch(IOException ioe) {
         ioe.printStackTrace();
      }
   }

    public GenerateWaves() {
    }

    @Override public int read() {
        byte res;
        // Refills the 2048-byte block, 512 stereo frames, once every byte has been taken.
        // readPos == bufferLength == 0 at the start forces the first fill.
        if(readPos == bufferLength) { // vypocet noveho bloku vzorku
           double f = 0.2;
           bufferLength = buffer.length;
           readPos = 0;
           int c;
           for(c = 0; c < buffer.length / 4; c++) {
              // t counts frames across refills, so the envelope phase carries on from one
              // 512-frame block into the next without a jump.
              time = t++ / 44100.0;
              double v = 32768.0 * Math.random()
                      * sound.envelope(2 * Math.PI * time * f + Math.PI);
              double w = 32768.0 * Math.random()
                      * sound.envelope(2 * Math.PI * time * f);
              byte vl = (byte)(v / 256);
              byte vr = (byte)(v % 256); 
              byte wl = (byte)(w / 256);
              byte wr = (byte)(w % 256);
              buffer[c * 4] = vr;
              buffer[c * 4 + 1] = vl;
              buffer[c * 4 + 2] = wr;
              buffer[c * 4 + 3] = wl;
           }
        }

        res = buffer[readPos];
        readPos++;
        // 0 to 255, so that only the end gives -1
        return res & 0xFF;
    }


    /**
     * 0 reports no fixed length, since this noise has no end.
     */
    @Override public final long getLength() {
        return 0;
    }
}
