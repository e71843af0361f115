/*
 * Describes one EFR command: its 16-bit id, the id, class and parser creator of its reply, the
 * timeouts used when sending it, and the protocol versions it is valid in. The fluent setters
 * change this instance and return it, so every holder of the same Operation sees the change. The
 * processor asks isSupported before sending and registers the parser under the response id.
 */
package mobi.lanvilin.device.protocol.efr;

import net.sf.lorvorio.nmea.parser.EFR0001Parser;
import net.sf.lorvorio.nmea.sentence.EFR0001Sentence;
import net.sf.lorvorio.nmea.sentence.EFRSentence;

import mobi.lanvilin.device.protocol.SentenceFactory;

public class Operation<Response extends EFRSentence> {

    private final short id;
    private final String responseId;
    private final Class<Response> responseClass;
    private final SentenceFactory.SentenceParserCreator<Response> responseCreator;
    /**
     * Counted in milliseconds, and the default of 0 makes request() send with no time limit.
     */
    private long timeout;
    /**
     * Also in milliseconds; when it is not zero it adds a reserve progress phase, and request()
     * waits for the larger of the two timeouts.
     */
    private long reserveTimeout;
    private int versionFrom = EfrProtocolProcessor.PROTOCOL_VERSION_DEFAULT;
    private int versionTo = Integer.MAX_VALUE;

    @SuppressWarnings("WeakerAccess")
    public Operation(int id, String responseId, Class<Response> responseClass, SentenceFactory.SentenceParserCreator<Response> responseCreator) {
        // Keeps the low 16 bits, so ids above 32767 become negative shorts: 64512 is stored as
        // -1024 while its two bytes stay the same.
        this.id = (short) (id & 0xFFFF);
        this.responseId = responseId;
        this.responseClass = responseClass;
        this.responseCreator = responseCreator;
    }

    /**
     * Parses the response sentence of an operation.
     */
    public interface Parser<T extends EFRSentence> extends SentenceFactory.SentenceParserCreator<T> {
        T parse(String sentence);

        /**
         * Forwarding create to parse lets an implementation of parse alone serve as the factory's
         * creator.
         */
        @Override
        default T create(String data) {
            return parse(data);
        }
    }

    public static Operation<EFR0001Sentence> createResponseSuccess(int id) {
        // Meant for operations whose reply is the shared EFR0001 sentence, with the given id used
        // as the request's operation id.
        return new Operation<>(id, "EFR0001", EFR0001Sentence.class, sentence -> new EFR0001Parser(sentence));
    }

    public short getId() {
        return id;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getReserveTimeout() {
        return reserveTimeout;
    }

    public Operation<Response> timeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public Operation<Response> reserveTimeout(long reserveTimeout) {
        this.reserveTimeout = reserveTimeout;
        return this;
    }

    public int getVersionFrom() {
        return versionFrom;
    }

    public int getVersionTo() {
        return versionTo;
    }

    public Operation<Response> versionFrom(int versionFrom) {
        this.versionFrom = versionFrom;
        return this;
    }

    public Operation<Response> versionTo(int versionTo) {
        this.versionTo = versionTo;
        return this;
    }

    public boolean isSupported(int protocolVersion) {
        // While the version is unresolved, only operations on the default open-ended range count
        // as supported; otherwise the range is inclusive, so versionFrom 6 fails at 5 and passes
        // at 6.
        if (protocolVersion == EfrProtocolProcessor.PROTOCOL_VERSION_UNRESOLVED) {
            return versionFrom == EfrProtocolProcessor.PROTOCOL_VERSION_DEFAULT && versionTo == Integer.MAX_VALUE;
        } else {
            return protocolVersion >= versionFrom && protocolVersion <= versionTo;
        }
    }

    public String getResponseId() {
        return responseId;
    }

    public Class<Response> getResponseClass() {
        return responseClass;
    }

    public SentenceFactory.SentenceParserCreator<Response> getResponseCreator() {
        return responseCreator;
    }
}
