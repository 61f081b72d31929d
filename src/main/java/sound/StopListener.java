/*
 * Handles the cancel button: hides the shared progress dialog, then stops the writer thread
 * wherever it has got to.
 */
package sound;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StopListener implements ActionListener{

    private WaveWriter writer;
    
    StopListener(WaveWriter writer){
        this.writer = writer;
    }
    
    public final void actionPerformed(ActionEvent event){
        GenerateMp3Stream.dialog.setVisible(false);
        writer.stop();
        System.out.println("interrupt");
    }
}
