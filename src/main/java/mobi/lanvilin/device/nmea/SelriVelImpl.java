/*
 * Drives a GNSS receiver over a binary request/response protocol that sits on the NMEA reader of
 * its superclass, and runs firmware updates for the receiver and for its GNSS and Wi-Fi modules.
 * startReadInternal must run first. It builds the EfrProtocolIn parser over the superclass reader
 * and the EfrProtocolProcessor that writes SLIP-framed requests, and stopReadInternal drops both
 * again. Almost every public method builds one request with createRequest, appends params in wire
 * order, and passes it to requestSingle, requestCompletable or a progress variant. Firmware
 * updates read a content Uri in 128-byte fragments, check sizes and CRCs, send an init request,
 * upload the fragments one at a time with percent progress, and for modules end with a flash
 * request.
 */
package mobi.lanvilin.device.nmea;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import net.sf.lorvorio.nmea.util.efr.ApplicationScenario;
import net.sf.lorvorio.nmea.util.efr.DeviceGps;
import net.sf.lorvorio.nmea.util.efr.DeviceWiFi;
import net.sf.lorvorio.nmea.util.efr.ElevationCnrMode;
import net.sf.lorvorio.nmea.util.efr.FirmwareSector;
import net.sf.lorvorio.nmea.util.efr.RadioRegion;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;
import net.sf.lorvorio.nmea.util.efr.RoverOpFunction;
import net.sf.lorvorio.nmea.util.efr.SbasModeRanging;
import net.sf.lorvorio.nmea.util.efr.WifiMode;
import net.sf.lorvorio.nmea.sentence.EFR0000Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0002Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0003Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0112Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0201Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0201V6Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0202Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0204Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0206Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0208Sentence;
import net.sf.lorvorio.nmea.sentence.EFR020ASentence;
import net.sf.lorvorio.nmea.sentence.EFR020ESentence;
import net.sf.lorvorio.nmea.sentence.EFR0212Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0214Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0216Sentence;
import net.sf.lorvorio.nmea.sentence.EFR021BSentence;
import net.sf.lorvorio.nmea.sentence.EFR0307Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0309Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0401Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0402Sentence;
import net.sf.lorvorio.nmea.sentence.EFR0404Sentence;
import net.sf.lorvorio.nmea.sentence.EFRFC05Sentence;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.exception.DeviceException;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.protocol.ChannelBinaryRequestProtocolOut;
import mobi.lanvilin.device.protocol.SlipOutputStream;
import mobi.lanvilin.device.protocol.efr.EfrProtocolIn;
import mobi.lanvilin.device.protocol.efr.EfrProtocolProcessor;
import mobi.lanvilin.device.protocol.efr.Operations;
import mobi.lanvilin.device.protocol.efr.Params;
import mobi.lanvilin.device.protocol.efr.exception.EfrException;
import mobi.lanvilin.device.protocol.efr.exception.EfrOperationNotSupportedException;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;
import mobi.lanvilin.device.utils.Crc32;
import mobi.lanvilin.device.utils.SkipStreamFunction;
import mobi.lanvilin.device.utils.TakeExactBytesFromArrayFlowableOperator;

public class SelriVelImpl extends NmeaGpsDeviceImpl implements SelriVel {

    /**
     * Largest payload per upload request and the chunk size used when reading files. Both upload
     * methods reject larger arrays, and every progress percentage divides the image size by it:
     * 300 bytes gives ceil(300/128) = 3 fragments.
     */
    private static final int FRAGMENT_SIZE = 128;

    /**
     * Parser over the superclass reader that supplies the raw data stream and the typed sentences.
     * It is null until startReadInternal and again after stopReadInternal.
     */
    private EfrProtocolIn protocolIn;
    /**
     * Sends requests and pairs them with replies from protocolIn. It is set in startReadInternal
     * and cleared in stopReadInternal, so a request method called outside that window dereferences
     * null while building its request.
     */
    private EfrProtocolProcessor protocolProcessor;

    /**
     * Kept so firmware files can be opened through the content resolver.
     */
    private Context mContext;

    /**
     * Device id used on every request except setTransparentModeParams and setDeviceId, which pass
     * 0x00 themselves. Nothing in this class reassigns it.
     */
    private int defaultDeviceId = 0x00;

    /**
     * Subscription that forwards protocolIn data to dataRead; stopReadInternal disposes it.
     */
    private Disposable disposable;

    /**
     * Reading is not started here, so protocolIn and protocolProcessor stay null until
     * startReadInternal runs.
     */
    public SelriVelImpl(Context context, AbstractConnection connection, Logger logger) {
        super(context, connection, logger);
        mContext = context;
    }

    @Override
    protected void startReadInternal() {
        super.startReadInternal();
        try {
            protocolIn = new EfrProtocolIn(reader);
            // Requests go out through a SlipOutputStream over the connection's output stream, and
            // replies are matched through the same protocolIn whose data is subscribed below.
            protocolProcessor = new EfrProtocolProcessor(new ChannelBinaryRequestProtocolOut<>(
                    new SlipOutputStream(getConnection().getOutputStream())), protocolIn);
            // Each data item from the parser goes to the superclass dataRead. An error is only
            // logged, and it ends this subscription.
            disposable = protocolIn
                    .getData()
                    .subscribe(this::dataRead, e -> Log.e("Error", "startReadInternal", e));

        } catch (IOException e) {
            // If getOutputStream throws, protocolIn is already assigned but protocolProcessor and
            // disposable are not, and the exception is only printed.
            e.printStackTrace();
        }
    }

    @Override
    protected void stopReadInternal() {
        System.out.println("stopReadInternal");
        super.stopReadInternal();
        // The guard lets stop run when start failed before subscribing, or when the subscription
        // was already disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // With both cleared, getProtocolVersion reports the not-started DeviceException and the
        // timeout accessors fall back to their defaults.
        protocolProcessor = null;
        protocolIn = null;
    }

    @Override
    public long getRequestTimeout() {
        // Before reading starts there is no processor, so 5000 is reported in place of its read
        // timeout.
        if (protocolProcessor != null) {
            return protocolProcessor.getReadTimeout();
        }
        return 5000;
    }

    @Override
    public void setRequestTimeout(long timeout) {
        // Calls made before reading starts, and timeouts of zero or less, are ignored. The value
        // is not kept for a later processor.
        if (protocolProcessor != null && timeout > 0) {
            protocolProcessor.setReadTimeout(timeout);
        }
    }

