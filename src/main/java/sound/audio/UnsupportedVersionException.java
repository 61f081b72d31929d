package sound.audio;

/**
 * An <tt>UnsupportedVersionException</tt> is thrown to indicate that
 * the version and/or revision of the ID3 tag has been recognised, but
 * the version is not supported.
 */
public final class UnsupportedVersionException extends Id3Exception {
}
