package mobi.lanvilin.device.protocol;

import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

import java.util.HashMap;

public class SentenceFactory {
    /**
     * Keyed by sentence id; each factory has its own map, with no synchronization.
     */
    private final HashMap<String, SentenceParserCreator> PARSERS = new HashMap<>();

    /**
     * Add mapping for sentence
     *
     * @param type   - type sentence
     * @param parser - creator of {@link Sentence} instances for the type
     */
    public void registerParser(String type, SentenceParserCreator parser) {
        // Registering a type again replaces its creator.
        PARSERS.put(type, parser);
    }

    /**
     * Remove mapping for sentence
     *
     * @param type - type sentence
     */
    public void unregisterParser(String type) {
        PARSERS.remove(type);
    }

    /**
     * Return true if parser available
     *
     * @param type - type sentence
     * @return - true if parser exist
     */
    public boolean hasParser(String type) {
        return PARSERS.containsKey(type);
    }

    /**
     * Return {@link Sentence} for data string
     *
     * @param nmeaMessage - string of vendor sentence format
     * @return - instance sentence
     */
    public Sentence createParser(String nmeaMessage) {
        // The id comes from the message itself; an unregistered id throws IllegalArgumentException
        // rather than returning null.
        String type = SentenceId.parseStr(nmeaMessage);
        if (!hasParser(type)) {
            throw new IllegalArgumentException(String.format("Parser for type '%s' not found", type));
        }
        return PARSERS.get(type)
                .create(nmeaMessage);
    }

    /**
     * Stored raw in the map, so create results are used as plain Sentence.
     */
    public interface SentenceParserCreator<T extends Sentence> {
        T create(String data);
    }
}
