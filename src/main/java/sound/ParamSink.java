/*
 * Accepts a numbered parameter value; WaveStream forwards these to its current stream.
 */
package sound;

public interface ParamSink{
    public void setParameter(int index, double value);
}
