/*
 * Serves each binder request for the SelriVel device by turning primitive codes into the device's
 * enum types through their valueOf methods and calling the matching device method. It then
 * subscribes a transport observer that relays every emission back over the caller's callback
 * binder. The helpers at the end pick the transport by result shape: a Single for one-off reads, a
 * Completable for most settings, and an Observable of Progress for firmware updates and for the
 * radio channel, duty cycle and NMEA output mode setters. Streams of Sentence, String or Integer
 * use their own transports, with Sentence results turned into strings before crossing the process
 * boundary.
 */
package mobi.lanvilin.device.service;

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
import net.sf.lorvorio.nmea.sentence.Sentence;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import mobi.lanvilin.device.model.Progress;
import mobi.lanvilin.device.nmea.SelriVel;
import mobi.lanvilin.device.nmea.SelriVel.Device;
import mobi.lanvilin.device.nmea.SelriVel.DeviceReset;
import mobi.lanvilin.device.nmea.SelriVel.GnssBinaryMeasurementRate;
import mobi.lanvilin.device.nmea.SelriVel.GnssSaveFlag;
import mobi.lanvilin.device.utils.BaudratePorts;
import mobi.lanvilin.device.utils.ComPorts;

/**
 * Binder-side adapter that exposes a SelriVel device to other processes. Every call maps the
 * primitive codes it receives to the device's types, starts the device operation and returns at
 * once. Results reach the caller later through the observer passed in, never as a return value.
 */
class SelriVelTransport extends ISelriVel.Stub {

	/**
	 * Every request is forwarded to this one instance; the transport keeps no other state between
	 * calls.
	 */
	private final SelriVel device;

	SelriVelTransport(SelriVel device){
		this.device = device;
	}

	/**
	 * Along with setRequestTimeout, this is the only pass-through that answers directly on the
	 * binder thread rather than through an observer.
	 */
	@Override
	public long getRequestTimeout() throws RemoteException {
		return device.getRequestTimeout();
	}

	@Override
	public void setRequestTimeout(long requestTimeout) throws RemoteException {
		device.setRequestTimeout(requestTimeout);
	}

	@Override
	public void getData(IStringObserver observer) throws RemoteException {
		subscribeStringObserver(device.getData(), observer);
	}

	@Override
	public void getProtocolVersion(IIntegerObserver observer) throws RemoteException {
		// The only request whose stream carries integers, relayed through IIntegerObserver.
		subscribeIntegerObserver(device.getProtocolVersion(), observer);
	}

	@Override
	public void getStatus(IStringObserver observer) throws RemoteException {
		// Each status Sentence is converted to its string form by subscribeSentenceObserver, so
		// the client receives the same IStringObserver type as getData.
		subscribeSentenceObserver(device.getStatus(), observer);
	}

	@Override
	public void setAppScenario(final int applicationScenario, final ICompletableObserver observer) throws RemoteException {
		// The int code is turned into an ApplicationScenario before the device call; any exception
		// thrown by valueOf or by the device method while building the Completable escapes this
		// call instead of reaching the observer, since no subscription has started yet.
		subscribeCompletable(device.setAppScenario(ApplicationScenario.valueOf(applicationScenario)), observer);
	}

