/*
 * Read-only sentence exposing clutch pressed and gear, both as integers.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface SR11Sentence extends Sentence {

    int getClutchPressed();
    int getGear();

}
