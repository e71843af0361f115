/*
 * Runs a device's EFR command set through the ISelriVel binder, and passes the remote-device and
 * NMEA binders up to NmeaGpsDeviceTransport. Each method forwards its arguments with a new
 * callback transport, and the callback's kind sets the Rx return type: StringObserverTransport for
 * open string streams, SingleStringObserverTransport for one-reply queries,
 * CompletableObserverTransport for bare acknowledgements, and ProgressObserverTransport for long
 * jobs such as firmware uploads. The final device field is the only state. Only the two
 * request-timeout accessors call the binder at once, on the caller's thread.
 */
package mobi.lanvilin.device.client;

import android.net.Uri;
import android.os.RemoteException;

import net.sf.lorvorio.nmea.util.efr.ApplicationScenario;
import net.sf.lorvorio.nmea.util.efr.DeviceGps;
import net.sf.lorvorio.nmea.util.efr.DeviceWiFi;
import net.sf.lorvorio.nmea.util.efr.ElevationCnrMode;
import net.sf.lorvorio.nmea.util.efr.RadioRegion;
import net.sf.lorvorio.nmea.util.efr.ReceiverMode;
import net.sf.lorvorio.nmea.util.efr.RoverOpFunction;
import net.sf.lorvorio.nmea.util.efr.SbasModeRanging;
import net.sf.lorvorio.nmea.util.efr.WifiMode;
import net.sf.lorvorio.nmea.parser.EFR0000Parser;
import net.sf.lorvorio.nmea.parser.EFR0002Parser;
import net.sf.lorvorio.nmea.parser.EFR0003Parser;
import net.sf.lorvorio.nmea.parser.EFR0112Parser;
import net.sf.lorvorio.nmea.parser.EFR0201Parser;
import net.sf.lorvorio.nmea.parser.EFR0201V6Parser;
import net.sf.lorvorio.nmea.parser.EFR0202Parser;
import net.sf.lorvorio.nmea.parser.EFR0204Parser;
import net.sf.lorvorio.nmea.parser.EFR0206Parser;
import net.sf.lorvorio.nmea.parser.EFR0208Parser;
import net.sf.lorvorio.nmea.parser.EFR020AParser;
import net.sf.lorvorio.nmea.parser.EFR020EParser;
import net.sf.lorvorio.nmea.parser.EFR0212Parser;
import net.sf.lorvorio.nmea.parser.EFR0214Parser;
import net.sf.lorvorio.nmea.parser.EFR0216Parser;
import net.sf.lorvorio.nmea.parser.EFR021BParser;
import net.sf.lorvorio.nmea.parser.EFR0307Parser;
import net.sf.lorvorio.nmea.parser.EFR0309Parser;
import net.sf.lorvorio.nmea.parser.EFR0401Parser;
import net.sf.lorvorio.nmea.parser.EFR0402Parser;
import net.sf.lorvorio.nmea.parser.EFR0404Parser;
import net.sf.lorvorio.nmea.parser.EFRFC05Parser;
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
import io.reactivex.Observable;
import io.reactivex.Single;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.service.ISelriVel;
import mobi.lanvilin.device.service.INmeaGpsDevice;
import mobi.lanvilin.device.service.IRemoteDevice;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;

/**
 * Client-side adapter that exposes the remote ISelriVel binder as RxJava types. Every reactive
 * method is lazy: nothing reaches the device until subscription, and each new subscription sends a
 * separate remote request. Enum arguments cross the binder as their toInt() codes, and string
 * replies become sentence objects through the matching parser.
 */
public class SelriVelTransport extends NmeaGpsDeviceTransport implements SelriVel {

    /**
     * Set once from the constructor's selriVelDevice argument; every method declared in this class
     * calls through it.
     */
    private final ISelriVel device;

    public SelriVelTransport(DeviceManager deviceManager, IRemoteDevice remoteDevice,
                             INmeaGpsDevice mNmeaGpsDevice, ISelriVel selriVelDevice) {
        super(remoteDevice, mNmeaGpsDevice);
        device = selriVelDevice;
    }

