/*
 * Adds no members; only the type itself separates it from the other error sentences.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFRFC01Sentence extends EFRErrorSentence {
}
