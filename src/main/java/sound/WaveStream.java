/*
 * Joins a list of streams into one byte stream, read in list order, and moves a progress bar and
 * an optional time label as bytes pass. The constructor sums the lengths of the items, which are
 * cast to LengthSource, and makes the first one current. read moves on to the next stream whenever
 * the current one ends. Info and parameter calls go to whichever stream is current.
 */
package sound;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class WaveStream extends InputStream implements InfoSource, LengthSource, ParamSink{
    private Iterator iterator = null;
    private InputStream currentStream = null;
    private int totalLength = 0;
    private JProgressBar progressBar;
    private JLabel infoLabel;
    private int totalSeconds;
    private int bytesRead = 0;
    
    public static void main(String[] args){
    }
    
    public WaveStream(List streams, JProgressBar progressBar){
        this.progressBar = progressBar;
        iterator = streams.iterator();
        for(int i = 0; i < streams.size(); i++){
            try{
                // An item that is not a LengthSource throws here, is reported, and is left out of
                // the total.
                LengthSource s = (LengthSource)streams.get(i);
                long t = s.getLength();
                totalLength += t;
            }catch(Exception e){
                System.out.println("i:"+i);
                e.printStackTrace();
            }
        }
        // With an empty list, currentStream stays null.
        nextStream();
        progressBar.setMinimum(0);
        // A total of 176400 bytes gives a maximum of 352800 and totalSeconds of 2.
        progressBar.setMaximum(totalLength<<1);
        totalSeconds = totalLength / (44100*2);
    }
    
    public WaveStream(List streams, JProgressBar progressBar, JLabel infoLabel){
        this(streams, progressBar);
        this.infoLabel = infoLabel;
    }
    
    private boolean nextStream(){
        if(iterator.hasNext()){
            currentStream = (InputStream)iterator.next();
            return true;
        }
        return false;
    }
    
    public int read() throws IOException{
        int tmpByte = currentStream.read();
        // Counted once per call, including the call that returns -1 at the very end.
        bytesRead++;
        // A loop rather than an if, so empty streams in the list are passed over.
        while(tmpByte == -1){
            if(nextStream() == false) return -1;
            tmpByte = currentStream.read();
        }
        // The label shows bytesRead / 176400 seconds, so 352800 bytes show 0:02.
        if(bytesRead % 10000 == 0){
            progressBar.setValue(bytesRead);
            if(infoLabel != null)
                infoLabel.setText(formatTime(bytesRead / 88200 / 2, totalSeconds));
        }
        return tmpByte;
    }
    
    /**
     * formatTime(125, 300) gives " 2:05 min. /  5:00 min.".
     */
    public static String formatTime(int seconds, int totalSeconds){
        return String.format("%2d:%02d min. / %2d:%02d min.",
                seconds/60, seconds%60, totalSeconds/60, totalSeconds%60);
    }
    
    public final long getLength(){
        return totalLength;
    }
    
    public final String getInfo(){
        return ((InfoSource)currentStream).getInfo();
    }
    
    public final void setParameter(int index, double value){
        ((ParamSink)currentStream).setParameter(index, value);
    }
    
}
