/*
 * Read-only sentence exposing implement height and PTO status as integers.
 */
package com.selrivel.nmea_parser.nmea.sentence.tafe;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface TF04Sentence extends Sentence {

    int getImplementHeight();
    int getPtoStatus();

}
