/*
 * Plays a 200 Hz sine tone through a line it opens and stores in Tone.line, as 8-bit signed mono
 * at 44100 Hz. It produces 44100000 samples, 1000 seconds. Samples collect in tone.buffer, 441
 * bytes or 10 ms, which is written whenever full. The line's free space and size are printed now
 * and then.
 */
package sound;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;

final class ToneGenerator extends Thread{
    private Tone tone;
    private int byteCount = 0;
    
    ToneGenerator(Tone tone){
        this.tone = tone;
    }
    
    public final void run(){
        float sampleRate = 44100;
        tone.buffer = new byte[441];
        AudioFormat format = new AudioFormat(sampleRate,8,1,true,false);
        
        try{
            Tone.line = AudioSystem.getSourceDataLine(format);
            Tone.line.open(format);
        }catch(LineUnavailableException e){
            e.printStackTrace();
            // Without a line there is nothing to play, so the thread ends.
            return;
        }
        
        //main loop
        Tone.line.start();
        System.out.println("Start");
        
        System.out.print(Tone.line.available()+",");
        System.out.print(Tone.line.getBufferSize()+"[buf],");

        for(int i = 0; i < 1000 * sampleRate; i++){
            // Every 1000 samples, waits until at least 10000 bytes are free so the next writes
            // find room.
            if(i % 1000 == 0){
                while(Tone.line.available() < 10000){
                    try {
                        sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // One period is 44100/200 = 220.5 samples. At i=55, near the peak, this gives 19.9999,
            // cut to 19.
            tone.buffer[byteCount++] = (byte)(20.0*Math.sin(2.0*Math.PI*(i/(sampleRate/200))));
            if(byteCount >= tone.buffer.length){
                Tone.line.write(tone.buffer, 0, tone.buffer.length);
                byteCount = 0;
            }
            // Prints free space once every 10000 samples.
            if((i % 10000) == 10){
                System.out.print(Tone.line.available()+",");
                System.out.print(Tone.line.getBufferSize()+"[buf],");
            }
        }
        // The 44100000 samples are exactly 100000 buffers, so none are left unwritten before
        // draining.
        Tone.line.drain();
        Tone.line.stop();
        Tone.line.close();
    }
}
