/*
 * Read-only sentence of four integer fault values: HCS, DCS, tractor mechanical and SCS.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF01Sentence extends Sentence {

    int getHCSFault();
    int getDCSFault();
    int getTractorMechanicalFault();
    int getSCSFault();

}
