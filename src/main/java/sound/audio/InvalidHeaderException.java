package sound.audio;

/**
 * An <tt>InvalidHeaderException</tt> is thrown to indicate that
 * either the 'ID3' string has not been found, the version or
 * revision is set to 0xff (both of which are illegal), or a size
 * byte exceeds 127.
 */
public final class InvalidHeaderException extends Id3Exception {
}
