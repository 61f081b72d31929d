/*
 * Produces a 16-bit little-endian tone stream from a DataXY. Series 2's segment types pick the
 * tone through QSound, series 0's values, interpolated over time, set the rate of the QSound
 * envelope, and output stops at the last time of series 0.
 */
package sound;

import sirius.DataXY;

public class GenerateSound extends java.io.InputStream implements LengthSource{


    public static void main(String[] args) {
    }

    private DataXY data;
    /**
     * Samples produced so far; time is this divided by 44100.
     */
    private long sampleToDo;
    private int dataT, dataF;
    private QSound sound;
    private double time;
    private double x1, x2, y1, y2;
    private double ft;
    private double fm;
    private int lowByte, highByte;
    private boolean highNext;

    private double rate;
    private double tm;

    /**
     * Together with highNext, cycles read through four states: a sample is computed every fourth
     * call and its low and high bytes are each given out twice, after one leading pair of zero
     * bytes.
     */
    private boolean toggle;


    @Override
    public int read() {
        if (toggle) {
            if (highNext) {
                toggle=false;
                highNext = false;
                return highByte;
            } else {
                
                // up to the last time of series 0
                if (sampleToDo < data.xValues[0][data.pointCounts[0]-1]*44100) {

            time = (double)sampleToDo/44100;

            // Passing a series 0 point loads the next segment for interpolation; running off the
            // end returns -1.
            if (data.xValues[0][dataT] <= time) {
                dataT++;
                if (dataT >= data.pointCounts[0]) {
                    System.out.println("iT break; data.length, iData"+0L+", "+sampleToDo);
                    return -1;
                }
                x2 = data.xValues[0][dataT];
                x1 = data.xValues[0][dataT-1];
                y2 = data.yValues[0][dataT];
                y1 = data.yValues[0][dataT-1];
                System.out.println("fm:"+0.0+",time[iT]: "+data.xValues[0][dataT]+" curr: "+time+",x1:"+x1+",x2:"+x2+",y1:"+y1+",y2:"+y2);
            }

            // Reaching a series 2 point builds a QSound from its segment type, with a target
            // frequency of note frequency times octave.
            if (data.xValues[2][dataF] <= time) {
                sound = new QSound(data.segmentTypes[2][dataF]);
                ft = QSound.frequencies[sound.getNote()]*sound.getOctave();
                System.out.println("ft: "+ft+" curr: "+time);
                dataF++;
                if (dataF >= data.pointCounts[2]) {
                    System.out.println("iS break; data.length, iData"+0L+", "+sampleToDo);
                    return -1;
                }
            }
            // Only waveform 1 updates u; for any other, the previous sample is sent again.
            if (sound.getWaveform()==1) {

              // modulation value interpolated at the current time
              double y = y1 + (y2 - y1) * ((time - x1)/(x2-x1));

              u = 0.4 * sound.envelope(2*Math.PI*rate*(time-tm))*QSound.sine(2*Math.PI*fm*(time-to));

              // switch to the new frequency only at a zero crossing
              if (ft!=fm) {
                  if (uo<0 && u>=0 || u==0) {
                      fm = ft;
                      to = time;
                  }
                  uo = u;
              }

              if (vt < time) {
                  tm = time;
                  // The rate is y rounded to one decimal, so 2.34 gives 2.3, and holds until vt,
                  // one period later.
                  rate  = 0.1*java.lang.Math.round(y*10);

                  vt = time + 1/rate;
              }

              if (u<=-1 || u>=1) {
                  System.out.println("u out: "+u);
              }

            }

            int signedData;
            // Example: u 0.4 gives 13107, sent as 0x33 and 0x33.
            signedData = (int) (u*32768.0);

            highNext = true;


                lowByte = signedData & 0xFF;
                highByte = signedData >> 8 & 0xFF;
                sampleToDo++;
            return lowByte;
                } else {
                    return -1;
                }
            }
        } else {
            if (highNext) {
                toggle=true;
                highNext = false;
                return highByte;
            } else {
                highNext = true;
                return lowByte;
            }
        }
    } 

    public final long getLength() {
        return 0;
    }




    /**
     * Waveform state carried between calls; vt starts at 0, so the rate is first set on a sample
     * after time 0.
     */
    private double u;
    private double uo;
    private double to;
    private double vt;

    public GenerateSound(DataXY data) {
        super();
        this.data = data;
    }

}
