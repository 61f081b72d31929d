/*
 * Drives a BitBang output in step with the sample times that StreamPlayer collects, running as its
 * own thread. It shares StreamPlayer's fields: it waits while count has caught up with
 * sampleCount, then waits until samples[index] seconds after startTime and logs the final delay in
 * tickLog. After that it steps index around the ring and, when bbStart gave 0, pulses the output.
 * It ends when StreamPlayer.playing turns false or no new sample comes.
 */
package sound;

final class BitBangWaker extends Thread{
    
    private StreamPlayer player;
    
    BitBangWaker(StreamPlayer player){
        this.player = player;
    }
    
    private int result = -1;
    
    private BitBang bitBang;
    
    public final void run(){
        StreamPlayer.playing = true;
        System.out.println("START Waker");
        bitBang = new BitBang();
        // Only a result of 0 lets the loop pulse the pins and lets bbStop run at the end.
        result = bitBang.bbStart();
        
        int conseqSleeps = 0;
        
        while(StreamPlayer.playing){
            try{
                // give up once no new sample has arrived for about a second
                while(player.count >= player.sampleCount){
                    sleep(1);
                    conseqSleeps++;
                    if(conseqSleeps > 1000) break;
                }
                // This break leaves the outer loop, ending the thread.
                if(conseqSleeps > 1000) break;
                conseqSleeps = 0;
                
                // With samples[index] at 2.5 and 2400 ms gone, delay is 100, so it sleeps 98 ms
                // and then spins.
                while( (player.delay=
                        (long)(player.samples[player.index]*1000 - (System.currentTimeMillis()-player.startTime) )) > 0){
                    if(player.delay > 3) {
                        sleep(player.delay-1-1);
                    }
                }
                
                if(player.logIndex < player.tickLog.length)
                    player.tickLog[player.logIndex++] = player.delay;
                
                player.index++; player.count++;
                // Wraps at the same length addSample wraps at, so both read and write the same
                // ring.
                if(player.index >= player.samples.length) player.index = 0;
                
                if(result == 0){
                    bitBang.bbSet((byte)0x00);
                    try{
                        sleep(2);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    // The output is held at 0x00 for about 2 ms before returning to 0x03.
                    bitBang.bbSet((byte)0x03);
                }
                
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if(result == 0)
            bitBang.bbStop();

        StreamPlayer.playing = false;
    }
}
