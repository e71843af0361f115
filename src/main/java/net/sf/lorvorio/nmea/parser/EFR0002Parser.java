package net.sf.lorvorio.nmea.parser;

import net.sf.lorvorio.nmea.sentence.EFR0002Sentence;
import net.sf.lorvorio.nmea.sentence.TalkerId;
import net.sf.lorvorio.nmea.util.efr.ApplicationScenario;

/**
 * EFR0002 sentence parser.
 *
 */

public class EFR0002Parser extends EFRParser implements EFR0002Sentence {


    /**
     * Not final, so assigning it moves the field for every instance.
     */
    protected static int APPLICATION_SCENARIO = 4;

    /**
     * Create a new EFR0002 sentence parser.
     *
     * @param nmea Nmea sentence 
     */
    public EFR0002Parser(String nmea) {
        super(nmea);
    }

    /**
     * Creates an empty EFR0002 sentence.
     *
     * @param id Talker id
     */
    public EFR0002Parser(TalkerId id) {
        // One field: the scenario at index 4.
        super(id, "0002", 1);
    }

    @Override
    public ApplicationScenario getScenario() {
        // Stored as an integer and mapped through ApplicationScenario.valueOf.
        return ApplicationScenario.valueOf(getIntValue(APPLICATION_SCENARIO));
    }

    @Override
    public void setScenario(ApplicationScenario scenario) {
        setIntValue(APPLICATION_SCENARIO, scenario.toInt());
    }
}