    @Override
    public long getRequestTimeout() {
        // A RemoteException is rethrown unchecked, with the original as its cause, because this
        // override cannot declare the checked exception. Callers get a RuntimeException here,
        // whereas the reactive methods report failures through onError.
        try {
            return device.getRequestTimeout();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setRequestTimeout(long milliseconds) {
        // Like getRequestTimeout, this calls the binder at once and rethrows failures unchecked;
        // no copy of the timeout is kept locally, so every read goes back to the remote side.
        try {
            device.setRequestTimeout(milliseconds);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Observable<String> getData() {
        // A RemoteException thrown by the binder call inside create is caught by RxJava and
        // delivered to the subscriber as onError. Unlike getStatus and getCriticalErrorStatus, the
        // strings are emitted raw, so parsing is up to the subscriber.
        return Observable.create(emitter ->
                device.getData(new StringObserverTransport(emitter)));
    }

    @Override
    public Observable<Integer> getProtocolVersion() {
        // IntegerObserverTransport forwards values, errors and completion straight to this
        // emitter; each int is boxed to an Integer on the way.
        return Observable.create(emitter ->
                device.getProtocolVersion(new IntegerObserverTransport(emitter)));
    }

    @Override
    public Observable<EFR0000Sentence> getStatus() {
        // The <String> type witness fixes the emitter type before map, since create cannot infer
        // it from the lambda when chained. Each string is parsed separately; if EFR0000Parser's
        // constructor throws on one, map ends the whole stream with onError rather than skipping
        // that line.
        return Observable
                .<String>create(emitter -> device.getStatus(new StringObserverTransport(emitter)))
                .map(EFR0000Parser::new);
    }

    @Override
    public Completable setAppScenario(ApplicationScenario applicationScenario) {
        // A null applicationScenario throws NullPointerException only at subscription, inside the
        // create lambda, so it reaches the subscriber as onError rather than the caller of this
        // method.
        return Completable.create(emitter ->
                device.setAppScenario(
                        applicationScenario.toInt(),
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0002Sentence> getAppScenario() {
        // A Single finishes with the first reply the callback delivers; map then parses that one
        // string, and a parse failure becomes the Single's error.
        return Single
                .<String>create(emitter -> device.getAppScenario(new SingleStringObserverTransport(emitter)))
                .map(EFR0002Parser::new);
    }

    @Override
    public Single<EFR0003Sentence> getAppVersion() {
        // Same one-reply shape as getAppScenario, with EFR0003Parser building the result.
        return Single
                .<String>create(emitter -> device
                        .getAppVersion(new SingleStringObserverTransport(emitter)))
                .map(EFR0003Parser::new);
    }

    @Override
    public Completable reset(DeviceReset deviceReset) {
        // The Completable carries no payload, so success or failure is all the caller learns about
        // the reset.
        return Completable
                .create(emitter -> device.reset(deviceReset.toInt(),
                        new CompletableObserverTransport(emitter))
                );
    }

    @Override
    public Completable setBaudrateComPort(ComPorts comPorts, BaudratePorts baudratePorts) {
        // The port code goes first, then the baud-rate code, matching the parameter order of
        // ISelriVel.setBaudrateComPort.
        return Completable
                .create(emitter ->
                        device.setBaudrateComPort(
                                comPorts.toInt(),
                                baudratePorts.toInt(),
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Observable<Progress> updateFirmwareBundle(Uri firmwarePath, boolean forceUpdate) {
        // Only the Uri crosses the binder; this side never opens the file. An Observable of
        // Progress, rather than a Completable, lets ProgressObserverTransport pass on intermediate
        // progress values.
        return Observable
                .create(emitter -> device.updateFirmwareBundle(firmwarePath, forceUpdate,
                        new ProgressObserverTransport(emitter)));
    }

    @Override
    public Observable<Progress> updateFirmwareRaw(Uri firmwarePath) {
        // Same as updateFirmwareBundle, but with no forceUpdate flag to send.
        return Observable
                .create(emitter -> device.updateFirmwareRaw(firmwarePath,
                        new ProgressObserverTransport(emitter)));
    }

    @Override
    public Completable setTransparentModeParams(GnssSaveFlag saveFlag, Device deviceType,
                                                int port) {
        // port is forwarded as given, with no range check on this side; saveFlag and deviceType go
        // as their codes.
        return Completable
                .create(emitter -> device.setTransparentModeParams(
                        saveFlag.toInt(), deviceType.toInt(), port,
                        new CompletableObserverTransport(emitter)
                ));
    }

    @Override
    public Completable setDeviceId(int id) {
        // No range check is made on id before it is sent.
        return Completable
                .create(emitter -> device.setDeviceId(id,
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Observable<Progress> updateModuleFirmware(Uri firmwarePath, Device deviceType,
                                                     boolean forceUpdate, boolean startInBootMode) {
        // The three component updaters differ only in the enum and the binder method they use:
        // Device here, DeviceGps for GNSS and DeviceWiFi for Wi-Fi. In each, the booleans go in
        // the order forceUpdate, then startInBootMode.
        return Observable.create(emitter ->
                device.updateModuleFirmware(firmwarePath, deviceType.toInt(), forceUpdate,
                        startInBootMode, new ProgressObserverTransport(emitter)));
    }

    @Override
    public Observable<Progress> updateGnssFirmware(Uri firmwarePath, DeviceGps deviceType,
                                                   boolean forceUpdate, boolean startInBootMode) {
        return Observable.create(emitter ->
                device.updateGnssFirmware(firmwarePath, deviceType.toInt(), forceUpdate,
                        startInBootMode, new ProgressObserverTransport(emitter)));
    }

    @Override
    public Observable<Progress> updateWiFiFirmware(Uri firmwarePath, DeviceWiFi deviceType,
                                                   boolean forceUpdate, boolean startInBootMode) {
        return Observable.create(emitter ->
                device.updateWiFiFirmware(firmwarePath, deviceType.toInt(), forceUpdate,
                        startInBootMode, new ProgressObserverTransport(emitter)));
    }

    @Override
    public Completable setBtName(String btName, char sndDevice) {
        // sndDevice crosses as a raw char, not an enum code, and btName is forwarded with no
        // length or character check here.
        return Completable
                .create(emitter -> device.setBtName(btName, sndDevice,
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0201Sentence> getGnssVersion() {
        // This overload calls the binder's getGnssVersion and parses with EFR0201Parser. The
        // overload that takes a DeviceGps calls getGnssVersionV6 with the type's code and yields
        // an EFR0201V6Sentence, so the two results are different sentence types.
        return Single.<String>create(emitter -> device.getGnssVersion(new SingleStringObserverTransport(emitter)))
                .map(EFR0201Parser::new);
    }

    @Override
    public Single<EFR0201V6Sentence> getGnssVersion(DeviceGps deviceType) {
        return Single.<String>create(emitter ->
                device.getGnssVersionV6(deviceType.toInt(), new SingleStringObserverTransport(emitter)))
                .map(EFR0201V6Parser::new);
    }

    @Override
    public Single<EFR0202Sentence> getReceiverMode() {
        // Reads and writes use different callbacks: queries like this one parse a string reply,
        // while the matching setter only acknowledges, so reading back an applied value takes a
        // separate call to the getter.
        return Single.<String>create(emitter ->
                device.getReceiverMode(new SingleStringObserverTransport(emitter)))
                .map(EFR0202Parser::new);
    }

    @Override
    public Completable setReceiverMode(GnssSaveFlag saveFlag, ReceiverMode receiverMode) {
        // In every setter here that takes a save flag, the flag comes first as its GnssSaveFlag
        // code; setSbasMode, setNMEADelay and the Wi-Fi setters take none.
        return Completable
                .create(emitter -> device.setReceiverMode(saveFlag.toInt(), receiverMode.toInt(),
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0204Sentence> getPositionUpdateRate() {
        return Single.<String>create(emitter ->
                device.getPositionUpdateRate(new SingleStringObserverTransport(emitter)))
                .map(EFR0204Parser::new);
    }

    @Override
    public Completable setPositionUpdateRate(GnssSaveFlag saveFlag, byte rate) {
        // rate is passed as a signed Java byte with no widening or masking here, so a caller that
        // passes (byte) 200 sends -56.
        return Completable
                .create(emitter -> device.setPositionUpdateRate(saveFlag.toInt(), rate,
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0206Sentence> getConstellationType() {
        return Single.<String>create(emitter ->
                device.getConstellationType(new SingleStringObserverTransport(emitter)))
                .map(EFR0206Parser::new);
    }

    @Override
    public Completable setConstellationType(GnssSaveFlag saveFlag, int bitField) {
        // bitField is forwarded as one unmasked int; nothing on this side checks which bits are
        // set.
        return Completable
                .create(emitter -> device.setConstellationType(saveFlag.toInt(), bitField,
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0208Sentence> getSbasMode() {
        return Single.<String>create(emitter ->
                device.getSbasMode(new SingleStringObserverTransport(emitter)))
                .map(EFR0208Parser::new);
    }

    @Override
    public Completable setSbasMode(boolean sbasIntegrity, SbasModeRanging sbasModeRanging, int corrAge,
                                   boolean sbasAutoScan, int prn, int usedSatellites) {
        // This GNSS setter sends no save flag. The six values go in the declared order, and only
        // sbasModeRanging is turned into a code.
        return Completable
                .create(emitter ->
                        device.setSbasMode(sbasIntegrity, sbasModeRanging.toInt(), corrAge,
                                sbasAutoScan, prn, usedSatellites,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR020ASentence> getRtkModeParams() {
        return Single.<String>create(emitter ->
                device.getRtkModeParams(new SingleStringObserverTransport(emitter)))
                .map(EFR020AParser::new);
    }

    @Override
    public Completable setRoverOpFunc(GnssSaveFlag saveFlag, RoverOpFunction roverOpFunction) {
        return Completable
                .create(emitter ->
                        device.setRoverOpFunc(saveFlag.toInt(), roverOpFunction.toInt(),
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Completable setBaseStatic(GnssSaveFlag saveFlag, double staticLat, double staticLon,
                                     float staticAlt) {
        // staticAlt is a float here, while setPvtStatic takes a double altitude; latitude and
        // longitude are doubles in both.
        return Completable
                .create(emitter -> device
                        .setBaseStatic(saveFlag.toInt(), staticLat, staticLon, staticAlt,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Completable setBaseSurvey(GnssSaveFlag saveFlag, int duration, int minAccuracy) {
        // duration and minAccuracy are forwarded unconverted, with no range check.
        return Completable
                .create(emitter -> device
                        .setBaseSurvey(saveFlag.toInt(), duration, minAccuracy,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR020ESentence> getPvtModeParams() {
        return Single.<String>create(emitter ->
                device.getPvtModeParams(new SingleStringObserverTransport(emitter)))
                .map(EFR020EParser::new);
    }

    @Override
    public Completable setPvtStatic(GnssSaveFlag saveFlag, double staticLat, double staticLon,
                                    double staticAlt) {
        return Completable
                .create(emitter -> device
                        .setPvtStatic(saveFlag.toInt(), staticLat, staticLon, staticAlt,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Completable setPvtSurvey(GnssSaveFlag saveFlag, int duration, int minAccuracy) {
        // Same argument shape as setBaseSurvey, sent to the binder's setPvtSurvey instead.
        return Completable
                .create(emitter -> device
                        .setPvtSurvey(saveFlag.toInt(), duration, minAccuracy,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Completable glonassRecalculate() {
        return Completable
                .create(emitter -> device
                        .glonassRecalculate(new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0212Sentence> getBinaryMeasurementDataOutput() {
        return Single.<String>create(emitter ->
                device.getBinaryMeasurementDataOutput(new SingleStringObserverTransport(emitter)))
                .map(EFR0212Parser::new);
    }

    /**
     * The flags and the timer are passed positionally. Swapping two booleans still compiles, so
     * the argument order must match ISelriVel exactly.
     */
    @Override
    public Completable setBinaryMeasurementDataOutput(GnssSaveFlag saveFlag, GnssBinaryMeasurementRate mrOutputRate,
                                                      boolean mrPRange, boolean mrPhase,
                                                      boolean mrDoppler, boolean mrSnr,
                                                      int mrTimer, boolean mrUseGLONASS) {
        // Only saveFlag and mrOutputRate are turned into codes; the five booleans and mrTimer pass
        // through unchanged.
        return Completable
                .create(emitter -> device
                        .setBinaryMeasurementDataOutput(saveFlag.toInt(), mrOutputRate.toInt(),
                                mrPRange, mrPhase, mrDoppler, mrSnr,
                                mrTimer, mrUseGLONASS,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0214Sentence> getRtcmMeasurementDataOutput() {
        return Single.<String>create(emitter ->
                device.getRtcmMeasurementDataOutput(new SingleStringObserverTransport(emitter)))
                .map(EFR0214Parser::new);
    }

    @Override
    public Completable setRtcmMeasurementDataOutput(GnssSaveFlag saveFlag, boolean type1004,
                                                    GnssBinaryMeasurementRate outputRate,
                                                    boolean stationCoor, boolean antennaLocInfo,
                                                    boolean systemCoor, boolean antennaReferenceInfo,
                                                    boolean antennaSerialNumber,
                                                    boolean receiverDescriptor) {
        // Here the rate comes third, after type1004, while setBinaryMeasurementDataOutput puts it
        // right after saveFlag. The six booleans that follow are positional too, so a swap among
        // them still compiles.
        return Completable
                .create(emitter -> device
                        .setRtcmMeasurementDataOutput(saveFlag.toInt(), type1004, outputRate.toInt(),
                                stationCoor, antennaLocInfo, systemCoor,
                                antennaReferenceInfo, antennaSerialNumber, receiverDescriptor,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0216Sentence> getElevationCnrMask() {
        return Single.<String>create(emitter ->
                device.getElevationCnrMask(new SingleStringObserverTransport(emitter)))
                .map(EFR0216Parser::new);
    }

    @Override
    public Completable setElevationMask(GnssSaveFlag saveFlag, ElevationCnrMode mode,
                                        byte elevMask, byte cnrMask) {
        // Both masks are signed Java bytes, sent unconverted like rate in setPositionUpdateRate,
        // and only mode is turned into a code.
        return Completable
                .create(emitter -> device
                        .setElevationMask(saveFlag.toInt(), mode.toInt(), elevMask, cnrMask,
                                new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR021BSentence> getNMEADelay() {
        return Single.<String>create(emitter -> device
                .getNMEADelay(new SingleStringObserverTransport(emitter)))
                .map(EFR021BParser::new);
    }

    @Override
    public Completable setNMEADelay(int npOff, int npUtc, int npTmark, int npR2,
                                    int npPosNB, int npLatNS, int npLonEW,
                                    int npAlt, int npQp, int npEPHPOS,
                                    int npNGSV, int npZDA) {
        // The twelve int parameters are forwarded in declared order; an argument in the wrong slot
        // still compiles and is sent to the device as given.
        return Completable
                .create(emitter -> device.setNMEADelay(npOff, npUtc, npTmark, npR2,
                        npPosNB, npLatNS, npLonEW,
                        npAlt, npQp, npEPHPOS,
                        npNGSV, npZDA,
                        new CompletableObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0307Sentence> getRadioChannel() {
        return Single.<String>create(emitter -> device
                .getRadioChannel(new SingleStringObserverTransport(emitter)))
                .map(EFR0307Parser::new);
    }

    @Override
    public Observable<Progress> setRadioChannel(int radioChannel, RadioRegion radioRegion) {
        // Radio-channel, duty-cycle and NMEA-output-mode changes return an Observable of Progress
        // through ProgressObserverTransport, unlike the other setters here, which return a
        // Completable.
        return Observable.create(emitter ->
                device.setRadioChannel(radioChannel, radioRegion.toInt(),
                        new ProgressObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0309Sentence> getDutyCycle() {
        return Single.<String>create(emitter -> device
                .getDutyCycle(new SingleStringObserverTransport(emitter)))
                .map(EFR0309Parser::new);
    }

    @Override
    public Observable<Progress> setDutyCycle(int dutyCycle) {
        // dutyCycle is a plain int with no range check here.
        return Observable.create(emitter ->
                device.setDutyCycle(dutyCycle, new ProgressObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0112Sentence> getNMEAOutputMode() {
        return Single.<String>create(emitter -> device
                .getNMEAOutputMode(new SingleStringObserverTransport(emitter)))
                .map(EFR0112Parser::new);
    }

    @Override
    public Observable<Progress> setNMEAOutputMode(int outputMode) {
        // outputMode is a raw int, not an enum code as in setWifiMode.
        return Observable.create(emitter ->
                device.setNMEAOutputMode(outputMode, new ProgressObserverTransport(emitter)));
    }

    @Override
    public Single<EFR0401Sentence> getWifiVersion() {
        return Single.<String>create(emitter -> device
                .getWifiVersion(new SingleStringObserverTransport(emitter)))
                .map(EFR0401Parser::new);
    }

    @Override
    public Single<EFR0402Sentence> getWifiMode() {
        return Single.<String>create(emitter -> device
                .getWifiMode(new SingleStringObserverTransport(emitter)))
                .map(EFR0402Parser::new);
    }

    @Override
    public Completable setWifiMode(WifiMode wifiMode) {
        // WifiMode is sent as its code here; setWifiConfig also takes a WifiMode, so the mode can
        // be set alone or together with the full configuration.
        return Completable.create(emitter -> device
                .setWifiMode(wifiMode.toInt(), new CompletableObserverTransport(emitter)));

    }

    @Override
    public Single<EFR0404Sentence> getWifiConfig() {
        return Single.<String>create(emitter -> device
                .getWifiConfig(new SingleStringObserverTransport(emitter)))
                .map(EFR0404Parser::new);

    }

    @Override
    public Completable setWifiConfig(WifiMode wifiMode, String ssid, int channel,
                                     String password, int internetmode,
                                     String ip, int isdhcp, String mask,
                                     String gateway, String dsn1,
                                     String ddns2, String clientIp, String clientgt,
                                     String clientmask, String clientdsn) {
        // Fifteen values go in declared order: the mode code, then strings and raw ints mixed
        // together, with channel, internetmode and isdhcp as ints. Adjacent strings such as ip,
        // mask and gateway can be swapped without a compile error, so the order must match
        // ISelriVel.setWifiConfig.
        return Completable.create(emitter -> device
                .setWifiConfig(wifiMode.toInt(), ssid, channel, password, internetmode, ip, isdhcp,
                        mask, gateway, dsn1, ddns2, clientIp, clientgt, clientmask, clientdsn,
                        new CompletableObserverTransport(emitter))
        );
    }

    @Override
    public Observable<EFRFC05Sentence> getCriticalErrorStatus() {
        // An open stream like getStatus: each string is parsed when it arrives, and if
        // EFRFC05Parser throws, the whole stream ends with onError instead of dropping that one
        // report.
        return Observable.<String>create(emitter -> device.getCriticalErrorStatus(new StringObserverTransport(emitter)))
                .map(EFRFC05Parser::new);
    }
}
