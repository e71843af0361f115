package net.sf.lorvorio.nmea.sentence;

import net.sf.lorvorio.nmea.util.Position;

/** A sentence that holds a geographic position. */
public interface PositionSentence extends Sentence {

    Position getPosition();

    void setPosition(Position pos);
}
