package sound.audio;

import java.io.IOException;
import java.io.InputStream;

/**
 * An <tt>Id3Header</tt> represents an ID3 metadata tag for a sound file.
 */
/* This class provides a header object for ID3 metadata tags, supporting
 * versions up to 2.3.0.
 */
public final class Id3Header {
  private byte majorVersion = 0;
  private byte revision = 0;
  
  // Tag size decoded from the header's 7-bit size bytes.
  int tagSize = 0;
  
  /**
   * Constructs an <code>Id3Header</code> object from the specified stream.
   *
   * @param stream an <code>InputStream</code> object to read the ID3 header
   *     from.
   */
  public Id3Header(InputStream stream) throws IOException,
      UnsupportedVersionException, InvalidHeaderException {
    byte[] hdr = new byte[10];
    stream.readNBytes(hdr, 0, hdr.length);
    if (!checkValidity(hdr)) {
      throw new InvalidHeaderException();
    }

    // Masking with 0xff in the check below compares these bytes as 0..255, so a byte such as 0x80
    // counts as a high version rather than a negative one.
    majorVersion = hdr[3];
    revision = hdr[4];
    
    // Reject versions newer than 2.3.0.
    if (((majorVersion & 0xff) > 0x03) || ((majorVersion == 0x03) &&
        ((revision & 0xff) > 0x00))) {
      throw new UnsupportedVersionException();
    }
    // Each size byte carries 7 bits, most significant first, so the size fits in 28 bits. For
    // example, bytes 00 00 02 01 give 2*128 + 1 = 257.
    tagSize = (hdr[9] & 0xff) + ((hdr[8] & 0xff) << 7) +
        ((hdr[7] & 0xff) << 14) + ((hdr[6] & 0xff) << 21);
  }

  /**
   * Yields a 2.3.0 header with tag size 0, without reading any stream.
   */
  public Id3Header() {
    this((byte)0x03, (byte)0x00, false, false, false, 0);
  }

  private Id3Header(byte majorVersion, byte revision, boolean unsynchronised,
      boolean extendedHeader, boolean experimental, int tagSize) {
    this.majorVersion = (byte)0x03;
    this.revision = (byte)0x00;
    this.tagSize = 0;
  }
  
  // Checks for some patterns in the read data to decide whether this is a
  // real header or not. The first three bytes must be "ID3", and bytes
  // 3 and 4 must not be 0xff.
  // Also, if bytes 6--9 should ever become greater than 127, this suggests
  // the source is not a true ID3 tag.
  private static boolean checkValidity(byte[] hdr) {
    return ((hdr.length == 10) && (hdr[0] == 'I') && (hdr[1] == 'D') &&
        (hdr[2] == '3') && (hdr[3] != (byte)0xff) && (hdr[4] != (byte)0xff) &&
        ((hdr[6] & 0xff) < 128) && ((hdr[7] & 0xff) < 128) &&
        ((hdr[8] & 0xff) < 128) && ((hdr[9] & 0xff) < 128));
  }
}
