/*
 * Adds no members; the distinct type lets callers tell this error apart with instanceof.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFRFC00Sentence extends EFRErrorSentence {
}
