package sound;

/**
 * Runnable that creates a new Tone window and makes it visible.
 */
final class ToneWindowLauncher implements Runnable{
    public final void run(){
        Tone tone = new Tone();
        tone.setVisible(true);
    }
}
