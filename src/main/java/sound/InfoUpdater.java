/*
 * Every 500 ms, copies the current stream's info text into the dialog's info area until
 * requestStop clears the volatile flag.
 */
package sound;

final class InfoUpdater extends Thread{

    private volatile boolean running;
    private PlayControl control;

    InfoUpdater(PlayControl control){
        this.control = control;
    }
    public final void run(){
        running = true;
        while(running){
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Skips a round while either is unset, so it can start before they exist.
            if(control.dialog == null || control.stream == null) continue;
            control.dialog.jTextAreaInfo.setText(control.stream.getInfo());
        }
    }
    
    public final void requestStop(){
        running = false;
    }
}
