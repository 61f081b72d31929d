/*
 * Wakes at each crossing recorded in PlaySound while PlaySound.enabled holds. It waits while
 * mirrorFlashCount has caught up with crossingCount. Then it sleeps until about two milliseconds
 * before crossingTimes[flashCount], given in seconds after startTime, and spins the rest. The last
 * delay is logged in delayHistory and both counters advance.
 */
package sound;

final class PlaySoundWaker extends Thread{
    
    private PlaySound playSound;
    
    PlaySoundWaker(PlaySound playSound){
        this.playSound = playSound;
    }
    
    
    public final void run(){
        playSound.enabled = true;
        System.out.println("START Waker");
        
        while(playSound.enabled){
            try{
                // Waits with no time limit; only a new crossing lets it go on.
                while(playSound.mirrorFlashCount >= playSound.crossingCount){
                    sleep(1);
                }
                
                while( (playSound.delayMs=
                        (long)(playSound.crossingTimes[playSound.flashCount]*1000 - (System.currentTimeMillis()-playSound.startTime) )) >0){
                    if(playSound.delayMs > 3){
                        sleep(playSound.delayMs-1-1);
                    }
                }
                
                if(playSound.historyIndex < playSound.delayHistory.length)
                    playSound.delayHistory[playSound.historyIndex++] = playSound.delayMs;
                
                playSound.flashCount++; playSound.mirrorFlashCount++;
                // Once crossingTimes is exhausted, flashCount wraps to 0 before the next lookup.
                if(playSound.flashCount >= playSound.crossingTimes.length){playSound.flashCount = 0;}
                // Prints the last digit of the new position.
                System.out.println(playSound.flashCount % 10);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        
        PlaySound.enabled = false;
    }
}
