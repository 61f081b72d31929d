package sound.audio;

/**
 * Superclass of the exceptions thrown when reading an ID3 header.
 */
public class Id3Exception extends java.lang.Exception {
}
