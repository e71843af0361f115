/*
 * Drives the EFR request and reply exchange over a protocol output and input pair. createRequest
 * stamps each request with an id from a wrapping counter. request() registers the reply parser,
 * sends the request and keeps replies of the expected class whose sequence id matches, and replies
 * whose operation ids start at 64512 become exceptions. The protocol version is learned from
 * incoming EFR sentences, and each change updates which parsers are registered. Progress streams
 * run beside a request, either faked from the operation timeouts or read from device EFR0005
 * sentences, and end when the reply arrives.
 */
package mobi.lanvilin.device.protocol.efr;

import android.util.Log;

import net.sf.lorvorio.nmea.parser.EFR0005Parser;
import net.sf.lorvorio.nmea.sentence.EFR0005Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC00Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC01Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC02Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC04Sentence;
import net.sf.lorvorio.nmea.sentence.EFRSentence;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.protocol.ProtocolOut;
import mobi.lanvilin.device.protocol.ProtocolProcessor;
import mobi.lanvilin.device.protocol.ResponseMatcher;
import mobi.lanvilin.device.protocol.SentenceFactory;
import mobi.lanvilin.device.protocol.efr.exception.EfrCommandFormatException;
import mobi.lanvilin.device.protocol.efr.exception.EfrException;
import mobi.lanvilin.device.protocol.efr.exception.EfrGeneralException;
import mobi.lanvilin.device.protocol.efr.exception.EfrGnssFlashException;
import mobi.lanvilin.device.protocol.efr.exception.EfrOperationNotSupportedException;
import mobi.lanvilin.device.protocol.efr.exception.EfrTimeoutException;

public class EfrProtocolProcessor extends ProtocolProcessor<EfrBinaryRequest, EFRSentence> {

    /**
     * Marks a version not yet known, for which Operation.isSupported accepts only operations with
     * the default open-ended range.
     */
    public static final byte PROTOCOL_VERSION_UNRESOLVED = (byte) -1;
    public static final byte PROTOCOL_VERSION_DEFAULT = 5;

    /**
     * These are replies the device may send outside any request, and their parsers are registered
     * on every version change that supports them.
     */
    private static final List<Operation<? extends EFRSentence>> UNCONDITIONAL_RESPONSES =
            Collections.unmodifiableList(Arrays.asList(
                    Operations.STATUS,
                    Operations.ERROR_GENERAL,
                    Operations.ERROR_TIMEOUT,
                    Operations.ERROR_COMMAND_FORMAT,
                    Operations.ERROR_GNSS_FLASH,
                    Operations.ERROR_CRITICAL
            ));

    /**
     * Holds the operations whose parsers were registered, and is walked on a version change to
     * unregister those the new version no longer supports.
     */
    private final HashSet<Operation<? extends EFRSentence>> registeredOperations = new HashSet<>();
    private final SentenceFactory sentenceFactory;
    private final Observable<Integer> protocolVersionObservable;

    private int protocolVersion = PROTOCOL_VERSION_UNRESOLVED;
    private AtomicInteger sequenceId = new AtomicInteger();

    public EfrProtocolProcessor(ProtocolOut<EfrBinaryRequest> protocolOut, EfrProtocolIn protocolIn) {
        super(protocolOut, protocolIn, new EfrResponseMatcher());
        sentenceFactory = protocolIn.getSentenceFactory();

        // The field starts unresolved, so this counts as a change and puts the unconditional
        // parsers in place before any sentence arrives.
        updateProtocolVersion(PROTOCOL_VERSION_DEFAULT);

        // Each EFR sentence yields its version, raised to at least 5, so the field never returns
        // to unresolved. retry resubscribes after errors, and replay(1).refCount() shares one
        // upstream and gives late subscribers the latest version.
        protocolVersionObservable = protocolIn
                .receive()
                .map(EFRSentence::getProtocolVersion)
                .map(version -> version.intValue())
                .map(protocolVersion -> Math.max(PROTOCOL_VERSION_DEFAULT, protocolVersion))
                .retry()
                .replay(1)
                .refCount();

        // This subscription keeps the shared stream connected, so the field is updated even when
        // no caller subscribes.
        protocolVersionObservable
                .subscribe(this::updateProtocolVersion, e -> Log.e("Error", "updateProtocolVersion", e));
    }

