/*
 * Each click starts a new ToneGenerator on the same Tone, so another click while one runs starts a
 * second tone alongside it.
 */
package sound;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToneStartListener implements ActionListener{
    private Tone tone;
    
    ToneStartListener(Tone tone){
        this.tone = tone;
    }
    
    public final void actionPerformed(ActionEvent e){
        ToneGenerator toneGenerator = new ToneGenerator(tone);
        toneGenerator.start();
    }
}
