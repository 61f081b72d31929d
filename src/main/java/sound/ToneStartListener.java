package sound;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.sampled.AudioFormat;

final class ToneStartListener implements ActionListener{
    private Tone tone;
    
    ToneStartListener(Tone tone){
        this.tone = tone;
    }
    
    /**
     * Each click starts a separate generator thread, and each one opens its own line into the
     * shared Tone.line.
     */
    public final void actionPerformed(ActionEvent e){
        float sampleRate = 44100;
        AudioFormat format = new AudioFormat(sampleRate,8,1,true,false);
        ToneGenerator toneGenerator = new ToneGenerator(tone);
        toneGenerator.start();
    }
}
