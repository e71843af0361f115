/*
 * Read-only sentence exposing mission planner status and current command as integers.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF06Sentence extends Sentence {

    int getMissionPlannerStatus();
    int getCurrentCommand();

}