	@Override
	public void getAppScenario(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getAppScenario(), observer);
	}

	@Override
	public void getAppVersion(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getAppVersion(), observer);
	}

	@Override
	public void reset(int resetType, ICompletableObserver observer) throws RemoteException {
		// resetType is an int code mapped through DeviceReset.valueOf; completion or failure of
		// the reset reaches the caller only through the ICompletableObserver.
		subscribeCompletable(device.reset(DeviceReset.valueOf(resetType)), observer);
	}

	@Override
	public void updateFirmwareBundle(Uri uri, boolean targegetComPort, IProgressObserver observer) throws RemoteException {
		// Firmware updates report a stream of Progress values, each relayed by
		// ProgressObserverTransport as the device emits it.
		subscribeProgressObserver(device.updateFirmwareBundle(uri, targegetComPort), observer);
	}

	@Override
	public void updateFirmwareRaw(Uri uri, IProgressObserver observer) throws RemoteException {
		subscribeProgressObserver(device.updateFirmwareRaw(uri), observer);
	}

	@Override
	public void setBaudrateComPort(int comPort, int baudrate, ICompletableObserver observer) throws RemoteException {
		// Both the port and the baud rate arrive as int codes and are mapped to ComPorts and
		// BaudratePorts before the call.
		subscribeCompletable(device.setBaudrateComPort(ComPorts.valueOf(comPort), BaudratePorts.valueOf(baudrate)), observer);
	}

	@Override
	public void setTransparentModeParams(int gnssSaveFlag, int device, int comPort, ICompletableObserver observer) throws RemoteException {
		// The parameter named device shadows the field, so the field has to be reached through
		// SelriVelTransport.this. Unlike setBaudrateComPort, comPort is passed on here as a raw
		// int without mapping.
		subscribeCompletable(
				SelriVelTransport.this.device.setTransparentModeParams(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						Device.valueOf(device),
						comPort
				),
				observer
		);
	}

	@Override
	public void setDeviceId(int deviceId, ICompletableObserver observer) throws RemoteException {
		// deviceId is forwarded unchanged; no mapping or range check happens here.
		subscribeCompletable(device.setDeviceId(deviceId), observer);
	}


	@Override
	public void updateModuleFirmware(Uri uri, int targetDevice, boolean targetComPort, boolean isGnss, IProgressObserver observer) throws RemoteException {
		// The int selects a Device target; the two flags are passed in the order they arrive,
		// targetComPort before isGnss.
		subscribeProgressObserver(device.updateModuleFirmware(uri, Device.valueOf(targetDevice), targetComPort, isGnss), observer);
	}

	@Override
	public void updateGnssFirmware(Uri uri, int targetGnssDevice, boolean isGnss, boolean targetComPort, IProgressObserver observer) throws RemoteException {
		// The flag order differs from updateModuleFirmware: here isGnss comes before
		// targetComPort, both in the binder signature and in the device call.
		subscribeProgressObserver(device.updateGnssFirmware(uri, DeviceGps.valueOf(targetGnssDevice), isGnss, targetComPort), observer);
	}

	@Override
	public void updateWiFiFirmware(Uri uri, int targetGnssDevice, boolean isGnss, boolean targetComPort, IProgressObserver observer) throws RemoteException {
		// The int is mapped through DeviceWiFi rather than DeviceGps, while the flag order matches
		// updateGnssFirmware.
		subscribeProgressObserver(device.updateWiFiFirmware(uri, DeviceWiFi.valueOf(targetGnssDevice), isGnss, targetComPort), observer);

	}

	@Override
	public void setBtName(String name, char nameSuffix, ICompletableObserver observer) throws RemoteException {
		// The name and the single-character suffix go to the device as given.
		subscribeCompletable(device.setBtName(name, nameSuffix), observer);
	}

	@Override
	public void getGnssVersion(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getGnssVersion(), observer);
	}

	@Override
	public void getGnssVersionV6(int gnssDevice, ISingleStringObserver observer) throws RemoteException {
		// Uses the device overload that takes a DeviceGps, so the caller picks which GNSS device
		// to query; getGnssVersion queries without one.
		subscribeSentenceSingle(device.getGnssVersion(DeviceGps.valueOf(gnssDevice)), observer);
	}

	@Override
	public void getReceiverMode(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getReceiverMode(), observer);
	}

	@Override
	public void setReceiverMode(int gnssSaveFlag, int receiverMode, ICompletableObserver observer) throws RemoteException {
		// The save flag and receiver mode are both int codes mapped to device types; every setter
		// here that takes gnssSaveFlag maps it through GnssSaveFlag.valueOf.
		subscribeCompletable(
				device.setReceiverMode(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						ReceiverMode.valueOf(receiverMode)
				),
				observer
		);
	}

	@Override
	public void getPositionUpdateRate(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getPositionUpdateRate(), observer);
	}

	@Override
	public void setPositionUpdateRate(int gnssSaveFlag, byte posUpdRate, ICompletableObserver observer) throws RemoteException {
		// posUpdRate stays a raw byte; only the save flag is mapped.
		subscribeCompletable(device.setPositionUpdateRate(GnssSaveFlag.valueOf(gnssSaveFlag), posUpdRate), observer);
	}

	@Override
	public void getConstellationType(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getConstellationType(), observer);
	}

	@Override
	public void setConstellationType(int gnssSaveFlag, int constellationType, ICompletableObserver observer) throws RemoteException {
		// constellationType is passed as a plain int, unlike most other mode codes here.
		subscribeCompletable(device.setConstellationType(GnssSaveFlag.valueOf(gnssSaveFlag), constellationType), observer);
	}

	@Override
	public void getSbasMode(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getSbasMode(), observer);
	}

	@Override
	public void setSbasMode(boolean isSbasEnabled, int sbasModeRanging, int sbasFast, boolean ignoreHealthCheck, int gpsChannels, int glonassChannels, ICompletableObserver observer) throws RemoteException {
		// Only sbasModeRanging is mapped to an enum; sbasFast and both channel counts go through
		// as ints, and the two booleans as given.
		subscribeCompletable(
				device.setSbasMode(
						isSbasEnabled,
						SbasModeRanging.valueOf(sbasModeRanging),
						sbasFast,
						ignoreHealthCheck,
						gpsChannels,
						glonassChannels
				),
				observer
		);
	}

	@Override
	public void getRtkModeParams(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getRtkModeParams(), observer);
	}

	@Override
	public void setRoverOpFunc(int gnssSaveFlag, int roverMode, ICompletableObserver observer) throws RemoteException {
		subscribeCompletable(
				device.setRoverOpFunc(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						RoverOpFunction.valueOf(roverMode)
				),
				observer
		);
	}

	@Override
	public void setBaseStatic(int gnssSaveFlag, double latitude, double longitude, float altitude, ICompletableObserver observer) throws RemoteException {
		// altitude arrives as a float here, while setPvtStatic takes a double; each is forwarded
		// as received.
		subscribeCompletable(
				device.setBaseStatic(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						latitude,
						longitude,
						altitude
				),
				observer
		);
	}

	@Override
	public void setBaseSurvey(int gnssSaveFlag, int standardDeviation, int maxDuration, ICompletableObserver observer) throws RemoteException {
		// standardDeviation and maxDuration are forwarded as ints with no unit handling here.
		subscribeCompletable(
				device.setBaseSurvey(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						standardDeviation,
						maxDuration
				),
				observer
		);
	}

	@Override
	public void getPvtModeParams(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getPvtModeParams(), observer);
	}

	@Override
	public void setPvtStatic(int gnssSaveFlag, double latitude, double longitude, double altitude, ICompletableObserver observer) throws RemoteException {
		subscribeCompletable(
				device.setPvtStatic(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						latitude,
						longitude,
						altitude
				),
				observer
		);
	}

	@Override
	public void setPvtSurvey(int gnssSaveFlag, int standardDeviation, int maxDuration, ICompletableObserver observer) throws RemoteException {
		subscribeCompletable(
				device.setPvtSurvey(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						standardDeviation,
						maxDuration
				),
				observer
		);
	}

	@Override
	public void glonassRecalculate(ICompletableObserver observer) throws RemoteException {
		subscribeCompletable(device.glonassRecalculate(), observer);
	}

	@Override
	public void getBinaryMeasurementDataOutput(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getBinaryMeasurementDataOutput(), observer);
	}

	@Override
	public void setBinaryMeasurementDataOutput(
			int gnssSaveFlag,
			int gnssBinaryMeasurementRate,
			boolean L_GPS,
			boolean L_GLONASS,
			boolean L_BEIDOU,
			boolean L_GALILEO_E1_E5B,
			int measurementPeriod,
			boolean onlyTracking,
			ICompletableObserver observer
	) throws RemoteException {
		// After the two mapped codes, the four constellation flags, measurementPeriod and
		// onlyTracking are passed positionally in the same order as the binder arguments.
		subscribeCompletable(
				device.setBinaryMeasurementDataOutput(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						GnssBinaryMeasurementRate.valueOf(gnssBinaryMeasurementRate),
						L_GPS,L_GLONASS,L_BEIDOU,L_GALILEO_E1_E5B,measurementPeriod,onlyTracking
				),
				observer
		);
	}

	@Override
	public void getRtcmMeasurementDataOutput(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getRtcmMeasurementDataOutput(), observer);
	}

	@Override
	public void setRtcmMeasurementDataOutput(
			int gnssSaveFlag,
			boolean auto,
			int gnssBinaryMeasurementRate,
			boolean L_GPS,
			boolean L_GLONASS,
			boolean L_BEIDOU,
			boolean L_GALILEO_E1_E5B,
			boolean isSynchronizeMessages,
			boolean isExtendedSet,
			ICompletableObserver observer
	) throws RemoteException {
		// Same pattern as the binary output setter, but with auto after the save flag and two
		// message flags at the end; the positional order has to stay aligned with the device
		// method.
		subscribeCompletable(
				device.setRtcmMeasurementDataOutput(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						auto,
						GnssBinaryMeasurementRate.valueOf(gnssBinaryMeasurementRate),
						L_GPS,L_GLONASS,L_BEIDOU,L_GALILEO_E1_E5B,isSynchronizeMessages,isExtendedSet
				),
				observer
		);
	}

	@Override
	public void getElevationCnrMask(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getElevationCnrMask(), observer);
	}

	@Override
	public void setElevationMask(int gnssSaveFlag, int elevationMode, byte mask, byte cnr, ICompletableObserver observer) throws RemoteException {
		// elevationMode is mapped to ElevationCnrMode; mask and cnr stay bytes.
		subscribeCompletable(
				device.setElevationMask(
						GnssSaveFlag.valueOf(gnssSaveFlag),
						ElevationCnrMode.valueOf(elevationMode),
						mask,
						cnr
				),
				observer
		);
	}

	@Override
	public void getNMEADelay(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getNMEADelay(), observer);
	}

	@Override
	public void setNMEADelay(
			int gga,
			int gll,
			int gsa,
			int gsv,
			int gst,
			int rmc,
			int vtg,
			int zda,
			int glgsa,
			int gngsa,
			int gbgsa,
			int gagsa,
			ICompletableObserver observer
	) throws RemoteException {
		// The twelve per-sentence delay values are forwarded positionally, gga first and gagsa
		// last, so reordering the binder arguments would assign delays to the wrong sentences.
		subscribeCompletable(device.setNMEADelay(
				gga, gll, gsa, gsv, gst, rmc, vtg, zda, glgsa, gngsa, gbgsa, gagsa
		), observer);

	}

	@Override
	public void getRadioChannel(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getRadioChannel(), observer);
	}

	@Override
	public void setRadioChannel(int channel, int radioRegion, IProgressObserver observer) throws RemoteException {
		// Unlike most setters, this one reports Progress rather than plain completion, as do
		// setDutyCycle and setNMEAOutputMode.
		subscribeProgressObserver(device.setRadioChannel(channel, RadioRegion.valueOf(radioRegion)), observer);
	}

	@Override
	public void getDutyCycle(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getDutyCycle(), observer);
	}

	@Override
	public void setDutyCycle(int dutyCycleID, IProgressObserver observer) throws RemoteException {
		subscribeProgressObserver(device.setDutyCycle(dutyCycleID), observer);
	}

	@Override
	public void getNMEAOutputMode(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getNMEAOutputMode(), observer);
	}

	@Override
	public void setNMEAOutputMode(int nmeaModeID, IProgressObserver observer) throws RemoteException {
		subscribeProgressObserver(device.setNMEAOutputMode(nmeaModeID), observer);
	}

	@Override
	public void getWifiVersion(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getWifiVersion(), observer);
	}

	@Override
	public void getWifiMode(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getWifiMode(), observer);
	}

	@Override
	public void setWifiMode(int mode, ICompletableObserver observer) throws RemoteException {
		// mode is mapped through WifiMode, the same mapping setWifiConfig applies to its first
		// argument.
		subscribeCompletable(device.setWifiMode(WifiMode.valueOf(mode)), observer);
	}

	@Override
	public void getWifiConfig(ISingleStringObserver observer) throws RemoteException {
		subscribeSentenceSingle(device.getWifiConfig(), observer);
	}

	@Override
	public void setWifiConfig(
			int wifiMode,
			String accessPointType,
			int scanChannels,
			String encryptionType,
			int authorizationType,
			String password,
			int ntripVersion,
			String ntripUserName,
			String ntripPassword,
			String ntripMountPoint,
			String localServerIp,
			String localServerPort,
			String sourceIPOrDomainName_s,
			String sourcePort,
			String cacherIPAddress,
			ICompletableObserver observer
	) throws RemoteException {
		// Only wifiMode is converted; the other fourteen values, including the password fields,
		// are forwarded unchanged in binder-argument order.
		subscribeCompletable(
				device.setWifiConfig(
						WifiMode.valueOf(wifiMode), accessPointType, scanChannels,
						encryptionType, authorizationType, password,
						ntripVersion, ntripUserName, ntripPassword,
						ntripMountPoint, localServerIp, localServerPort,
						sourceIPOrDomainName_s, sourcePort, cacherIPAddress
				),
				observer
		);

	}

	@Override
	public void getCriticalErrorStatus(IStringObserver observer) throws RemoteException {
		// Error status arrives as a stream of Sentence objects, converted to strings the same way
		// as getStatus.
		subscribeSentenceObserver(device.getCriticalErrorStatus(), observer);

	}

	private static void subscribeIntegerObserver(Observable<Integer> observable, IIntegerObserver integerObserver) {
		// subscribe(Observer) returns nothing, so no Disposable is held here; the transport
		// observer is the only link between the stream and the remote callback.
		observable.subscribe(new IntegerObserverTransport(integerObserver));
	}

	private static void subscribeProgressObserver(Observable<Progress> observable, IProgressObserver progressObserver) {
		observable.subscribe(new ProgressObserverTransport(progressObserver));
	}

	private static void subscribeStringObserver(Observable<String> observable, IStringObserver stringObserver) {
		observable.subscribe(new StringObserverTransport(stringObserver));
	}

	private static void subscribeSentenceObserver(Observable<? extends Sentence> observable, IStringObserver stringObserver) {
		// Sentence values become strings with toString, so a Sentence never has to be parcelled.
		subscribeStringObserver(observable.map(Object::toString), stringObserver);
	}

	private static void subscribeSentenceSingle(Single<? extends Sentence> single, ISingleStringObserver stringObserver) {
		// The mapping is applied to the Single before subscription, so
		// SingleStringObserverTransport only ever sees a String.
		single.map(Object::toString).subscribe(new SingleStringObserverTransport(stringObserver));
	}

	private static void subscribeCompletable(Completable completable, ICompletableObserver completableObserver){
		// A Completable emits no value, so the transport has only completion or an error to
		// forward.
		completable.subscribe(new CompletableObserverTransport(completableObserver));
	}
}
