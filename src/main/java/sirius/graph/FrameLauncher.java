/*
 * When run, creates a new SiriusJFrame and makes it visible.
 */
package sirius.graph;

final class FrameLauncher implements Runnable {

    public final void run() {
      (new SiriusJFrame()).setVisible(true);
    }
}
