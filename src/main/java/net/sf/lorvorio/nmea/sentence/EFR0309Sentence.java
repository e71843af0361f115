/*
 * Holds one int duty cycle value, with no unit or range declared.
 */
package net.sf.lorvorio.nmea.sentence;

public interface EFR0309Sentence extends EFRSentence {

    int getDutyCycle();

    void setDutyCycle(int dutyCycle);
}
