package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;
import net.sf.lorvorio.nmea.sentence.Sentence;

/**
 * Section control: its mode and the states of the sections, one digit a section.
 */
public interface FB4Sentence extends Sentence {

    SectionControlMode getMode();

    String getState();
}
