package sound;

/**
 * Waits for each flash time in Play and advances both flash counters. There is no timeout.
 */
final class PlayWaker extends Thread{
    
    private Play play;
    
    PlayWaker(Play play){
        this.play = play;
    }
    
    
    public final void run(){
        Play.running = true;
        System.out.println("START Waker");
        
        while(Play.running){
            try{
                while(play.mflashCount >= play.flashCount){
                    sleep(1);
                }
                
                // t holds seconds since t0. The thread sleeps until about 2 ms
                // before each one and then spins.
                while( (play.delayMs=
                        (long)(play.t[play.iMyFlash]*1000 - (System.currentTimeMillis()-play.t0) )) >0){
                    if(play.delayMs > 3){
                        sleep(play.delayMs-1-1);
                    }
                }
                
                // Only the first history.length delays are recorded.
                if(play.iH < play.history.length)
                    play.history[play.iH++] = play.delayMs;
                
                play.iMyFlash++; play.mflashCount++;
                // Once t is exhausted, iMyFlash wraps to 0 before the next lookup.
                if(play.iMyFlash >= play.t.length){play.iMyFlash = 0;}
                System.out.println(play.iMyFlash % 10);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        Play.running = false;
    }
}
