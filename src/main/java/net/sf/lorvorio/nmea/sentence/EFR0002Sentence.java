/*
 * Exposes a single ApplicationScenario value that implementations read and write through one
 * getter and setter pair.
 */
package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.efr.ApplicationScenario;

/**
 * EFR0002: Application Scenario.
 */
public interface EFR0002Sentence extends EFRSentence {

    ApplicationScenario getScenario();

    void setScenario(ApplicationScenario scenario);
}
