/*
 * Reports a source's length; WaveStream sums these across its streams.
 */
package sound;

public interface LengthSource{
    public long getLength();
}
