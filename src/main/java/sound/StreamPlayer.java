package sound;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Copies source bytes to the line in 4 KB blocks. Playback and the BitBangWaker start once the
 * line buffer is half full or the source has ended.
 */
final class StreamPlayer extends Thread{

    volatile boolean stopped = false;
    private SourceDataLine line;
    public static volatile boolean playing = true;
    int index = 0, count = 0;
    long delay;
    long[] tickLog = new long[9];
    int logIndex = 0;
    private int readCount = 0;
    private int writeIndex;
    /**
     * Ring buffer of sample times in seconds. writeIndex wraps, but sampleCount keeps counting
     * every sample added.
     */
    double[] samples = new double[100000];
    int sampleCount = 0;
    private boolean started = false;
    long startTime = -1;
    public BitBangWaker waker;
    private InputStream source;

    public final void addSample(double sample){
        samples[writeIndex++] = sample;
        if(writeIndex >= samples.length)
            writeIndex = 0;
        sampleCount++;
    }
    
    public StreamPlayer(String name, SourceDataLine line, InputStream source){
        super(name);
        this.line = line;
        this.source = source;
    }

    public final void run(){
        int pos = 0;
        int byte0 = 0;
        byte[] buffer = new byte[4*1024];

        AudioFormat format = new AudioFormat(44100,16,2,true,false);
        
        // Replaces the line given to the constructor. With a null line, or one that does not open,
        // reading continues but nothing is played.
        line = PlaySound.getSharedLine();
        
        try{if(line != null) line.open();}catch(LineUnavailableException e){e.printStackTrace(); line = null;}

        System.out.println("START SOUND LINE " + line);
        
        // 100 is used only when there is no line; otherwise the limit is half the line buffer.
        int autoDrainThreshold = 100;
        if(line != null){
            autoDrainThreshold = line.getBufferSize() / 2;
        }
        
        if(line != null)
            System.out.println("SoundTime[ms]:" + line.available() + " 50%:"+autoDrainThreshold+" bufsize:" + line.getBufferSize());

        
        while (!stopped  &&  byte0 != -1) {
            try{byte0 = source.read(); readCount++;}catch(IOException e){byte0=-1;e.printStackTrace();}
            
            buffer[pos++] = (byte)byte0;
            if(pos >= buffer.length || byte0 == -1){
                // The stored -1 is dropped and the length is rounded down to whole 4-byte frames,
                // so 1027 bytes become 1024.
                if(byte0 == -1){ //end of stream detected
                    pos--;
                    pos /= 4; pos *= 4; //align to nearest sample
                }
                if(pos > 0 && line != null) line.write(buffer,0,pos);
                Thread.yield();
                pos = 0;
                // start playback and flashing once the line buffer is half filled or the source
                // has ended
                if(!started
                              && (line == null || line.available()<autoDrainThreshold || byte0 == -1)
                              )
                {
                    System.out.println("START PLAY & FLASH");
                    if(line != null)line.start(); startTime = System.currentTimeMillis(); started = true;
                    this.waker = new BitBangWaker(this);
                    this.waker.setPriority(MAX_PRIORITY);
                    this.waker.start();
                    this.waker.setPriority(MAX_PRIORITY);
                }
            }
            if(readCount % (5*88200) == 100){
            }
        }
        int conseqSleeps = 0;
        // After the source ends, the thread waits until the waker clears playing.
        while(byte0 == -1 && playing){
            try{
                sleep(1);
                conseqSleeps++;
                if(conseqSleeps % 1000 == 0) System.out.print("*");
            }catch(InterruptedException e){break;}
        }
        
        // playing is cleared only if a waker was started.
        if(waker != null) StreamPlayer.playing = false;

        // Drain lets the queued audio play out before the line closes.
        if(line != null){line.drain(); line.stop(); line.close();}
        
        System.out.println("STOP");
    }
}
