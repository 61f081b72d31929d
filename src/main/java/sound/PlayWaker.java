package sound;

/**
 * Waits for each flash time in Play and advances both flash counters. There is no timeout.
 */
final class PlayWaker extends Thread{
    
    private Play play;
    
    PlayWaker(Play play0){
        play = play0;
    }
    
    
    public final void run(){
        Play.running = true;
        System.out.println("START Waker");
        
        while(Play.running){
            try{
                while(play.mflashCount >= play.flashHits){
                    sleep(1);
                }
                
                // flashTimes are seconds since startTime. The thread sleeps until about 2 ms
                // before each one and then spins.
                while( (play.delayMs=
                        (long)(play.flashTimes[play.flashCount]*1000 - (System.currentTimeMillis()-play.startTime) )) >0){
                    if(play.delayMs > 3){
                        sleep(play.delayMs-1-1);
                    }
                }
                
                // Only the first history.length delays are recorded.
                if(play.historyIndex < play.history.length)
                    play.history[play.historyIndex++] = play.delayMs;
                
                play.flashCount++; play.mflashCount++;
                // Once flashTimes is exhausted, Play.access$900 is called with 0 before the next
                // lookup.
                if(play.flashCount >= play.flashTimes.length){Play.access$900(play, 0);}
                System.out.println(play.flashCount % 10);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        Play.running = false;
    }
}
