package sound;

import java.awt.FlowLayout;

import javax.sound.sampled.SourceDataLine;
import javax.swing.JButton;
import javax.swing.JFrame;

import sirius.AppState;
import sirius.Translator;

/**
 * A window with one Start button that plays a 200 Hz tone. The sound itself is made by
 * ToneGenerator, which opens the line and fills the buffer.
 */
public class Tone extends JFrame {

    /**
     * The last 10 ms of samples, made and written to the line by ToneGenerator. Null until Start
     * is pressed.
     */
    byte[] buffer;

    /**
     * The line ToneGenerator plays on. Each Start opens a new line into this one field.
     */
    static SourceDataLine line;

    JButton startButton;

    public static void main(String[] args) {
        // Run on its own, nothing else has loaded the texts yet.
        AppState.setTranslator(new Translator("menu"));
        java.awt.EventQueue.invokeLater(new ToneWindowLauncher());
    }

    public Tone() {
        super(AppState.getTranslator().translate("Tone"));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().setLayout(new FlowLayout());
        startButton = new JButton(AppState.getTranslator().translate("Start"));
        startButton.addActionListener(new ToneStartListener(this));
        getContentPane().add(startButton);
        setSize(240, 100);
    }
}
