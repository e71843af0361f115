/*
 * Maps sentence ids to parser creators and builds the typed parser for a sentence string. A lazily
 * created single instance fills the map with the built-in ids, and registerParser and
 * unregisterParser change it at run time. createParser reads the id from the sentence, looks up
 * its creator and applies it to the same text, so the creator's own validation still runs.
 */
package net.sf.lorvorio.nmea.parser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import com.selrivel.nmea_parser.nmea.parser.CSP1Parser;
import com.selrivel.nmea_parser.nmea.parser.FB12Parser;
import com.selrivel.nmea_parser.nmea.parser.FB1Parser;
import com.selrivel.nmea_parser.nmea.parser.FB2Parser;
import com.selrivel.nmea_parser.nmea.parser.FB3Parser;
import com.selrivel.nmea_parser.nmea.parser.FB4Parser;
import com.selrivel.nmea_parser.nmea.parser.SR00Parser;
import com.selrivel.nmea_parser.nmea.parser.SR10Parser;
import com.selrivel.nmea_parser.nmea.parser.SR11Parser;
import com.selrivel.nmea_parser.nmea.parser.TF01Parser;
import com.selrivel.nmea_parser.nmea.parser.TF02Parser;
import com.selrivel.nmea_parser.nmea.parser.TF03Parser;
import com.selrivel.nmea_parser.nmea.parser.TF04Parser;
import com.selrivel.nmea_parser.nmea.parser.TF05Parser;
import com.selrivel.nmea_parser.nmea.parser.TF06Parser;
import com.selrivel.nmea_parser.nmea.parser.TF07Parser;
import net.sf.lorvorio.nmea.sentence.Sentence;
import net.sf.lorvorio.nmea.sentence.SentenceId;

/**
 * Creates the typed parser of a sentence from its sentence id. One instance serves the whole
 * process; parsers of further ids may be registered on it.
 */
public final class SentenceFactory {

    /**
     * Volatile is needed for the double-checked locking in getInstance: it keeps other threads
     * from seeing the reference before the constructor has filled the map.
     */
    private static volatile SentenceFactory instance;

    /**
     * Keys must equal the strings SentenceId.parseStr returns, such as "GGA" or "EFR0601"; a
     * concurrent map lets threads register and look up at the same time.
     */
    private final Map<String, Function<String, ? extends Sentence>> parsers = new ConcurrentHashMap<>();

    /**
     * Built-in table, filled through registerParser, so each id holds exactly one creator and a
     * later registerParser call with the same id replaces a built-in one.
     */
    private SentenceFactory() {
        registerParser("GGA", GGAParser::new);
        registerParser("GST", GSTParser::new);
        registerParser("GSV", GSVParser::new);
        registerParser("RMC", RMCParser::new);
        // STI needs a function rather than a constructor reference, because its parser class
        // depends on a field value.
        registerParser("STI", SentenceFactory::createStiParser);
        registerParser("EFR0000", EFR0000Parser::new);
        registerParser("EFR0001", EFR0001Parser::new);
        registerParser("EFR0002", EFR0002Parser::new);
        registerParser("EFR0003", EFR0003Parser::new);
        registerParser("EFR0004", EFR0004Parser::new);
        registerParser("EFR0005", EFR0005Parser::new);
        registerParser("EFR0112", EFR0112Parser::new);
        registerParser("EFR0201", EFR0201Parser::new);
        registerParser("EFR0202", EFR0202Parser::new);
        registerParser("EFR0204", EFR0204Parser::new);
        registerParser("EFR0206", EFR0206Parser::new);
        registerParser("EFR0208", EFR0208Parser::new);
        registerParser("EFR020A", EFR020AParser::new);
        registerParser("EFR020E", EFR020EParser::new);
        registerParser("EFR0212", EFR0212Parser::new);
        registerParser("EFR0214", EFR0214Parser::new);
        registerParser("EFR0216", EFR0216Parser::new);
        registerParser("EFR021B", EFR021BParser::new);
        registerParser("EFR0307", EFR0307Parser::new);
        registerParser("EFR0309", EFR0309Parser::new);
        registerParser("EFR0401", EFR0401Parser::new);
        registerParser("EFR0402", EFR0402Parser::new);
        registerParser("EFR0404", EFR0404Parser::new);
        registerParser("EFR0601", EFR0601Parser::new);
        registerParser("EFR0602", EFR0602Parser::new);
        registerParser("EFR0603", EFR0603Parser::new);
        registerParser("EFR0604", EFR0604Parser::new);
        registerParser("EFRFC00", EFRFC00Parser::new);
        registerParser("EFRFC01", EFRFC01Parser::new);
        registerParser("EFRFC02", EFRFC02Parser::new);
        registerParser("EFRFC04", EFRFC04Parser::new);
        registerParser("EFRFC05", EFRFC05Parser::new);
        registerParser("CSP1", CSP1Parser::new);
        registerParser("FB1", FB1Parser::new);
        registerParser("FB12", FB12Parser::new);
        registerParser("FB2", FB2Parser::new);
        registerParser("FB3", FB3Parser::new);
        registerParser("FB4", FB4Parser::new);
        registerParser("SR00", SR00Parser::new);
        registerParser("SR10", SR10Parser::new);
        registerParser("SR11", SR11Parser::new);
        registerParser("TF01", TF01Parser::new);
        registerParser("TF02", TF02Parser::new);
        registerParser("TF03", TF03Parser::new);
        registerParser("TF04", TF04Parser::new);
        registerParser("TF05", TF05Parser::new);
        registerParser("TF06", TF06Parser::new);
        registerParser("TF07", TF07Parser::new);
    }

    public static SentenceFactory getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (SentenceFactory.class) {
                if (instance == null) {
                    instance = new SentenceFactory();
                }
            }
        }
        return instance;
    }

    /**
     * STI sentences carry their sub-type in the first field.
     */
    private static Sentence createStiParser(String nmea) {
        STIParser sti = new STIParser(nmea);
        // Ids 32 and 33 get sub-type parsers built from the already parsed STI parser; any other
        // id returns the generic STI parser.
        switch (sti.getId()) {
            case 32:
                return new STI32Parser(sti);
            case 33:
                return new STI33Parser(sti);
            default:
                return sti;
        }
    }

    /**
     * Creates the parser of given sentence.
     *
     * @throws IllegalArgumentException if no parser is registered for its id, or the sentence is
     *                                  not valid
     */
    public Sentence createParser(String nmea) {
        // The id is read before any creator runs; an unknown id gets the exception below, while a
        // known one passes the full string to its creator, whose constructor may still throw
        // IllegalArgumentException for an invalid sentence.
        String sid = SentenceId.parseStr(nmea);
        Function<String, ? extends Sentence> creator = parsers.get(sid);
        if (creator == null) {
            throw new IllegalArgumentException(String.format("Parser for type '%s' not found", sid));
        }
        return creator.apply(nmea);
    }

    public boolean hasParser(String type) {
        return parsers.containsKey(type);
    }

    public void registerParser(String type, Function<String, ? extends Sentence> creator) {
        // put replaces any creator already registered for the type, built-in ones included.
        parsers.put(type, creator);
    }

    public void unregisterParser(String type) {
        // After removal, createParser throws for that id until it is registered again.
        parsers.remove(type);
    }
}
