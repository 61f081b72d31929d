/*
 * Declares a checked exception with no fields or added behaviour.
 */
package sound.audio;

/**
 * Extends Exception directly, so a catch of Id3Exception does not catch it.
 */
public final class TruncatedTagException extends java.lang.Exception {
}