    private void updateProtocolVersion(int protocolVersion) {
        // Only a real change does work: both loops test the new value, and the field is written
        // last.
        if (this.protocolVersion != protocolVersion) {
            // Unregister unsupported responses for this protocol version
            for (Operation<? extends EFRSentence> operation : registeredOperations) {
                if (!operation.isSupported(protocolVersion)) {
                    // Operations stay in the set after their parser is removed, and request()
                    // registers them again if a later version supports them.
                    sentenceFactory.unregisterParser(operation.getResponseId());
                }
            }

            // Register responses that may arrive regardless of the request
            for (Operation<? extends EFRSentence> operation : UNCONDITIONAL_RESPONSES) {
                if (operation.isSupported(protocolVersion)) {
                    registerOperation(operation);
                }
            }

            this.protocolVersion = protocolVersion;
        }
    }

    private void registerOperation(Operation<? extends EFRSentence> operation) {
        registeredOperations.add(operation);
        sentenceFactory.registerParser(operation.getResponseId(), operation.getResponseCreator());
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public Observable<Integer> getProtocolVersionObservable() {
        return protocolVersionObservable;
    }

    public <T extends EFRSentence> EfrBinaryRequest.Builder<T> createRequest(Operation<T> operation, int deviceId) {
        // The version byte is never below 5, so an unresolved -1 goes out as 5 while a learned 7
        // goes out as 7; each call also takes the next sequence id, which the matcher later pairs
        // with the reply.
        return new EfrBinaryRequest.Builder<>(
                operation, (byte) (Math.max(PROTOCOL_VERSION_DEFAULT, protocolVersion) & 0xFF),
                deviceId,
                nextSequenceId()
        );
    }

    public <T extends EFRSentence> Observable<T> request(EfrBinaryRequest<T> request) {
        // Support is judged by the version known at this moment, and the reply parser is
        // registered before sending so the response can be parsed when it arrives.
        if (request.getOperation().isSupported(protocolVersion)) {
            registerOperation(request.getOperation());
            // A zero timeout sends with no time limit, and otherwise the longer of the two
            // timeouts is used, so 3000 and 10000 give 10000; ofType then keeps only sentences of
            // the operation's response class.
            return (request.getOperation().getTimeout() == 0 ?
                    send(request) :
                    send(request, Math.max(request.getOperation().getTimeout(), request.getOperation().getReserveTimeout()))
            ).ofType(request.getOperation().getResponseClass());
        } else {
            return Observable.error(new EfrOperationNotSupportedException(request.getOperation(), protocolVersion));
        }
    }

    public <T extends EFRSentence> Single<T> requestSingle(EfrBinaryRequest<T> request) {
        // Takes the first matching reply, and the Single fails if the stream ends without one.
        return request(request).take(1).singleOrError();
    }

    public <T extends EFRSentence> Completable requestCompletable(EfrBinaryRequest<T> request) {
        return request(request).take(1).to(Completable::fromObservable);
    }

    public Observable<TimeoutProgress> requestCompletableProgress(EfrBinaryRequest request) {
        // The first fake phase spans the operation timeout, and a reserve timeout adds a second,
        // reserve-flagged phase for the rest, so 2000 and 5000 ms give a 3000 ms second phase.
        Observable<TimeoutProgress> progress =
                getProgressObservable(request.getOperation().getTimeout()).map(integer -> new TimeoutProgress(false, integer));
        if (request.getOperation().getReserveTimeout() != 0) {
            progress = progress
                    .concatWith(getProgressObservable(
                            request.getOperation().getReserveTimeout() - request.getOperation().getTimeout()
                    ).map(integer -> new TimeoutProgress(true, integer)));
        }
        return requestCompletableProgress(request, progress);
    }

    public Observable<TimeoutProgress> requestCompletableDeviceProgress(EfrBinaryRequest request) {
        // With a reserve timeout, the timeout operator errors the first phase when no device
        // progress arrives within the operation timeout, and the stream then switches to device
        // progress flagged as reserve.
        Observable<TimeoutProgress> progress =
                getProgressObservable(request).map(integer -> new TimeoutProgress(false, integer));
        if (request.getOperation().getReserveTimeout() != 0) {
            progress = progress.timeout(request.getOperation().getTimeout(), TimeUnit.MILLISECONDS)
                    .onErrorResumeNext(getProgressObservable(request).map(integer -> new TimeoutProgress(true, integer)));
        }
        return requestCompletableProgress(request, progress);
    }

    // TODO: move Progress dependency from protocol package
    public Observable<Progress> requestCompletableDeviceProgress(EfrBinaryRequest request, int id) {
        // Works like the form above, but emits Progress tagged with the caller's id and ends the
        // request side on a reply that reports 100.
        Observable<Progress> progress =
                getProgressObservable(request).map(integer -> new Progress(id, false, integer));
        if (request.getOperation().getReserveTimeout() != 0) {
            progress = progress.timeout(request.getOperation().getTimeout(), TimeUnit.MILLISECONDS)
                    .onErrorResumeNext(getProgressObservable(request).map(integer -> new Progress(id, true, integer)));
        }
        return requestCompletableProgress(request, progress, id);
    }

    private Observable<TimeoutProgress> requestCompletableProgress(EfrBinaryRequest<?> request, Observable<TimeoutProgress> progress) {
        // share() lets the takeUntil and the merge below use one subscription to request(), and
        // the first reply becomes a value of 100.
        Observable<TimeoutProgress> share = request(request)
                .take(1)
                .map(response -> new TimeoutProgress(false, 100)).share();
        // onErrorReturnItem stops the progress on a failed request as well, while the merged share
        // still carries that error downstream.
        return progress
                .takeUntil(share.onErrorReturnItem(new TimeoutProgress(false, 100)))
                .mergeWith(share);
    }

    private Observable<Progress> requestCompletableProgress(EfrBinaryRequest<?> request, Observable<Progress> progress, int id) {
        // Each reply is parsed again as EFR0005 for its progress, and the stream completes only
        // after the reply that reports 100, so several replies can pass before it ends.
        Observable<Progress> share = request(request)
                .map(response -> {
                    EFR0005Parser progressSentence = new EFR0005Parser(response.toSentence());
                    return new Progress(id, false, progressSentence.getProgress());
                }).takeUntil(progressMsg -> progressMsg.value == 100).share();
        return progress
                .takeUntil(share.onErrorReturnItem(new Progress(id, false, 100)))
                .mergeWith(share);
    }

    /**
     * Ticks every 100 ms from 0 and scales the tick count to a percentage of the timeout: a
     * timeout of 2000 gives 0, 5, 10 and so on, reaching 100 at tick 20 after 2 s.
     */
    private Observable<Integer> getProgressObservable(long timeout) {
        // Do fake progress based on request operation timeout
        return Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .map(tick -> (int) (tick * 100 * 100 / timeout))
                .takeUntil(progress -> progress == 100);
    }

    private Observable<Integer> getProgressObservable(EfrBinaryRequest request) {
        // Progress reported by the device in EFR0005 sentences for this request
        return protocolIn
                .receive()
                .ofType(EFR0005Sentence.class)
                .filter(sentence -> defaultMatcher.matches(request, sentence))
                .map(EFR0005Sentence::getProgress);
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static boolean isErrorResponse(EFRSentence response) {
        // 64512 is 0xFC00, so operation ids from FC00 up, the EFRFCxx error sentences, count as
        // errors.
        return response.getOperationId() >= 64512;
    }

    private short nextSequenceId() {
        // Yields 0 to 32767 and wraps without going negative: when the counter reaches 32767 it is
        // reset to 0 and 32767 is returned, so the following call returns 0.
        return sequenceId.compareAndSet(Short.MAX_VALUE, 0) ? Short.MAX_VALUE : (short) (sequenceId.getAndIncrement() & 0xFFFF);
    }

    private static EfrException responseToException(EFRSentence response) {
        // The casts rely on the factory having parsed each error id into its matching sentence
        // class, and other error ids such as 64515 fall through to the generic exception.
        long operationId = response.getOperationId();
        if (operationId == 64512L) {
            return new EfrGeneralException((EFRFC00Sentence) response);
        } else if (operationId == 64513L) {
            return new EfrTimeoutException((EFRFC01Sentence) response);
        } else if (operationId == 64514L) {
            return new EfrCommandFormatException((EFRFC02Sentence) response);
        } else if (operationId == 64516L) {
            return new EfrGnssFlashException((EFRFC04Sentence) response);
        } else {
            return new EfrException("Unknown Error response: " + response.toString());
        }
    }

    /**
     * Represents one progress step: value is a percentage from 0 to 100, and isReserve is true
     * during the reserve phase.
     */
    public class TimeoutProgress {
        public final boolean isReserve;
        public final int value;

        public TimeoutProgress(boolean isReserve, int value) {
            this.isReserve = isReserve;
            this.value = value;
        }
    }

    private static class EfrResponseMatcher implements ResponseMatcher<EfrBinaryRequest, EFRSentence> {

        @Override
        public boolean matches(EfrBinaryRequest request, EFRSentence response) {
            // Only the sequence id pairs a reply with a request, and an error reply carrying that
            // id is thrown from here instead of matching.
            if (request.getSequenceId() == response.getSequenceId()) {
                if (isErrorResponse(response)) {
                    throw responseToException(response);
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
