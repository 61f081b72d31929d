/*
 * Supplies a status text; InfoUpdater shows it every half second.
 */
package sound;

public interface InfoSource{
    public String getInfo();
}
