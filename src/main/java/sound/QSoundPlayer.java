package sound;

import javax.sound.sampled.SourceDataLine;

/**
 * Builds a continuous tone from the QSound settings as 16-bit stereo at 44100 Hz until stopped is
 * set.
 */
final class QSoundPlayer extends Thread{
    private QSound source = null;
    volatile boolean stopped = false;
    private byte[] buffer = new byte[4096];
    private SourceDataLine line;
    
    public QSoundPlayer(String name, QSound source, SourceDataLine line){
        super(name);
        this.source = source;
        this.line = line;
    }
    
    public final void run(){
        int readCount = 0;
        double a,b,theta0=0.0;
        int time = 0;
        
        System.out.println("START SOUND LINE (s = stop, r,l = select channel)");
        
        while(!stopped && readCount != -1){
            // The lock is held so that note, octave and envelope are read together for each
            // block.
            synchronized(source){
                readCount = buffer.length;
                double freq = QSound.frequencies[source.getNote()];
                freq *= source.getOctave();
                // Each frame is 4 bytes, so 4096 bytes hold 1024 frames, about 23 ms.
                for(int i = 0; i < buffer.length/4; i++){
                    theta0 = (time++)/44100.0;
                    a = PlaySound.sine(theta0*2*Math.PI*freq);
                    // The sample is scaled to the 16-bit range and then shaped by an envelope that
                    // runs at 5 cycles per second.
                    a *= 32768; a *= source.envelope(theta0*2*Math.PI*5.0);
                    b = PlaySound.sine(theta0*2*Math.PI*freq);
                    b *= 32768; b *= source.envelope(theta0*2*Math.PI*5.0);
                    
                    // The high byte is a>>8 and the low byte is a's lowest 8 bits, so a=300 gives 1
                    // and 44, and a=-300 gives -2 and 0xD4.
                    byte ia1 = (byte)((int)a >> 8); byte ia2 = (byte)((int)a);
                    byte ib1 = (byte)((int)b >> 8); byte ib2 = (byte)((int)b);

                    // 16 bit little endian, left and right channel
                    buffer[i*4] = ia2; buffer[i*4+1] = ia1;
                    buffer[i*4+2] = ib2; buffer[i*4+3] = ib1;
                }
            }
            
            // readCount is always buffer.length here, so only stopped ends the loop.
            if(readCount!=-1) line.write(buffer,0,readCount);
            
            Thread.yield();
        }
        line.drain();
        line.stop();
        line.close();
    }
}
