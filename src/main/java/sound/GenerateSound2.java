package sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import sirius.AppState;
import sirius.DataXY;

/**
 * Zakodovani primeho audio signalu
 * 
 */
public class GenerateSound2
        extends InputStream
        implements InfoSource, LengthSource, ParamSink {
    
   /** Hlasitost zvuku, interval <0,1>
    */ 
   private double volume = 0.4;
   /** Data se zvukem (prvni serie je percepcni signal) */
   private DataXY data = null;
   /** Delka streamu ve vzorcich */
   private long length;    
   /** Hlavni citac vzorku */
   private long iData = 0; 
   /** Citac casovych vzorku */
   private int iT = 0;
   /** Citac segmentu zvuku */
   private int iSound = 0;
   /** Parametry zvuku */
   private QSound sound = null;
   /** Aktualni cas odvozeny od poctu vzorku a vzorkovaci frekvence */
   private double time = 0;
   /** Hladina regulnho signalu v minulem a novem vzorku */
   private double t0, t1, v0, v1;
   /** Hladina signalu zvuku v minulem a novem bode */
   private double tSound0, tSound1, vSound0, vSound1;
   /** Kmitocet tonu [Hz] */
   private double f = 0;
   /** Aktualni vzorek signalu */
   private double l = 0;
   
   /** Byl-li uz vracen dolni bajt vzorku */
   private boolean lowReturned = false;
   /**
    * Bytes of the last rendered sample, handed out by read().
    */
   private int iLow, iHigh;

   /** Prehravac, kteremu se hlasi cas nabehu obalky */
   private PlaySound player = null;
   
   /** Kmitocet nosne vlny */
   private double f0 = 1000;
   /** Levy a pravy vzorek z minule iterace cyklu */
   private double la, ra;
   /** Cas zmeny frekvence nosne vlny */
   private double t2 = -1;
   /** Faze levoho a praveho kanalu */
   private double s0 = 0, leftf = 0, rightf = 0, s1, s2;
   /** true pro levy kanal, false pro pravy */
   private boolean leftChannel = true;
   
   private InputStream musicStream;
   /** Dolni a horni bajt vzorku hudby */
   private int musicLow;
   private int musicHigh;
   private double fFlash = 0;
   private double e1;
   private String info = "";
   
   /** 
    * Creates a new instance of GenerateSound2 
    * @param data serie se zvukem, prvni serie s daty je percepcni
    */
   public GenerateSound2(DataXY data) {
      this.data = data;
      // Length in sample frames: the last time of series 0 in seconds times 44100, so 10 s gives
      // 441000. Series 0 needs at least one point.
      this.length = (long)(data.xValues[0][data.pointCounts[0]-1] * 44100.0);
      t1 = 0; v1 = 0; tSound1 = 0; vSound1 = 0;
   }

   public GenerateSound2(DataXY data, PlaySound player, double volume) {
      this(data);
      this.player = player;
      this.volume = volume;
   }

   /**
    * Cteni zvukoveho streamu z 3. serie DataXY objektu.
    * Signal je 16bit PCM, stereo.
    * @return dalsi bajt zvukoveho PCM signalu
    * @throws java.io.IOException
    */
    @Override
    public int read() throws IOException {
      // Each stereo frame takes four calls: left low byte (renders left), left high byte, right
      // low byte (advances iData, renders right), right high byte. iData therefore moves one step
      // per frame, and the bytes come out little-endian, left then right.
      if(leftChannel) { // leva => prava
          if(lowReturned) { // druha iterace cyklu a bajt
              leftChannel = false;
              lowReturned = false;                
              return iHigh;
          }
          else { // prvni iterace                
                lowReturned = true;
                renderSample(true/*channel=left*/);
                return iLow;
          }
      }
      else { // prava => leva
          if(lowReturned) { // druha iterace cyklu
              leftChannel = true;
              lowReturned = false;                      
              return iHigh;
          }
          else { // prvni iterace                
                lowReturned = true;                
                iData = iData + 1;
                renderSample(false/*channel=right*/);
                return iLow;
          }          
      }
   }

    // zde je vypocet audio vzorku
   private int renderSample(boolean channel) throws IOException {
        int result;
          if(iData < length) {
              // --- vypocet casu vzorku ze vzorkovaci frekvence
              time = iData / 44100.0;
              // At most one control point is passed per sample; points closer together than one
              // sample are caught up over the following samples.
              if(data.xValues[0][iT] <= time) { // vyhleda dalsi moznou zmenu ovladaciho signalu
                  iT = iT + 1;
                  if(iT >= data.pointCounts[0]) {
                      System.out.println("iT break; data.length, iData" + length +
                              ", " + iData);
                      // zastav: this and every later byte is -1, as at the data end below
                      length = iData; iLow = -1; iHigh = -1;
                      return -1;
                  }
                  t1 = data.xValues[0][iT]; t0 = data.xValues[0][iT - 1];
                  v1 = data.yValues[0][iT]; v0 = data.yValues[0][iT - 1];
              }

              // sound is first set here and is read on every sample below, so series 2 has to
              // start no later than time 0.
              if(data.xValues[2][iSound] <= time) {
                  // --- v serii 2 hleda dalsi zvukovou zmenu, kterou vygeneruje novy zvuk
                  sound = new QSound(data.segmentTypes[2][iSound]);
                  info = QSound.describe(data.segmentTypes[2][iSound]);

                  if(sound.getWaveform() == 1) { // ton
                      f = sound.getOctave() * QSound.frequencies[sound.getNote()];
                      musicStream = null;
                  }
                  if(sound.getWaveform() == 2) { // hudba
                    ArrayList songs = new ArrayList();
                    songs.add(AppState.soundFiles.get(sound.getPatch()));
                    musicStream = new GenerateMusic(songs, true/*loop*/);
                  }
                  iSound = iSound + 1;
                  if(iSound >= data.pointCounts[2]) {
                      length = iData; iLow = -1; iHigh = -1;
                      return -1; // zastav, as above
                  }
                  tSound1 = data.xValues[2][iSound]; tSound0 = data.xValues[2][iSound - 1];
                  vSound1 = data.yValues[2][iSound]; vSound0 = data.yValues[2][iSound - 1];
              }
              // ---- dle zvukoveho typu vlny
              if(sound.getWaveform() == 1 ||
                 sound.getWaveform() == 2) {
                  double rt = time - tSound0; // od posledni zmeny zvukoveho signalu
                  // --- amplituda zvuku
                  double e = vSound0 + (vSound1 - vSound0) * (rt /
                          (tSound1 - tSound0));
                  // vstupni signal m(t)
                  rt = time - t0; // od posledni zmeny regulacniho signalu
                  // Linear interpolation: t0=1, t1=3, v0=10, v1=20 at time 2 gives 15. Equal
                  // neighbouring times divide by zero, which gives infinity or NaN, not an
                  // exception.
                  double m = v0 + (v1 - v0) * (rt /
                          (t1 - t0));                  
                  double w = 0;
                  if(musicStream == null) { // ton
                    if (sound.getPanIndex() == 0)
                        if (channel == true)
                            w = QSound.sine(2*Math.PI*leftf*(time - s0));
                        else
                            w = QSound.sine(2*Math.PI*rightf*(time - s1));
                    else if (sound.getPanIndex() == 1)
                        if(channel == true)
                        	w = QSound.sine(2*Math.PI*leftf*(time - s0));
                        else
                            w = QSound.sine(2*Math.PI*rightf*(time - s1));
                  }
                  else { // hudba
                     musicLow = musicStream.read();
                     musicHigh = musicStream.read();
                     // Music bytes arrive low byte first, and the short cast restores the sign:
                     // 0x00,0x80 gives -32768, i.e. -1.0. Each call takes one sample, so the left
                     // and right calls take consecutive samples.
                     w = (short)(((musicHigh & 0xFF) << 8) + (musicLow & 0xFF)) / 32768.0;
                  }
                  // obalka s kmitoctem nosne vlny f0
                  e1 = sound.envelope(2 * Math.PI * f0 * (time - s2));
                  // hlaseni nabehu obalky prehravaci
                  if(player != null && channel == true) {
                        // Reports the time at which the envelope rises through 0.5. It is tracked
                        // only on the left call, so it fires once per frame. At the restart
                        // (time == s2) the envelope is at 0.5 falling, which is no rise.
                        if(fFlash < 0.5 && e1 >= 0.5 && time != s2)
                            player.setStreamValue(time);
                        fFlash = e1;
                  }
                  if (sound.getPanIndex() == 0) {
                    // Pan index 0 applies the carrier envelope e1; pan index 1 leaves it out.
                    l = e / 100 * volume * e1 * w;
                    if(channel == true) { // leva
                        if(f != leftf) {
                            // A pending frequency change waits until the output crosses upward
                            // through zero or is exactly zero. It then restarts the phase at this
                            // time and emits 0, so the sine changes frequency without a jump in
                            // level.
                            if(la < 0 && l >= 0 || l == 0) {
                                leftf = f; s0 = time; l = 0;                    
                            }
                            la = l;
                        }
                    }
                    else if(f != rightf) { // prava
                        if(ra < 0 && l >= 0 || l == 0) {
                            rightf = f; s1 = time; l = 0;
                        }
                        ra = l;
                    }
                  }
                  else if (sound.getPanIndex() == 1) {
                    l = e / 100 * volume * w;
                    if(channel == true) { // leva
                        if(f != leftf) {
                            if(la < 0 && l >= 0 || l == 0) {
                                leftf = f; s0 = time; l = 0;                    
                            }
                            la = l;
                        }
                    }
                    else if(Math.abs(f + f0 - rightf) > 0.00001) { // prava
                        if(ra < 0 && l >= 0 || l == 0) {
                            rightf = f + f0; s1 = time; l = 0;
                        }
                        ra = l;
                    }
                  }
                  // zmena kmitoctu nosne dle regulacniho signalu
                  if(t2 < time) {                      
                     f0 = 0.1 * Math.round(m * 10); s2 = time;
                     t2 = time + 1 / f0;
                  }
                    
                  if(l <= -1 || l >= 1)
                        System.out.println("u out: " + l);                      
              }
              // Only -1 <= l < 1 fits 16 bits. For example, -0.5 gives -16384, with low byte 0x00
              // and high byte 0xC0.
              int iL = (int)(l * 32768.0); // vstupni a vystupni rozsah <-1.,1.>
              iLow = iL & 0xFF;
              iHigh = iL >> 8 & 0xFF;              
              result = iLow;
          }
          else { // data konec          
              // Past the end both bytes are -1, so every later read() returns -1.
              iLow = -1; iHigh = -1;
              result = -1;              
          }
      return result;
   }   

   public static void main(String [] args) {
   }
   
   // vlastnosti podst.tridy ----------------------------------------------    
    @Override public final long getLength() {
        // Twice the frame count: 441000 frames give 882000.
        return length << 1;
    }

    @Override public final String getInfo() {
        // f0 shown to one decimal.
        double fr = (double)Math.round(f0 * 10) / 10;              
        return "fr.: " + fr + " Hz, \n" + info;
    }

    /**
     * Only id 0 is handled; other ids, such as the music volume id 1, are ignored.
     */
    @Override public final void setParameter(int id, double value) {
      if(id == 0) // 0 = hlasitost zvuku
        this.volume = value;
    }

}
