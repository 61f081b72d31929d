package sound.info;

/**
 * Thrown where the audio format of a file can't be read. Its cause tells why.
 */
public final class AudioInfoException extends java.lang.Exception {

    public AudioInfoException(Throwable cause) {
        super(cause);
    }
}
