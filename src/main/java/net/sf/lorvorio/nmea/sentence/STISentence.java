package net.sf.lorvorio.nmea.sentence;

/**
 * Base interface for proprietary STI sentences.
 */
public interface STISentence {

    /**
     * This interface extends nothing, so getId() is all it guarantees on its own.
     */
    int getId();
}