    @Override
    public Observable<String> getData() {
        // Dereferences protocolIn at call time, so it must be called after startReadInternal.
        return protocolIn.getData();
    }

    @Override
    public Observable<Integer> getProtocolVersion() {
        // defer moves the started check to subscription time. The returned Observable can be built
        // early, and it fails with DeviceException only if reading is still unstarted when it is
        // subscribed.
        return Observable.defer(() -> {
            if (protocolProcessor == null) {
                throw new DeviceException(
                        "The reading hasn't been started yet",
                        DeviceException.DeviceError.GENERAL);
            }
            return protocolProcessor.getProtocolVersionObservable();
        });
    }

    @Override
    public Observable<EFR0000Sentence> getStatus() {
        // Status sentences are picked out of the parsed sentence stream by class; no request is
        // sent.
        return protocolIn
                .getSentences()
                .ofType(EFR0000Sentence.class);
    }

    @Override
    public Completable setAppScenario(ApplicationScenario scenario) {
        // scenario.toInt() goes through the untyped param overload, unlike the INT_TO_BYTE
        // encoding used for most enum values here.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_APP_SCENARIO, defaultDeviceId)
                .param(scenario.toInt())
                .build());
    }

    @Override
    public Single<EFR0002Sentence> getAppScenario() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_APP_SCENARIO, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0003Sentence> getAppVersion() {
        // updateFirmwareBundle uses this reply for its hardware revision check, its version check
        // and its choice of firmware sector.
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_APP_VERSION, defaultDeviceId)
                .build());
    }

    @Override
    public Completable reset(DeviceReset deviceReset) {
        // The reset kind is encoded as one byte with INT_TO_BYTE.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.RESET, defaultDeviceId)
                .param(Params.INT_TO_BYTE, deviceReset.toInt())
                .build());
    }

    @Override
    public Completable setBaudrateComPort(ComPorts comPort, BaudratePorts baudratePort) {
        // The save flag is fixed to GnssSaveFlag.ALL. The port goes as one byte and the baud rate
        // as INT_TO_SHORT.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.CONFIGURE_BAUDRATE_COM, defaultDeviceId)
                .param(Params.INT_TO_BYTE, GnssSaveFlag.ALL.toInt())
                .param(Params.INT_TO_BYTE, comPort.toInt())
                .param(Params.INT_TO_SHORT, baudratePort.toInt())
                .build());
    }

    @Override
    public Observable<Progress> updateFirmwareBundle(Uri uri, boolean isDowngradeCheck) {
        // Single.zip waits for both the app version reply and the header before any check runs.
        // The header is the first FirmwareBundleHeader.SIZE bytes of the file, collected into a
        // little-endian buffer. The rewind resets the buffer position to 0, so the constructor
        // reads from the start instead of underflowing at the end. The whole zip runs on the io
        // scheduler, and the Observable it yields is flattened into the result.
        return
            Single.zip(
                // request app version info
                getAppVersion(),
                // request firmware bundle header info
                readFile(uri)
                    .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(FirmwareBundleHeader.SIZE))
                    .collectInto(ByteBuffer.allocate(FirmwareBundleHeader.SIZE).order(ByteOrder.LITTLE_ENDIAN), (byteBuffer, bytes) -> byteBuffer.put(bytes))
                    .doOnSuccess(ByteBuffer::rewind)
                    .map(FirmwareBundleHeader::new),
                // all data is ready, let's roll
                (appVersionSentence, header) -> {

                    // Only the bits under 0xF8 are compared, so revisions that differ in the low
                    // three bits still match. For example, 0x13 and 0x15 both mask to 0x10 and
                    // pass, while 0x13 and 0x23 give 0x10 and 0x20 and throw.
                    if ((header.hwRevision & 0xF8) != (appVersionSentence.getHardwareRevision() & 0xF8)) {
                        // The message shows both revisions unmasked, through
                        // Utils.formatHwRevision.
                        throw new EfrException(String.format(Locale.US, "HW revision mismatch, expected %s but was %s",
                                Utils.formatHwRevision(appVersionSentence.getHardwareRevision()),
                                Utils.formatHwRevision(header.hwRevision)));
                    }

                    // Rejects any header version that is not strictly newer than the device's,
                    // comparing major, then minor, then sub-minor. Against device 2.5.3, a header
                    // of 2.5.3 or 1.9.9 throws, while 2.5.4, 2.6.0 and 3.0.0 pass. With
                    // isDowngradeCheck false, no version is compared.
                    if (isDowngradeCheck && header.versionMajor <= appVersionSentence.getVersionMajor() &&
                            !(header.versionMajor == appVersionSentence.getVersionMajor() && header.versionMinor > appVersionSentence.getVersionMinor()) &&
                            !(header.versionMajor == appVersionSentence.getVersionMajor() && header.versionMinor == appVersionSentence.getVersionMinor() && header.versionSubMinor > appVersionSentence.getVersionSubMinor())) {
                        throw new EfrException("Version downgrade is not possible");
                    }

                    // Skip the header and, when the device runs from the primary sector, the primary image
                    final Flowable<byte[]> uploadFragmentFlowable =
                            Single.fromCallable(() -> openFileFromUri(uri))
                                .map(SkipStreamFunction.skipExact(FirmwareBundleHeader.SIZE + (appVersionSentence.getFirmwareSector() == FirmwareSector.PRIMARY ? header.imageSize : 0)))
                                .flatMapPublisher(inputStream -> readStream(inputStream, FRAGMENT_SIZE))
                                .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(header.imageSize));

                    // The image checked and sent is the one for the other sector. A device on
                    // PRIMARY is matched against alternativeCrc and gets the second image, because
                    // the skip above adds header.imageSize. Otherwise the check uses primaryCrc
                    // and the image just after the header.
                    final int crcSector = appVersionSentence.getFirmwareSector() == FirmwareSector.PRIMARY ? header.alternativeCrc : header.primaryCrc;
                    // Fragment count for progress, rounded up. With full fragments, an imageSize
                    // of 300 gives 3, so the progress values are 33, 66 and 100.
                    final int fragmentCount = (int)Math.ceil((double)header.imageSize / FRAGMENT_SIZE);

                    // concat subscribes each step only after the previous one completes, so the
                    // CRC check reads the whole image before init is sent, and any error stops the
                    // later steps. uploadFragmentFlowable is cold, so Step 1 and Step 3 each
                    // reopen the Uri and read it separately. In Step 3, range pairs a running
                    // index with each fragment, and flatMapSingle with maxConcurrency 1 sends one
                    // fragment at a time, waiting for each request to complete; the first failure
                    // ends the stream.
                    return Observable.concat(
                            // Step 1. Check crc of the image for the sector which will be overridden
                            uploadFragmentFlowable
                                .collect(Crc32::new, Crc32::update)
                                .map(Crc32::getValue)
                                .flatMapObservable(value -> {
                                    // value is the CRC that Crc32 computed over the selected
                                    // image. It is compared with the int taken from the header.
                                    if (value != crcSector) {
                                        throw new EfrException(String.format(Locale.US, "Sector CRC mismatch, expected %H, but was %H", crcSector, value));
                                    }
                                    // A matching CRC adds no progress item; this step only gates
                                    // the steps after it.
                                    return Observable.empty();
                                }),
                            // Step 2. Send init update command and wait for response
                            initFirmwareUpdate(header.imageSize, crcSector).toObservable(),
                            // Step 3. Upload firmware
                            Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), uploadFragmentFlowable, (integer, bytes) ->
                                uploadFirmwareFragment(bytes)
                                    .toSingleDefault(new Progress(0, false, (integer + 1) * 100 / fragmentCount)))
                            .flatMapSingle(v -> v, false, 1)
                            .toObservable());
                })
                .subscribeOn(Schedulers.io())
                .flatMapObservable(v -> v);
    }

    @Override
    public Observable<Progress> updateFirmwareRaw(Uri uri) {
        // share() lets the size and CRC reductions below subscribe to one flowable. Once that
        // shared read has completed, a later subscriber such as the upload step starts a fresh
        // read of the Uri.
        Flowable<byte[]> fileReadingFlowable = readFile(uri).share();
        // Size is the sum of the fragment lengths, and the CRC is taken over the same bytes. Both
        // cover the whole file, because a raw image has no header to skip.
        return Single.zip(
                // request firmware file size
                fileReadingFlowable.reduce(0, (size, bytes) -> size + bytes.length),
                // request firmware file crc
                fileReadingFlowable.collect(Crc32::new, Crc32::update).map(Crc32::getValue),
                (firmwareSize, crc) -> {
                    // Rounded up as in the bundle path: 257 bytes gives ceil(257/128) = 3
                    // fragments, reported as 33, 66 and 100.
                    final int fragmentCount = (int) Math.ceil((double) firmwareSize / FRAGMENT_SIZE);
                    // Init gets the size and the CRC; the cast unboxes the Long CRC and keeps its
                    // low 32 bits. The upload then runs one fragment at a time, as in
                    // updateFirmwareBundle.
                    return Observable.concat(
                            // Step 1. Send init update command and wait for response
                            initFirmwareUpdate(firmwareSize, (int)(long)crc).toObservable(),
                            // Step 2. Upload firmware
                            Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), fileReadingFlowable, (integer, bytes) ->
                                    uploadFirmwareFragment(bytes)
                                        .toSingleDefault(new Progress(0, false, (integer + 1) * 100 / fragmentCount)))
                                .flatMapSingle(v -> v, false, 1)
                                .toObservable());
                })
            .subscribeOn(Schedulers.io())
            .flatMapObservable(v -> v);
    }

    /**
     * Opens the Uri read-only through the content resolver, and AutoCloseInputStream closes the
     * descriptor when the stream closes. Callers call this inside fromCallable or using, so a
     * FileNotFoundException reaches subscribers as an error.
     */
    InputStream openFileFromUri(Uri uri) throws FileNotFoundException {
        return new ParcelFileDescriptor.AutoCloseInputStream(
                mContext.getContentResolver().openFileDescriptor(uri, "r"));
    }

    /**
     * Streams a given file.
     *
     * @return flowable that streams a given file in fragments and completes at its end
     */
    Flowable<byte[]> readFile(Uri uri) {
        // using opens a new stream for each subscription and closes it when the fragment flowable
        // completes, fails or is cancelled. Each subscriber therefore reads the file from the
        // start.
        return
                Flowable.using(
                        () -> openFileFromUri(uri),
                        inputStream -> readStream(inputStream, FRAGMENT_SIZE),
                        InputStream::close);
    }

    /**
     * Reads inputStream in pieces of at most fragmentSize bytes through a BufferedInputStream.
     * That stream, and inputStream with it, is closed when the flowable ends or is cancelled.
     * Reading starts at the stream's current position, which is how callers skip a header or
     * choose a zip entry first.
     */
    public static Flowable<byte[]> readStream(InputStream inputStream, final int fragmentSize) {
        return
                Flowable.using(
                        () -> new BufferedInputStream(inputStream),
                        bufferedInputStream ->
                            Flowable.<byte[], BufferedInputStream>generate(
                                () -> bufferedInputStream,
                                (bufferedInputStream1, emitter) -> {
                                    // Each fragment needs a new array, because full arrays are
                                    // emitted without copying and downstream may still hold
                                    // earlier ones.
                                    byte[] buf = new byte[fragmentSize];
                                    // read may return fewer than fragmentSize bytes before the
                                    // end, so not every fragment is full. fragmentSize must be
                                    // positive: with 0, read returns 0 and empty arrays would be
                                    // emitted without end.
                                    int readBytes = bufferedInputStream1.read(buf);
                                    // -1 marks end of stream, so an empty stream completes without
                                    // emitting anything.
                                    if (readBytes == -1) {
                                        emitter.onComplete();
                                    } else {
                                        // A short read is trimmed with copyOf, so payload lengths
                                        // match what was read. For example, 44 bytes left at the
                                        // end gives a 44-byte array.
                                        emitter.onNext(fragmentSize == readBytes ? buf : Arrays.copyOf(buf, readBytes));
                                    }
                                    // Returning the same stream keeps it as the state for the next
                                    // generate call.
                                    return bufferedInputStream1;
                                }),
                        BufferedInputStream::close);
    }

    /**
     * Both non-module update paths subscribe to this before they send any fragment. Size and CRC
     * go as plain int params.
     */
    Completable initFirmwareUpdate(int firmwareSize, int crc) {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.INIT_FW_UPDATE, defaultDeviceId)
                .param(firmwareSize)
                .param(crc)
                .build());
    }

    Completable uploadFirmwareFragment(byte[] payload) {
        // An oversized payload fails through the returned Completable instead of throwing, so the
        // error travels down the upload stream. readStream with FRAGMENT_SIZE never produces such
        // a payload.
        if (payload.length > FRAGMENT_SIZE) {
            return Completable.error(new IllegalArgumentException("Fragment is too big. Max size is " + FRAGMENT_SIZE + "."));
        }
        // These fragments carry no index, so their order on the wire is the only order. The upload
        // pipelines keep that order by sending one fragment at a time.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.UPLOAD_FW_FRAGMENT, defaultDeviceId)
                .param(Params.FW_FRAGMENT, payload)
                .build());
    }

    @Override
    public Completable setTransparentModeParams(GnssSaveFlag flag, Device device, int baudrate) {
        // Addressed to 0x00 directly rather than defaultDeviceId. Flag and device go as one byte
        // each, and the baud rate as a short.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_TRANSPARENT_MODE_PARAMS, 0x00)
                .param(Params.INT_TO_BYTE, flag.toInt())
                .param(Params.INT_TO_BYTE, device.toInt())
                .param(Params.INT_TO_SHORT, baudrate)
                .build());
    }

    @Override
    public Completable setDeviceId(int deviceId) {
        // Also addressed to 0x00. The new id goes as an untyped param, and defaultDeviceId is not
        // changed to it.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_DEVICE_ID, 0x00)
                .param(deviceId)
                .build());
    }

    @Override
    public Observable<Progress> updateModuleFirmware(Uri uri, Device device, boolean isReupdate, boolean isDowngradeCheck) {
        // Only GPS_1 and GPS_2 map to a DeviceGps. Every other Device gets an error Observable,
        // and nothing is sent.
        if (device == Device.GPS_1 || device == Device.GPS_2) {
            return updateGnssFirmware(uri, device == Device.GPS_1 ? DeviceGps.GPS_1 : DeviceGps.GPS_2, isReupdate, isDowngradeCheck);
        }
        return Observable.error(new EfrException("Module is not supported"));
    }

    /**
     * Pairs an entry with the ZipInputStream it came from. Reading inputStream then returns only
     * that entry's data until the next getNextEntry.
     */
    private class ZipEntryStream {
        final ZipEntry zipEntry;
        final InputStream inputStream;

        ZipEntryStream(ZipEntry zipEntry, InputStream inputStream) {
            this.zipEntry = zipEntry;
            this.inputStream = inputStream;
        }
    }

    @Override
    public Observable<Progress> updateGnssFirmware(Uri uri, DeviceGps device, boolean isReupdate, boolean isDowngradeCheck) {
        // Each request from downstream reads the next entry header. filter keeps the first entry
        // whose name contains Master for GPS_1 or Slave for GPS_2, and take(1) cancels the scan
        // there, leaving the stream at that entry's data. share() lets the size branch and
        // fileFlowable use that one entry.
        Flowable<ZipEntryStream> fileReadingFlowable =
                Flowable
                        .using(
                                () -> new ZipInputStream(openFileFromUri(uri)),
                                zipInputStream ->
                                        Flowable.<ZipEntryStream>generate(emitter -> {
                                            // getNextEntry skips any unread data of the previous
                                            // entry and returns null after the last entry.
                                            ZipEntry zipEntry = zipInputStream.getNextEntry();
                                            if (zipEntry == null) {
                                                emitter.onComplete();
                                            } else {
                                                emitter.onNext(new ZipEntryStream(zipEntry, zipInputStream));
                                            }
                                        }),
                                // the entry is still read after this flowable ends, so the stream is left open
                                zipInputStream -> {})
                    .filter(zipEntryInputStreamAnyEntry -> zipEntryInputStreamAnyEntry
                            .zipEntry
                            .getName()
                            .contains(device == DeviceGps.GPS_1 ? "Master" : "Slave"))
                    .take(1)
                    .share();

        // The chosen entry's stream is cut into 128-byte fragments. readStream closes the
        // ZipInputStream when that read ends.
        Flowable<byte[]> fileFlowable =
                fileReadingFlowable
                    .map(zipEntryInputStream -> zipEntryInputStream.inputStream)
                    .flatMap(inputStream -> readStream(inputStream, FRAGMENT_SIZE));

        // autoConnect(2) waits until both the CRC and the checksum branches have subscribed, then
        // runs one read that feeds both. A branch that subscribed alone would wait.
        Flowable<byte[]> shareFlowable = fileFlowable.publish().autoConnect(2);

        // Size comes from the entry header, while the CRC and the checksum come from reading the
        // entry data. If no entry name matches, singleOrError fails with NoSuchElementException
        // and no request is sent.
        return Single.zip(
            // request firmware file size
            fileReadingFlowable
                    .singleOrError()
                    .map(zipEntryInputStream -> zipEntryInputStream.zipEntry.getSize())
                    .subscribeOn(Schedulers.io()),
            // request firmware file crc
            shareFlowable
                    .collect(Crc32::new, Crc32::update)
                    .map(Crc32::getValue)
                    .subscribeOn(Schedulers.io()),
            // request firmware file checksum
            shareFlowable
                    .reduce((byte) 0, (unsigned8BitSum, bytes) -> {
                        // Sums the bytes modulo 256. Starting from 0, bytes 0xFF and 0x02 give (0
                        // + -1) & 0xFF = 0xFF, then (-1 + 2) & 0xFF = 1, which matches (255 + 2)
                        // mod 256.
                        byte sum = unsigned8BitSum;
                        for (byte b : bytes) {
                            sum = (byte) ((sum + b) & 0xFF);
                        }
                        return sum;
                    }).subscribeOn(Schedulers.io()),
            // all data is ready, let's roll
            (fileSize, crc, checksum) -> {

                // The entry size and the CRC are narrowed to int here, and each init
                // TimeoutProgress is wrapped as a Progress with first argument 0.
                Observable<Progress> ret =
                            initGnssFirmwareUpdate(device, fileSize.intValue(), crc.intValue(), checksum, isReupdate, isDowngradeCheck).map(timeoutProgress -> new Progress(0, timeoutProgress));

                // A reupdate sends no fragments and goes straight from init to flash.
                if (!isReupdate) {
                    // Fragment count from the entry size, rounded up; 1000 bytes gives 8 steps.
                    final int fragmentCount = (int)Math.ceil((double)fileSize / FRAGMENT_SIZE);
                    // Here fragments carry their zero-based index, and they are still sent one at
                    // a time. This subscribes fileFlowable again after the shared entry scan has
                    // completed, which starts a new read of the zip.
                    ret = ret.concatWith(
                        Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), fileFlowable, (integer, bytes) ->
                            uploadModuleFirmwareFragment(integer, bytes)
                                    .toSingleDefault(new Progress(1, false, (integer + 1) * 100 / fragmentCount)))
                            .flatMapSingle(v -> v, false, 1)
                            .toObservable());
                }

                // Flash is appended last, so it is requested only after init and every fragment
                // have completed.
                return ret
                        .concatWith(flashModuleFirmware());
            })
            .subscribeOn(Schedulers.io())
            .flatMapObservable(v -> v);
    }

    @Override
    public Observable<Progress> updateWiFiFirmware(Uri uri, DeviceWiFi device, boolean isReupdate, boolean isDowngradeCheck) {
        // Three inputs are gathered together. The first is the app version. The second is the
        // Wi-Fi header, parsed from the first FirmwareBundleHeaderWiFi.SIZE bytes after the same
        // rewind as in the bundle path. The third is the byte count after the header, taken from
        // available() on a new stream that is then closed.
        return Single.zip(
                // request app version info
        getAppVersion(),
                // request firmware bundle header info
        readFile(uri)
            .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(FirmwareBundleHeaderWiFi.SIZE))
            .collectInto(ByteBuffer.allocate(FirmwareBundleHeaderWiFi.SIZE).order(ByteOrder.LITTLE_ENDIAN), (byteBuffer, bytes) -> byteBuffer.put(bytes))
            .doOnSuccess(ByteBuffer::rewind)
            .map(FirmwareBundleHeaderWiFi::new),

        Single.fromCallable(() -> openFileFromUri(uri))
                .map(SkipStreamFunction.skipExact(FirmwareBundleHeaderWiFi.SIZE))
                .map(inputStream -> {
                    try {
                        // The finally closes the stream even when available throws.
                        return inputStream.available();
                    } finally {
                        inputStream.close();
                    }
                }),
                (appVersionSentence, header, fileSize) -> {

                    // imageSize and crc are not in the header bytes and are filled in here and
                    // below. imageSize must be set before fileFlowable is built, because takeExact
                    // receives it at that point. Both must be set before initFirmwareUpdateWiFi
                    // reads them.
                    header.imageSize = fileSize;

                    // Cold flowable: each subscription reopens the Uri, skips the header and reads
                    // image bytes.
                    Flowable<byte[]> fileFlowable =
                        Single.fromCallable(() -> openFileFromUri(uri))
                            .map(SkipStreamFunction.skipExact(FirmwareBundleHeaderWiFi.SIZE))
                            .flatMapPublisher(inputStream -> readStream(inputStream, FRAGMENT_SIZE))
                            .lift(TakeExactBytesFromArrayFlowableOperator.takeExact(header.imageSize));

                    // None of the sources in fileFlowable switch scheduler, so this subscription
                    // reads the file and sets header.crc on the calling thread, before the init
                    // request below is built.
                    fileFlowable
                        // request firmware file crc
                        .collect(Crc32::new, Crc32::update)
                        .map(Crc32::getValue)
                    .subscribe(value -> header.crc = value.intValue(), e -> { throw new EfrException(String.format(Locale.US, "CRC error, %H", e.getMessage())); });

                    // Fragment count from the measured size, rounded up: 1000 bytes gives
                    // ceil(1000/128) = 8.
                    final int fragmentCount = (int)Math.ceil((double)header.imageSize / FRAGMENT_SIZE);

                    // Init progress is wrapped with first argument 0; the upload progress below
                    // uses 1.
                    Observable<Progress> ret = initFirmwareUpdateWiFi(header, isReupdate).map(timeoutProgress -> new Progress(0, timeoutProgress));

                    // With isReupdate true the upload is skipped, and only init and flash are
                    // sent.
                    if (!isReupdate) {
                        ret = ret.concatWith(
                                Flowable.zip(Flowable.range(0, Integer.MAX_VALUE), fileFlowable, (integer, bytes) ->
                                    uploadModuleFirmwareFragment(integer, bytes)
                                        .toSingleDefault(new Progress(1, false, (integer + 1) * 100 / fragmentCount)))
                                    .flatMapSingle(v -> v, false, 1)
                                    .toObservable());
                    }

                    // Flash is requested only after every fragment completes.
                    return ret.concatWith(flashModuleFirmware());
                })
                .subscribeOn(Schedulers.io())
                .flatMapObservable(v -> v);
    }

    /**
     * Wi-Fi bundle header read from a little-endian buffer. SIZE 119 is 3 version bytes, 13
     * four-byte ints and 4 sixteen-byte digests (3 + 52 + 64). crc and imageSize are not parsed;
     * updateWiFiFirmware fills them in.
     */
    class FirmwareBundleHeaderWiFi {

        /**
         * Must equal the bytes the constructor reads. updateWiFiFirmware collects this many bytes
         * for parsing and skips this many before the image.
         */
        static final int SIZE = 119;

        final int swVersion1,
                swVersion2,
                swVersion3,
                stubTextAddress,
                stubTextSize,
                stubDataAddress,
                stubDataSize,
                stubBootEntryAddress,
                firmwareTextAddress,
                firmwareTextSize,
                firmwareDataAddress,
                firmwareDataSize,
                configAddress,
                configDataSize,
                configBackupAddress,
                configBackupSize;


        /**
         * Each array is filled with 16 bytes straight from the buffer.
         */
        final byte[] firmwareTextMD5 = new byte[16],
            firmwareDataMD5 = new byte[16],
            configDataMD5 = new byte[16],
            configBackupMD5 = new byte[16];

        /**
         * Set after construction from a CRC over the image bytes.
         */
        int crc;
        /**
         * Set after construction to the byte count that follows the header.
         */
        int imageSize;

        /**
         * Fields are read in declaration order, except that each digest follows its address and
         * size pair. The buffer must hold SIZE bytes from position 0, or get throws
         * BufferUnderflowException.
         */
        FirmwareBundleHeaderWiFi(ByteBuffer header) {
            // Masking with 0xFF keeps byte values 128 to 255 positive instead of turning them into
            // negative ints.
            swVersion1 = header.get() & 0xFF;
            swVersion2 = header.get() & 0xFF;
            swVersion3 = header.get() & 0xFF;
            stubTextAddress = header.getInt();
            stubTextSize = header.getInt();
            stubDataAddress = header.getInt();
            stubDataSize = header.getInt();
            stubBootEntryAddress = header.getInt();
            firmwareTextAddress = header.getInt();
            firmwareTextSize = header.getInt();
            for (int i = 0; i < 16; ++i) {
                firmwareTextMD5[i] = header.get();
            }
            firmwareDataAddress = header.getInt();
            firmwareDataSize = header.getInt();
            for (int i = 0; i < 16; ++i) {
                firmwareDataMD5[i] = header.get();
            }
            configAddress = header.getInt();
            configDataSize = header.getInt();
            for (int i = 0; i < 16; ++i) {
                configDataMD5[i] = header.get();
            }
            configBackupAddress = header.getInt();
            configBackupSize = header.getInt();
            for (int i = 0; i < 16; ++i) {
                configBackupMD5[i] = header.get();
            }
        }
    }


    /**
     * A getProtocolVersion result of -1 gives an EfrOperationNotSupportedException and sends
     * nothing.
     */
    Observable<EfrProtocolProcessor.TimeoutProgress> initFirmwareUpdateWiFi(FirmwareBundleHeaderWiFi header, boolean isReupdate) {
        final int protocolVersion = protocolProcessor.getProtocolVersion();
        if (protocolVersion == -1) {
            return Observable.error(new EfrOperationNotSupportedException(Operations.INIT_WIFI_FW_UPDATE, protocolVersion));
        }
        // Params go out in exactly this order. The literal byte 2 comes first and 4 sits between
        // the stub fields and the firmware fields, and each digest goes as a raw BYTE_ARRAY.
        return protocolProcessor.requestCompletableProgress(protocolProcessor
                .createRequest(Operations.INIT_WIFI_FW_UPDATE, defaultDeviceId)
                .param(Params.INT_TO_BYTE, 2)
                .param(header.imageSize)
                .param(header.crc)
                .param(isReupdate)

                .param(header.stubBootEntryAddress)

                .param(header.stubTextAddress)
                .param(header.stubTextSize)
                .param(header.stubDataAddress)
                .param(header.stubDataSize)

                .param(Params.INT_TO_BYTE, 4)

                .param(header.firmwareTextAddress)
                .param(header.firmwareTextSize)
                .param(Params.BYTE_ARRAY, header.firmwareTextMD5)
                .param(header.firmwareDataAddress)
                .param(header.firmwareDataSize)
                .param(Params.BYTE_ARRAY, header.firmwareDataMD5)
                .param(header.configAddress)
                .param(header.configDataSize)
                .param(Params.BYTE_ARRAY, header.configDataMD5)
                .param(header.configBackupAddress)
                .param(header.configBackupSize)
                .param(Params.BYTE_ARRAY, header.configBackupMD5)
                .build());
    }

    /**
     * Same -1 check as the Wi-Fi init. The device and the fixed value 5 are packed by
     * DEVICE_GPS_TO_BYTE, followed by size, CRC, checksum and the two flags.
     */
    Observable<EfrProtocolProcessor.TimeoutProgress> initGnssFirmwareUpdate(DeviceGps device, int fileSize, int crc, byte checksum, boolean isReupdate, boolean isDowngradeCheck) {
        final int protocolVersion = protocolProcessor.getProtocolVersion();
        if (protocolVersion == -1) {
            return Observable.error(new EfrOperationNotSupportedException(Operations.INIT_GNSS_FW_UPDATE, protocolVersion));
        }
        return protocolProcessor.requestCompletableProgress(protocolProcessor
                .createRequest(Operations.INIT_GNSS_FW_UPDATE, defaultDeviceId)
                .param(Params.DEVICE_GPS_TO_BYTE, new Params.DeviceGpsVersion(device, 5))
                .param(fileSize)
                .param(crc)
                .param(checksum)
                .param(isReupdate)
                .param(isDowngradeCheck)
                .build());
    }

    Completable uploadModuleFirmwareFragment(int fragmentId, byte[] payload) {
        // Same size guard as uploadFirmwareFragment, failing through the Completable.
        if (payload.length > FRAGMENT_SIZE) {
            return Completable.error(new IllegalArgumentException("Fragment is too big. Max size is " + FRAGMENT_SIZE + "."));
        }
        // fragmentId goes first as an int, then the payload bytes. Callers pass the zero-based
        // index from Flowable.range.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.UPLOAD_MODULE_FW_FRAGMENT, defaultDeviceId)
                .param(fragmentId)
                .param(Params.BYTE_ARRAY, payload)
                .build());
    }

    Observable<Progress> flashModuleFirmware() {
        // Progress reported by the device while flashing arrives as Progress items; 2 is passed
        // through to requestCompletableDeviceProgress.
        return protocolProcessor.requestCompletableDeviceProgress(protocolProcessor
                .createRequest(Operations.FLASH_MODULE, defaultDeviceId)
                .build(), 2);
    }

    /* Configuration commands */

    @Override
    public Completable setBtName(String btName, char nameChar) {
        // The name goes as STRING, followed by one char encoded as one byte.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_BT_NAME, defaultDeviceId)
                .param(Params.STRING, btName)
                .param(Params.CHAR_TO_BYTE, nameChar)
                .build());
    }

    @Override
    public Single<EFR0201Sentence> getGnssVersion() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_GNSS_VERSION, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0201V6Sentence> getGnssVersion(DeviceGps device) {
        // Asks about one given GNSS device with ASK_GNSS_VERSION_V6, not the operation used by the
        // no-argument overload. The device goes as one byte.
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_GNSS_VERSION_V6, defaultDeviceId)
                .param(Params.INT_TO_BYTE, device.toInt())
                .build());
    }

    @Override
    public Single<EFR0202Sentence> getReceiverMode() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_RECEIVER_MODE, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setReceiverMode(GnssSaveFlag flag, ReceiverMode mode) {
        // The save flag and the mode use their own Params encoders rather than toInt.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_RECEIVER_MODE, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(Params.RECEIVER_MODE, mode)
                .build());
    }

    @Override
    public Single<EFR0204Sentence> getPositionUpdateRate() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_POSITION_UPDATE_RATE, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setPositionUpdateRate(GnssSaveFlag flag, byte rate) {
        // rate is already a byte and goes through the untyped param overload.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_POSITION_UPDATE_RATE, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(rate)
                .build());
    }

    @Override
    public Single<EFR0206Sentence> getConstellationType() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_CONSTELLATION_TYPE, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setConstellationType(GnssSaveFlag flag, int type) {
        // type is sent as a short through INT_TO_SHORT.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_CONSTELLATION_TYPE, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(Params.INT_TO_SHORT, type)
                .build());
    }

    @Override
    public Single<EFR0208Sentence> getSbasMode() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_SBAS_MODE, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setSbasMode(boolean onOff, SbasModeRanging ranging, int satId,
                                   boolean freeToAir, int timeout, int limit) {
        // Booleans use the untyped overload. Ranging, satellite id, timeout and limit each go as
        // one byte, in this order.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_SBAS_MODE, defaultDeviceId)
                .param(onOff)
                .param(Params.INT_TO_BYTE, ranging.toInt())
                .param(Params.INT_TO_BYTE, satId)
                .param(freeToAir)
                .param(Params.INT_TO_BYTE, timeout)
                .param(Params.INT_TO_BYTE, limit)
                .build());
    }

    @Override
    public Single<EFR020ASentence> getRtkModeParams() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_RTK_MODE_PARAMS, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setRoverOpFunc(GnssSaveFlag flag, RoverOpFunction func) {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_ROVER_OP_FUNC, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(Params.INT_TO_BYTE, func.toInt())
                .build());
    }

    @Override
    public Completable setBaseStatic(GnssSaveFlag flag, double latitude,
                                     double longitude, float altitude) {
        // Altitude is a float here but a double in setPvtStatic, so the two requests encode it
        // through different overloads.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_BASE_STATIC, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(latitude)
                .param(longitude)
                .param(altitude)
                .build());
    }

    @Override
    public Completable setBaseSurvey(GnssSaveFlag flag, int chartingTime, int chartingRadius) {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_BASE_SURVEY, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(chartingTime)
                .param(chartingRadius)
                .build());
    }

    @Override
    public Single<EFR020ESentence> getPvtModeParams() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_PVT_MODE_PARAMS, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setPvtStatic(GnssSaveFlag flag, double latitude,
                                    double longitude, double altitude) {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_PVT_STATIC, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(latitude)
                .param(longitude)
                .param(altitude)
                .build());
    }

    @Override
    public Completable setPvtSurvey(GnssSaveFlag flag, int chartingTime, int chartingRadius) {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_PVT_SURVEY, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(chartingTime)
                .param(chartingRadius)
                .build());
    }

    @Override
    public Completable glonassRecalculate() {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.GLONASS_RECALCULATE, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0212Sentence> getBinaryMeasurementDataOutput() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_BINARY_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setBinaryMeasurementDataOutput(GnssSaveFlag flag, GnssBinaryMeasurementRate msec,
                                                      boolean basebandMeas, boolean rawMeas, boolean sfrbx,
                                                      boolean pvt, int elevationMask, boolean glonassIgnore) {
        // The rate enum becomes one byte, followed by four booleans, the elevation mask as one
        // byte, and the GLONASS flag last.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_BINARY_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(Params.INT_TO_BYTE, msec.toInt())
                .param(basebandMeas)
                .param(rawMeas)
                .param(sfrbx)
                .param(pvt)
                .param(Params.INT_TO_BYTE, elevationMask)
                .param(glonassIgnore)
                .build());
    }

    @Override
    public Single<EFR0214Sentence> getRtcmMeasurementDataOutput() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_RTCM_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setRtcmMeasurementDataOutput(GnssSaveFlag flag, boolean output, GnssBinaryMeasurementRate msec,
                                                    boolean rtcm1006, boolean rtcm1033,
                                                    boolean rtcm1084, boolean rtcm1074,
                                                    boolean rtcm1124, boolean rtcm1114) {
        // The output flag comes before the rate, and the six message flags follow in
        // parameter-list order.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_RTCM_MEASUREMENT_DATA_OUTPUT, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(output)
                .param(Params.INT_TO_BYTE, msec.toInt())
                .param(rtcm1006)
                .param(rtcm1033)
                .param(rtcm1084)
                .param(rtcm1074)
                .param(rtcm1124)
                .param(rtcm1114)
                .build());
    }

    @Override
    public Single<EFR0216Sentence> getElevationCnrMask() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_ELEVATION_CNR_MASK, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setElevationMask(GnssSaveFlag flag, ElevationCnrMode mode, byte elevation, byte cnr) {
        // mode becomes one byte, while elevation and cnr are already bytes.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_ELEVATION_CNR_MASK, defaultDeviceId)
                .param(Params.GNSS_SAVE_FLAG, flag)
                .param(Params.INT_TO_BYTE, mode.toInt())
                .param(elevation)
                .param(cnr)
                .build());
    }

    @Override
    public Single<EFR021BSentence> getNMEADelay() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_NMEA_DELAY, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setNMEADelay(int gga, int gll, int gsa, int gsv, int rmc,
                                    int vtg, int zda, int ant, int dhv, int gbs,
                                    int txt, int stat) {
        // The save flag is fixed to ALL, unlike most setters here, which take it from the caller.
        // The twelve delays follow, each as one byte.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_NMEA_DELAY, defaultDeviceId)
                .param(Params.INT_TO_BYTE, GnssSaveFlag.ALL.toInt())
                .param(Params.INT_TO_BYTE, gga)
                .param(Params.INT_TO_BYTE, gll)
                .param(Params.INT_TO_BYTE, gsa)
                .param(Params.INT_TO_BYTE, gsv)
                .param(Params.INT_TO_BYTE, rmc)
                .param(Params.INT_TO_BYTE, vtg)
                .param(Params.INT_TO_BYTE, zda)
                .param(Params.INT_TO_BYTE, ant)
                .param(Params.INT_TO_BYTE, dhv)
                .param(Params.INT_TO_BYTE, gbs)
                .param(Params.INT_TO_BYTE, txt)
                .param(Params.INT_TO_BYTE, stat)
                .build());
    }

    // Radio

    @Override
    public Single<EFR0307Sentence> getRadioChannel() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_RADIO_CHANNEL, defaultDeviceId)
                .build());
    }

    @Override
    public Observable<Progress> setRadioChannel(int channel, RadioRegion region) {
        // Returns progress instead of a Completable. Each TimeoutProgress from the processor is
        // wrapped as a Progress with first argument 0.
        return protocolProcessor
                .requestCompletableProgress(protocolProcessor
                        .createRequest(Operations.SET_RADIO_CHANNEL, defaultDeviceId)
                        .param(Params.INT_TO_BYTE, channel)
                        .param(Params.INT_TO_BYTE, region.toInt())
                        .build())
                .map(timeoutProgress -> new Progress(0, timeoutProgress));
    }

    @Override
    public Single<EFR0309Sentence> getDutyCycle() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_DUTY_CYCLE, defaultDeviceId)
                .build());
    }

    @Override
    public Observable<Progress> setDutyCycle(int dutyCycle) {
        // Same progress wrapping as setRadioChannel, with the duty cycle as one byte.
        return protocolProcessor
                .requestCompletableProgress(protocolProcessor
                        .createRequest(Operations.SET_DUTY_CYCLE, defaultDeviceId)
                        .param(Params.INT_TO_BYTE, dutyCycle)
                        .build())
                .map(timeoutProgress -> new Progress(0, timeoutProgress));
    }

    // Wi-Fi

    @Override
    public Single<EFR0401Sentence> getWifiVersion() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_WIFI_VERSION, defaultDeviceId)
                .build());
    }

    @Override
    public Single<EFR0402Sentence> getWifiMode() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_WIFI_MODE, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setWifiMode(WifiMode mode) {
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_WIFI_MODE, defaultDeviceId)
                .param(Params.INT_TO_BYTE, mode.toInt())
                .build());
    }

    @Override
    public Single<EFR0404Sentence> getWifiConfig() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_WIFI_CONFIG, defaultDeviceId)
                .build());
    }

    @Override
    public Completable setWifiConfig(WifiMode mode,
                                     String sshServerIp,
                                     int sshServerPort,
                                     String webServerIp,
                                     int webServerPort,
                                     String apiServerIp,
                                     int apiServerPort,
                                     String ssid,
                                     String password,
                                     String penetrateSsid,
                                     String penetratePassword,
                                     String sshServerUser,
                                     String sshServerPassword,
                                     String extTunSshUser,
                                     String extTunSshPassword) {

        // IP strings go through IP_TO_HEX and ports go as shorts. SSIDs and passwords are
        // BASE64-encoded, and each SSH pair is joined as user:password first, so a null part
        // becomes the text null. A zero byte is appended last.
        return protocolProcessor.requestCompletable(protocolProcessor
                .createRequest(Operations.SET_WIFI_CONFIG, defaultDeviceId)
                .param(Params.INT_TO_BYTE, mode.toInt())
                .param(Params.IP_TO_HEX, sshServerIp)
                .param(Params.INT_TO_SHORT, sshServerPort)
                .param(Params.IP_TO_HEX, webServerIp)
                .param(Params.INT_TO_SHORT, webServerPort)
                .param(Params.IP_TO_HEX, apiServerIp)
                .param(Params.INT_TO_SHORT, apiServerPort)
                .param(Params.BASE64, ssid)
                .param(Params.BASE64, password)
                .param(Params.BASE64, penetrateSsid)
                .param(Params.BASE64, penetratePassword)
                .param(Params.BASE64, sshServerUser + ":" + sshServerPassword)
                .param(Params.BASE64, extTunSshUser + ":" + extTunSshPassword)
                .param(Params.INT_TO_BYTE, 0)
                .build());
    }

    /* Error reporting */

    @Override
    public Observable<EFRFC05Sentence> getCriticalErrorStatus() {
        // Critical error reports are filtered from the parsed sentences by class, as in getStatus;
        // no request is sent.
        return protocolIn
                .getSentences()
                .ofType(EFRFC05Sentence.class);
    }

    @Override
    public Single<EFR0112Sentence> getNMEAOutputMode() {
        return protocolProcessor.requestSingle(protocolProcessor
                .createRequest(Operations.ASK_NMEA_OUTPUT_LINE, defaultDeviceId)
                .build());
    }

    @Override
    public Observable<Progress> setNMEAOutputMode(int outputLine) {
        // The output line goes as a plain int, and progress is wrapped as in setRadioChannel.
        return protocolProcessor
                .requestCompletableProgress(protocolProcessor
                        .createRequest(Operations.SET_NMEA_OUTPUT_LINE, defaultDeviceId)
                        .param(outputLine)
                        .build())
                .map(timeoutProgress -> new Progress(0, timeoutProgress));
    }

    /**
     * Bundle header: four unsigned version and revision bytes, then three little-endian ints for
     * the image size and the two sector CRCs.
     */
    class FirmwareBundleHeader {

        /**
         * Equals the 4 bytes and 3 ints read by the constructor. updateFirmwareBundle collects and
         * skips exactly this many bytes.
         */
        static final int SIZE = 16;

        final int versionMajor,
                versionMinor,
                versionSubMinor,
                hwRevision,
                imageSize,
                primaryCrc,
                alternativeCrc;

        /**
         * Reads from position 0 of a rewound buffer. The byte fields are masked to the range 0 to
         * 255.
         */
        FirmwareBundleHeader(ByteBuffer header) {
            versionMajor = header.get() & 0xFF;
            versionMinor = header.get() & 0xFF;
            versionSubMinor = header.get() & 0xFF;
            hwRevision = header.get() & 0xFF;
            // Tells updateFirmwareBundle how many bytes to check and upload, and how many to skip
            // to reach the second image.
            imageSize = header.getInt();
            primaryCrc = header.getInt();
            alternativeCrc = header.getInt();
        }
    }


}
