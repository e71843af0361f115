/*
 * Read-only sentence exposing two integer CAN values: status and error state.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import net.sf.lorvorio.nmea.sentence.Sentence;

public interface SR00Sentence extends Sentence {
    int getCanStatus();
    int getCanErrorState();
}
