package com.selrivel.nmea_parser.nmea.sentence;

public interface SR11Sentence extends Sentence {

    /**
     * Clutch state is an int, not a boolean.
     */
    int getClutchPressed();
    int getGear();

}
