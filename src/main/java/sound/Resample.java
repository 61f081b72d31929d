package sound;

import java.io.IOException;
import java.io.InputStream;

/**
    A class that resamples 16 bit little-endian sound read from a
    GenerateMusic source using linear interpolation. The output is
    16 bit signed little-endian sound with the given number of channels.
*/
public class Resample extends InputStream
   {
       
    /**
     * Each per-channel array has two slots, index 0 for left and 1 for right.
     */
    private int[] prevWeighted = new int[2];
    private int[] nextWeighted = new int[2];
    // left and right channel indecies
    private int[] sampleIndex = new int[2];
    private int[] phaseAccum = {0, 0};
    
    // phase accumulator step size 
    private int step;
    
    private GenerateMusic source;
    // number of channel and switch to other one channel
    private int channel = 0;
    private boolean lowByteNext = true;
    
    private int channelCount;
    
    private short[] previousSample = new short[2];
    private short[] currentSample = new short[2];
    private short[] lastSample = new short[2];

    // members needed to calculate and hold 16 bit output 
    private int lowByte;
    private int highByte;

    private int lowInput;
    private int highInput;

    /**
        Creates a resampling input stream. 
        @param ratio output sample rate divided by the input sample
            rate. Higher ratio gives lower pitch.
        @param inputStream audio source
        @param channelCount 2 for stereo, 1 for mono    
    */
    public Resample(double ratio, GenerateMusic inputStream, int channelCount)
       {
           configure(ratio, inputStream, channelCount);
       }

    public final void configure(double ratio, GenerateMusic inputStream, int channelCount)
       {
        
        // inverse of ratio,
        // adjusted to phaseAccum format by left shift
        step = (int) (1/ratio * 32768 + 0.5);
        
        // set zero phase
        // set index = 0
        for (int c = 0; c < phaseAccum.length; c++) {
           phaseAccum[c] = 0;
        }
        channel = 0;       
        // Both indexes start at 0 to match phaseAccum. The first computeSample therefore reads no
        // input and returns 0.
        sampleIndex[0] =  phaseAccum[0] >> 15;
        sampleIndex[1] =  phaseAccum[1] >> 15;
        
        this.channelCount = channelCount;
        this.source = inputStream;
        
        lowByteNext = true;
    }

    // the 15 low order bits represent the fractional part of
    // a resampling index
    //
    // accumFractionMask = binary 111111111111111 = 32767
    private final static int accumFractionMask = (1 << 15) - 1;

    // this method computes a single 16 bit resampled sound 
    private int computeSample()
       {
        // Returns fractional part
        int partIndexFract = phaseAccum[channel] & accumFractionMask;

        int newIndex = phaseAccum[channel] >> 15;

        // skip over old samples
        

        if (newIndex > sampleIndex[channel])
           previousSample[channel] = lastSample[channel];

        while (newIndex > sampleIndex[channel])
           {
            try
               {
                lowInput = source.nextByte();
                highInput = source.nextByte();
            
                // The input is little-endian, so the low byte is read first.
                currentSample[channel] = (short)(
                           ((highInput & 0xFF) << 8) +
                           ((lowInput  & 0xFF) ));

                // save last sample
                lastSample[channel] = currentSample[channel];
               }
            catch (IOException e)
               {
                System.out.println("Resample error");
                return 0;
               }

                // update index
                sampleIndex[channel]++;
           }
        
        // The two weights sum to 32768. For example, fraction 8192 gives 0.75 * previous + 0.25 *
        // current, and the largest product (2^30) still fits an int.
        prevWeighted[channel] = previousSample[channel] * ( 32768 - partIndexFract);
        nextWeighted[channel] = currentSample[channel] * partIndexFract;
        int total = prevWeighted[channel] + nextWeighted[channel];
        
        // integer devide (32768/2**15 = 1) + rounding
        int result = (total + 16384) >> 15;
        if (result > 32767)
           {
            System.out.print ("-");
            result = 32767;
           }
        else if (result < -32768)
           {
            System.out.print ("+");
            result = -32768;
           }

        phaseAccum[channel] += step;

        // The accumulator is pulled back by 4096 samples so it never grows toward int overflow.
        // sampleIndex is pulled back by the same 4096 to match the reduced position.
        if (newIndex >= 4096)
           {
            // adjust overflow (leaving fractional remainder)
            phaseAccum[channel] -= 4096 << 15;
            sampleIndex[channel] -= 4096;
           }
        return result;
       }
    
    /**
        Must be public so it can override the read method in
        the InputStream class.         
    */    
    @Override
    public int read()
       {
        // Once the source is finished, this returns 0 indefinitely and never -1.
        if (source.finished)
            return 0;
        
        // Each sample goes out low byte first. The channel advances after the high byte, so stereo
        // output interleaves left then right.
        if (lowByteNext)
           {
            int newSample = computeSample();
            highByte = (0xFF & (newSample >> 8));
            lowByte = newSample & 0xFF;
            
            lowByteNext = false;
            return lowByte;
           }

        channel++;
        if (channel >= channelCount) channel = 0;      
        lowByteNext = true;
        return highByte;
       }

    public static void main(String[] args)
       {
           
       }
   }
