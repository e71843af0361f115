/*
 * Gives a GGA sentence variant its own type without adding any members.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0602Sentence extends GGASentence {
}
