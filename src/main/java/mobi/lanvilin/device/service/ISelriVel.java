/*
 * Defines a Binder interface for a device service, along with the code that carries its calls
 * between processes. A client gets an instance from Stub.asInterface. That returns the service
 * object directly when it lives in the same process, and otherwise wraps the remote IBinder in
 * Proxy. Proxy writes DESCRIPTOR and each call's arguments into a Parcel and sends it under a
 * numeric transaction code. On the serving side, Stub.onTransact reads the arguments back in the
 * same order and calls the abstract method. Only getRequestTimeout waits for a reply; every other
 * call goes one-way and passes an observer binder for results or progress, while _Parcel encodes
 * nullable Uri arguments and Default supplies methods that do nothing.
 */
package mobi.lanvilin.device.service;

import android.os.Parcel;

public interface ISelriVel extends android.os.IInterface {
    /**
     * Interface token written at the head of every request and checked by onTransact through
     * enforceInterface. attachInterface and queryLocalInterface also use it as the lookup key.
     * Both processes must hold the same string, or every call is rejected.
     */
    java.lang.String DESCRIPTOR = "mobi.lanvilin.device.service.ISelriVel";

    /**
     * This is the only method here that blocks for an answer. The proxy sends it without
     * FLAG_ONEWAY and reads a long back, so a failure reported by the service, or a broken
     * connection, reaches the caller as an exception instead of being dropped.
     */
    long getRequestTimeout() throws android.os.RemoteException;

    /**
     * Sent one-way with the value as a single long and no range check. The proxy neither waits nor
     * reads a reply, so the caller gets no confirmation that the service accepted the timeout.
     */
    void setRequestTimeout(long timeout) throws android.os.RemoteException;

    /**
     * Provides main information as event
     *
     * @param stringObserver - callback for receiving information
     */
    void getData(IStringObserver stringObserver) throws android.os.RemoteException;

    /**
     * @param integerObserver - callback for getting protocol version of service
     */
    void getProtocolVersion(IIntegerObserver integerObserver) throws android.os.RemoteException;

    /**
     * @param stringObserver - callback for getting status info
     */
    void getStatus(IStringObserver stringObserver) throws android.os.RemoteException;

    /**
     * Set the current application scenario.
     *
     * @param scenario         - scenario index
     * @param completableLatch - callback notified when the request is done
     */
    void setAppScenario(int scenario, ICompletableObserver completableLatch) throws android.os.RemoteException;

    /**
     * Carries only the observer's binder. The call returns at once, and any answer can come back
     * only through that observer.
     */
    void getAppScenario(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Same wire shape as getAppScenario: token, then observer. Only the transaction code separates
     * the two, so swapping their codes would silently swap which method the service runs.
     */
    void getAppVersion(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Reset of the selected target.
     *
     * @param receiver - target of the reset
     */
    void reset(int receiver, ICompletableObserver completableLatch) throws android.os.RemoteException;

    /**
     * The Uri may be null. It is written as a presence flag followed by the Uri, so the service
     * receives null instead of failing to unmarshal. isUnparkAllowed travels as the int 1 or 0.
     */
    void updateFirmwareBundle(android.net.Uri uri, boolean isUnparkAllowed, IProgressObserver progressObserver) throws android.os.RemoteException;

    /**
     * Like updateFirmwareBundle without the boolean. The parcel holds only the flagged Uri and the
     * progress observer binder.
     */
    void updateFirmwareRaw(android.net.Uri uri, IProgressObserver progressObserver) throws android.os.RemoteException;

    /**
     * rate and port are passed as raw ints in that order. No range is checked on either side of
     * the binder in this code.
     */
    void setBaudrateComPort(int rate, int port, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * Three ints in the order rate, port, mask. Reordering the parameters here without changing
     * both the proxy and the onTransact case would hand the service mixed-up values, with no error
     * at runtime.
     */
    void setTransparentModeParams(int rate, int port, int mask, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * The id is sent as a plain int with no validation here. The completion observer is the
     * caller's only view of the outcome.
     */
    void setDeviceId(int id, ICompletableObserver completableLatch) throws android.os.RemoteException;

    /**
     * Parcel layout is the flagged Uri, the partition int, the two booleans as 1/0 ints, then the
     * progress observer. updateGnssFirmware and updateWiFiFirmware use exactly this layout, with
     * receiver in the second slot.
     */
    void updateModuleFirmware(android.net.Uri uri, int partition, boolean isUnparkAllowed, boolean isBackupOriginalPartition, IProgressObserver progressObserver) throws android.os.RemoteException;

    /**
     * Identical on the wire to updateModuleFirmware, so only TRANSACTION_updateGnssFirmware tells
     * the two apart when the service dispatches.
     */
    void updateGnssFirmware(android.net.Uri uri, int receiver, boolean isUnparkAllowed, boolean isBackupOriginalPartition, IProgressObserver progressObserver) throws android.os.RemoteException;

    /**
     * Also identical on the wire to updateModuleFirmware. The second int is named receiver but is
     * marshalled exactly like partition.
     */
    void updateWiFiFirmware(android.net.Uri uri, int receiver, boolean isUnparkAllowed, boolean isBackupOriginalPartition, IProgressObserver progressObserver) throws android.os.RemoteException;

    /**
     * The char is widened to an int for transport and cast back on the serving side, so any 16-bit
     * value survives unchanged. name is carried by writeString, which also accepts null.
     */
    void setBtName(java.lang.String name, char btDeviceSymbol, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * The observer is the only argument. getGnssVersionV6 differs only by an int written before
     * the observer.
     */
    void getGnssVersion(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * gen is written before the observer and read back in that order. Any int value passes through
     * unchecked.
     */
    void getGnssVersionV6(int gen, ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * A getter with no inputs: the observer binder is the whole payload after the token.
     */
    void getReceiverMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * receiver and mode are two ints written in that order. Swapping them at a call site compiles
     * without complaint, because both are int.
     */
    void setReceiverMode(int receiver, int mode, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getPositionUpdateRate(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * updateRate is a byte, so a caller holding a larger int must cast it. For example, (byte) 200
     * becomes -56, and the service receives -56.
     */
    void setPositionUpdateRate(int receiver, byte updateRate, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getConstellationType(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Same receiver, int, observer shape as setReceiverMode and setRoverOpFunc, under its own
     * transaction code.
     */
    void setConstellationType(int receiver, int constellationType, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getSbasMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Two booleans, enable and egnosTestMode, are interleaved with four ints. On the wire all six
     * are ints, so only the order enable, diffCorrAge, waas, egnosTestMode, egnos, msas keeps them
     * apart.
     */
    void setSbasMode(boolean enable, int diffCorrAge, int waas, boolean egnosTestMode, int egnos, int msas, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getRtkModeParams(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    void setRoverOpFunc(int receiver, int operationFunction, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * height is a float, while setPvtStatic takes a double altitude. The value therefore keeps
     * only about seven significant digits before it reaches the service.
     */
    void setBaseStatic(int receiver, double latitude, double longitude, float height, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * surveyDuration and surveyAccuracy follow receiver as plain ints. setPvtSurvey has the same
     * layout under a different code.
     */
    void setBaseSurvey(int receiver, int surveyDuration, int surveyAccuracy, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getPvtModeParams(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Three doubles follow receiver, all carried at full double precision, unlike setBaseStatic,
     * whose last value is a float.
     */
    void setPvtStatic(int receiver, double latitude, double longitude, double altitude, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void setPvtSurvey(int receiver, int surveyDuration, int surveyAccuracy, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * Only an observer is sent, so the request carries no parameters for the service to act on.
     */
    void glonassRecalculate(ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getBinaryMeasurementDataOutput(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Eight values precede the observer: receiver, binaryFormat, four booleans,
     * measurementInterval, then outputSigQualInd. Each boolean is a 1/0 int, so an argument
     * shifted by one slot still unmarshals without error but means something else.
     */
    void setBinaryMeasurementDataOutput(int receiver, int binaryFormat, boolean isClose, boolean isEnableUbx, boolean isEnableUbx2, boolean isEnableRtcm3, int measurementInterval, boolean outputSigQualInd, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getRtcmMeasurementDataOutput(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Ten parameters, seven of them booleans. The proxy writes them as ints in declaration order
     * and onTransact reads them back as nonzero tests, so the declared order is the whole contract
     * between the two sides.
     */
    void setRtcmMeasurementDataOutput(int measurementInterval, boolean isHighFrequency, int stationId, boolean isLegacyGps, boolean isExtLegacyGps, boolean isLegacyGlonass, boolean isExtLegacyGlonass, boolean stationCoordinatesRefDatumAllocation, boolean antennaHeight, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getElevationCnrMask(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Mixed types: two ints, then two bytes written with writeByte and read with readByte in the
     * same sequence, then the observer.
     */
    void setElevationMask(int receiver, int baseElevMask, byte baseCnrMask, byte roverElevMask, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getNMEADelay(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Twelve int delays in fixed order, one per parameter, followed by the observer. Adding or
     * removing one would shift every later value on the wire.
     */
    void setNMEADelay(int gpgga, int gpgst, int gpgsa, int gpgsv, int gpgll, int gprmc, int gpgrs, int gpgns, int gpzda, int gpgvtg, int gpvtg, int gptfc, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getRadioChannel(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Unlike most setters, this one reports through an IProgressObserver. Also, channel comes
     * before receiver here, the reverse of the receiver-first order used by the other setters.
     */
    void setRadioChannel(int channel, int receiver, IProgressObserver progressObserver) throws android.os.RemoteException;

    void getDutyCycle(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * A single int and a progress observer make up the whole request.
     */
    void setDutyCycle(int dutyCycle, IProgressObserver progressObserver) throws android.os.RemoteException;

    void getNMEAOutputMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Only receiver is written before the progress observer.
     */
    void setNMEAOutputMode(int receiver, IProgressObserver progressObserver) throws android.os.RemoteException;

    void getWifiVersion(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    void getWifiMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * wifiMode is a single int, sent with the completion observer.
     */
    void setWifiMode(int wifiMode, ICompletableObserver completableObserver) throws android.os.RemoteException;

    void getWifiConfig(ISingleStringObserver singleStringObserver) throws android.os.RemoteException;

    /**
     * Sixteen parameters that interleave ints and Strings. Each String may be null, because
     * writeString and readString carry null. The order apSsid, chnum, securPswdAp, ipAddrAp and so
     * on must match the proxy and the stub case exactly.
     */
    void setWifiConfig(int wifiMode, java.lang.String apSsid, int chnum, java.lang.String securPswdAp, int ipAddrAp, java.lang.String netmask, int dhcpServer, java.lang.String fromAddress, java.lang.String toAddress, java.lang.String staSsid, java.lang.String securPswdSta, java.lang.String serverIp, java.lang.String gateway, java.lang.String udpPort, java.lang.String tcpPort, ICompletableObserver completableObserver) throws android.os.RemoteException;

    /**
     * Takes an IStringObserver, like getData and getStatus, rather than the ISingleStringObserver
     * used by most other getters.
     */
    void getCriticalErrorStatus(IStringObserver stringObserver) throws android.os.RemoteException;

    /**
     * Helpers that encode a possibly null Parcelable behind a leading int presence flag. The proxy
     * uses the writer for Uri arguments and onTransact uses the reader, so both sides agree on
     * this one-int prefix.
     */
    class _Parcel {
        /**
         * Reads the flag first. A 0 yields null without touching the creator; any other value
         * makes the creator consume the object's fields that follow.
         */
        private static <T> T readTypedObject(android.os.Parcel parcel, android.os.Parcelable.Creator<T> c) {
            if ((0 != parcel.readInt())) {
                return c.createFromParcel(parcel);
            } else {
                return null;
            }
        }

        /**
         * Writes 1 and then the object's own fields, or just 0 for null. For example, a null Uri
         * costs a single int and comes back as null from readTypedObject.
         */
        private static <T extends android.os.Parcelable> void writeTypedObject(android.os.Parcel parcel, T value, int parcelableFlags) {
            if ((value != null)) {
                parcel.writeInt(1);
                // parcelableFlags is passed straight to the object. Every caller in this interface
                // passes 0.
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Base class a service extends. It is itself a Binder, registers under DESCRIPTOR when
     * constructed, and turns each incoming transaction into a call on the abstract interface
     * method with the same position.
     */
    abstract class Stub extends android.os.Binder implements mobi.lanvilin.device.service.ISelriVel {
        private static class Proxy implements mobi.lanvilin.device.service.ISelriVel {

            /**
             * The remote binder every call is sent through. asBinder returns it, so the proxy can
             * be handed on or passed back to asInterface.
             */
            private android.os.IBinder mRemote;

            /**
             * Stores the binder without checking it. asInterface builds a Proxy only after
             * rejecting a null binder.
             */
            Proxy(android.os.IBinder mRemote) {
                this.mRemote = mRemote;
            }

            /**
             * Returns the wrapped remote binder, not this proxy object.
             */
            public android.os.IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Answers from the local constant without contacting the remote side.
             */
            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * A blocking round trip. The request holds only the interface token, and the reply is
             * read as an exception header followed by one long.
             */
            public long getRequestTimeout() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                // A reply parcel is obtained only here, because this is the one transaction not
                // sent one-way.
                Parcel reply = Parcel.obtain();
                long result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make transact wait until the serving side has run onTransact and
                    // filled the reply.
                    mRemote.transact(TRANSACTION_getRequestTimeout, data, reply, 0);
                    // Must come before readLong. It consumes the header the stub writes with
                    // writeNoException, and rethrows if the service reported an exception instead.
                    reply.readException();
                    result = reply.readLong();
                } finally {
                    // Both parcels return to the pool in finally, so they are released even when
                    // transact or readException throws. result is returned only after that.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            /**
             * Token, then the long. No reply parcel is obtained, because nothing comes back from a
             * one-way call.
             */
            public void setRequestTimeout(long timeout) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(timeout);
                    // FLAG_ONEWAY makes transact return once the request is handed off. Exceptions
                    // thrown by the service implementation never reach this caller.
                    mRemote.transact(TRANSACTION_setRequestTimeout, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Request layout is the token followed by the observer's binder. writeStrongInterface
             * writes a null binder for a null observer.
             */
            public void getData(mobi.lanvilin.device.service.IStringObserver stringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The observer travels as a binder reference, so the service can later call
                    // back into the client process through it.
                    data.writeStrongInterface(stringObserver);
                    mRemote.transact(TRANSACTION_getData, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same layout as getData, but with an IIntegerObserver and its own transaction code.
             */
            public void getProtocolVersion(mobi.lanvilin.device.service.IIntegerObserver integerObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(integerObserver);
                    mRemote.transact(TRANSACTION_getProtocolVersion, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Identical layout to getData. Only TRANSACTION_getStatus distinguishes the two when
             * the service dispatches.
             */
            public void getStatus(mobi.lanvilin.device.service.IStringObserver stringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(stringObserver);
                    mRemote.transact(TRANSACTION_getStatus, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, scenario int, then the observer binder. The observer is written last because
             * onTransact reads it after the int.
             */
            public void setAppScenario(int scenario, mobi.lanvilin.device.service.ICompletableObserver completableLatch) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(scenario);
                    data.writeStrongInterface(completableLatch);
                    mRemote.transact(TRANSACTION_setAppScenario, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only, the pattern shared by every parameterless getter that
             * follows.
             */
            public void getAppScenario(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getAppScenario, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same two-field request as getAppScenario under TRANSACTION_getAppVersion.
             */
            public void getAppVersion(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getAppVersion, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver int, observer. This is the same shape as setAppScenario and
             * setDeviceId under a different code.
             */
            public void reset(int receiver, mobi.lanvilin.device.service.ICompletableObserver completableLatch) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeStrongInterface(completableLatch);
                    mRemote.transact(TRANSACTION_reset, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, flagged Uri, isUnparkAllowed as 1 or 0, then the progress observer.
             */
            public void updateFirmwareBundle(android.net.Uri uri, boolean isUnparkAllowed, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Goes through _Parcel, so a null Uri becomes a single 0 instead of a failed
                    // write.
                    _Parcel.writeTypedObject(data, uri, 0);
                    // Booleans travel as ints here, and the stub treats any nonzero value as true.
                    data.writeInt(isUnparkAllowed ? 1 : 0);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_updateFirmwareBundle, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, flagged Uri, progress observer, with no boolean between the Uri and the
             * observer.
             */
            public void updateFirmwareRaw(android.net.Uri uri, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, uri, 0);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_updateFirmwareRaw, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, rate, port, then the completion observer.
             */
            public void setBaudrateComPort(int rate, int port, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rate);
                    data.writeInt(port);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setBaudrateComPort, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, rate, port, mask, then the completion observer.
             */
            public void setTransparentModeParams(int rate, int port, int mask, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(rate);
                    data.writeInt(port);
                    data.writeInt(mask);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setTransparentModeParams, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, id, then the completion observer.
             */
            public void setDeviceId(int id, mobi.lanvilin.device.service.ICompletableObserver completableLatch) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(id);
                    data.writeStrongInterface(completableLatch);
                    mRemote.transact(TRANSACTION_setDeviceId, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, flagged Uri, partition, the two 1/0 booleans, then the progress observer. The
             * stub reads these five values back in this order.
             */
            public void updateModuleFirmware(android.net.Uri uri, int partition, boolean isUnparkAllowed, boolean isBackupOriginalPartition, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, uri, 0);
                    data.writeInt(partition);
                    data.writeInt(isUnparkAllowed ? 1 : 0);
                    data.writeInt(isBackupOriginalPartition ? 1 : 0);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_updateModuleFirmware, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same sequence as updateModuleFirmware with receiver in the second slot. Only the
             * transaction code differs.
             */
            public void updateGnssFirmware(android.net.Uri uri, int receiver, boolean isUnparkAllowed, boolean isBackupOriginalPartition, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, uri, 0);
                    data.writeInt(receiver);
                    data.writeInt(isUnparkAllowed ? 1 : 0);
                    data.writeInt(isBackupOriginalPartition ? 1 : 0);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_updateGnssFirmware, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same five-value sequence again, this time under TRANSACTION_updateWiFiFirmware.
             */
            public void updateWiFiFirmware(android.net.Uri uri, int receiver, boolean isUnparkAllowed, boolean isBackupOriginalPartition, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(data, uri, 0);
                    data.writeInt(receiver);
                    data.writeInt(isUnparkAllowed ? 1 : 0);
                    data.writeInt(isBackupOriginalPartition ? 1 : 0);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_updateWiFiFirmware, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, name via writeString, the char widened to an int, then the observer. For
             * example, 'A' travels as 65 and the stub casts it back to 'A'.
             */
            public void setBtName(java.lang.String name, char btDeviceSymbol, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(name);
                    data.writeInt(btDeviceSymbol);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setBtName, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only. getGnssVersionV6 below adds its gen int before the
             * observer.
             */
            public void getGnssVersion(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getGnssVersion, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, gen, then the observer.
             */
            public void getGnssVersionV6(int gen, mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(gen);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getGnssVersionV6, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getReceiverMode(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getReceiverMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, mode, then the observer.
             */
            public void setReceiverMode(int receiver, int mode, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(mode);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setReceiverMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getPositionUpdateRate(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getPositionUpdateRate, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver as an int, updateRate with writeByte, then the observer. The stub
             * reads the byte with readByte in the same position.
             */
            public void setPositionUpdateRate(int receiver, byte updateRate, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeByte(updateRate);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setPositionUpdateRate, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getConstellationType(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getConstellationType, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, constellationType, then the observer.
             */
            public void setConstellationType(int receiver, int constellationType, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(constellationType);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setConstellationType, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getSbasMode(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getSbasMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, then enable, diffCorrAge, waas, egnosTestMode, egnos and msas as six ints,
             * with the booleans mapped to 1 or 0, then the observer.
             */
            public void setSbasMode(boolean enable, int diffCorrAge, int waas, boolean egnosTestMode, int egnos, int msas, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(enable ? 1 : 0);
                    data.writeInt(diffCorrAge);
                    data.writeInt(waas);
                    data.writeInt(egnosTestMode ? 1 : 0);
                    data.writeInt(egnos);
                    data.writeInt(msas);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setSbasMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getRtkModeParams(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getRtkModeParams, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, operationFunction, then the observer.
             */
            public void setRoverOpFunc(int receiver, int operationFunction, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(operationFunction);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setRoverOpFunc, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, two doubles, one float, then the observer.
             */
            public void setBaseStatic(int receiver, double latitude, double longitude, float height, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeDouble(latitude);
                    data.writeDouble(longitude);
                    // A float is written here, and the matching case reads it with readFloat.
                    // Reading a double instead would take more bytes and misplace the observer
                    // binder that follows.
                    data.writeFloat(height);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setBaseStatic, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, surveyDuration, surveyAccuracy, then the observer.
             */
            public void setBaseSurvey(int receiver, int surveyDuration, int surveyAccuracy, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(surveyDuration);
                    data.writeInt(surveyAccuracy);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setBaseSurvey, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getPvtModeParams(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getPvtModeParams, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, three doubles, then the observer.
             */
            public void setPvtStatic(int receiver, double latitude, double longitude, double altitude, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeDouble(latitude);
                    data.writeDouble(longitude);
                    data.writeDouble(altitude);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setPvtStatic, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same field sequence as setBaseSurvey, under TRANSACTION_setPvtSurvey.
             */
            public void setPvtSurvey(int receiver, int surveyDuration, int surveyAccuracy, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(surveyDuration);
                    data.writeInt(surveyAccuracy);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setPvtSurvey, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only; no parameters go with this request.
             */
            public void glonassRecalculate(mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_glonassRecalculate, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getBinaryMeasurementDataOutput(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getBinaryMeasurementDataOutput, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, binaryFormat, four 1/0 booleans, measurementInterval,
             * outputSigQualInd as 1/0, then the observer. The stub reads these nine values back in
             * that order.
             */
            public void setBinaryMeasurementDataOutput(int receiver, int binaryFormat, boolean isClose, boolean isEnableUbx, boolean isEnableUbx2, boolean isEnableRtcm3, int measurementInterval, boolean outputSigQualInd, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(binaryFormat);
                    data.writeInt(isClose ? 1 : 0);
                    data.writeInt(isEnableUbx ? 1 : 0);
                    data.writeInt(isEnableUbx2 ? 1 : 0);
                    data.writeInt(isEnableRtcm3 ? 1 : 0);
                    data.writeInt(measurementInterval);
                    data.writeInt(outputSigQualInd ? 1 : 0);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setBinaryMeasurementDataOutput, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getRtcmMeasurementDataOutput(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getRtcmMeasurementDataOutput, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, measurementInterval, isHighFrequency as 1/0, stationId, six more 1/0
             * booleans, then the observer.
             */
            public void setRtcmMeasurementDataOutput(int measurementInterval, boolean isHighFrequency, int stationId, boolean isLegacyGps, boolean isExtLegacyGps, boolean isLegacyGlonass, boolean isExtLegacyGlonass, boolean stationCoordinatesRefDatumAllocation, boolean antennaHeight, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(measurementInterval);
                    data.writeInt(isHighFrequency ? 1 : 0);
                    data.writeInt(stationId);
                    data.writeInt(isLegacyGps ? 1 : 0);
                    data.writeInt(isExtLegacyGps ? 1 : 0);
                    data.writeInt(isLegacyGlonass ? 1 : 0);
                    data.writeInt(isExtLegacyGlonass ? 1 : 0);
                    data.writeInt(stationCoordinatesRefDatumAllocation ? 1 : 0);
                    data.writeInt(antennaHeight ? 1 : 0);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setRtcmMeasurementDataOutput, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getElevationCnrMask(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getElevationCnrMask, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, two ints, two bytes, then the observer.
             */
            public void setElevationMask(int receiver, int baseElevMask, byte baseCnrMask, byte roverElevMask, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeInt(baseElevMask);
                    data.writeByte(baseCnrMask);
                    data.writeByte(roverElevMask);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setElevationMask, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getNMEADelay(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getNMEADelay, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, the twelve delay ints in parameter order, then the observer.
             */
            public void setNMEADelay(int gpgga, int gpgst, int gpgsa, int gpgsv, int gpgll, int gprmc, int gpgrs, int gpgns, int gpzda, int gpgvtg, int gpvtg, int gptfc, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(gpgga);
                    data.writeInt(gpgst);
                    data.writeInt(gpgsa);
                    data.writeInt(gpgsv);
                    data.writeInt(gpgll);
                    data.writeInt(gprmc);
                    data.writeInt(gpgrs);
                    data.writeInt(gpgns);
                    data.writeInt(gpzda);
                    data.writeInt(gpgvtg);
                    data.writeInt(gpvtg);
                    data.writeInt(gptfc);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setNMEADelay, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getRadioChannel(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getRadioChannel, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, channel, receiver, then the progress observer. channel is written first, and
             * the stub reads it first.
             */
            public void setRadioChannel(int channel, int receiver, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(channel);
                    data.writeInt(receiver);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_setRadioChannel, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getDutyCycle(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getDutyCycle, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, dutyCycle, then the progress observer.
             */
            public void setDutyCycle(int dutyCycle, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(dutyCycle);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_setDutyCycle, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getNMEAOutputMode(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getNMEAOutputMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, receiver, then the progress observer.
             */
            public void setNMEAOutputMode(int receiver, mobi.lanvilin.device.service.IProgressObserver progressObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(receiver);
                    data.writeStrongInterface(progressObserver);
                    mRemote.transact(TRANSACTION_setNMEAOutputMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getWifiVersion(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getWifiVersion, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getWifiMode(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getWifiMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, wifiMode, then the completion observer.
             */
            public void setWifiMode(int wifiMode, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(wifiMode);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setWifiMode, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and observer only.
             */
            public void getWifiConfig(mobi.lanvilin.device.service.ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(singleStringObserver);
                    mRemote.transact(TRANSACTION_getWifiConfig, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token, then fifteen fields and the observer. wifiMode, chnum, ipAddrAp and
             * dhcpServer are ints; every other field is a String that may be null.
             */
            public void setWifiConfig(int wifiMode, java.lang.String apSsid, int chnum, java.lang.String securPswdAp, int ipAddrAp, java.lang.String netmask, int dhcpServer, java.lang.String fromAddress, java.lang.String toAddress, java.lang.String staSsid, java.lang.String securPswdSta, java.lang.String serverIp, java.lang.String gateway, java.lang.String udpPort, java.lang.String tcpPort, mobi.lanvilin.device.service.ICompletableObserver completableObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(wifiMode);
                    data.writeString(apSsid);
                    data.writeInt(chnum);
                    data.writeString(securPswdAp);
                    data.writeInt(ipAddrAp);
                    data.writeString(netmask);
                    data.writeInt(dhcpServer);
                    data.writeString(fromAddress);
                    data.writeString(toAddress);
                    data.writeString(staSsid);
                    data.writeString(securPswdSta);
                    data.writeString(serverIp);
                    data.writeString(gateway);
                    data.writeString(udpPort);
                    data.writeString(tcpPort);
                    data.writeStrongInterface(completableObserver);
                    mRemote.transact(TRANSACTION_setWifiConfig, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Token and an IStringObserver, the same shape as getData and getStatus.
             */
            public void getCriticalErrorStatus(mobi.lanvilin.device.service.IStringObserver stringObserver) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(stringObserver);
                    mRemote.transact(TRANSACTION_getCriticalErrorStatus, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Chooses between the in-process object and a Proxy. For a binder that belongs to a Stub
         * in this process, it returns that Stub itself, so calls run directly with no parcels;
         * otherwise it wraps the binder.
         */
        public static mobi.lanvilin.device.service.ISelriVel asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only if attachInterface registered one under
            // DESCRIPTOR on this same binder object.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test guards against a local interface registered under the same
            // descriptor that does not implement this type.
            if (((iin != null) && (iin instanceof mobi.lanvilin.device.service.ISelriVel))) {
                return ((mobi.lanvilin.device.service.ISelriVel) iin);
            }
            // Each call creates a new Proxy, so two calls on the same binder give two distinct
            // objects that share one remote.
            return new mobi.lanvilin.device.service.ISelriVel.Stub.Proxy(obj);
        }

        /**
         * The stub is its own binder, and this is the object a service hands out to clients.
         */
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns this
            // object, which is how asInterface recognises a same-process caller.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Handles one incoming transaction. It reads arguments in exactly the order the matching
         * Proxy method wrote them, calls the implementation, and returns true when the code
         * belongs to this interface.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws android.os.RemoteException {
            // Only codes in the user range are checked. enforceInterface reads the token the proxy
            // wrote first and throws if it does not match DESCRIPTOR, which also moves the parcel
            // past it before any argument is read.
            if (((code >= TRANSACTION_getRequestTimeout) && (code <= LAST_CALL_TRANSACTION))) {
                data.enforceInterface(DESCRIPTOR);
            }
            // The framework's descriptor query falls outside the checked range, so it is answered
            // here with no token and before the switch.
            if ((code == INTERFACE_TRANSACTION)) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            switch (code) {
                // The only case that fills the reply: writeNoException first, then the long,
                // matching the proxy's readException followed by readLong.
                case TRANSACTION_getRequestTimeout: {
                    long result = this.getRequestTimeout();
                    reply.writeNoException();
                    reply.writeLong(result);
                    break;
                }
                // One-way cases write nothing to the reply. If the implementation throws here, the
                // exception does not travel back to the caller.
                case TRANSACTION_setRequestTimeout: {
                    long _arg0;
                    _arg0 = data.readLong();
                    this.setRequestTimeout(_arg0);
                    break;
                }
                // The raw binder is converted through the observer's own asInterface, so the
                // implementation can call back into the client.
                case TRANSACTION_getData: {
                    mobi.lanvilin.device.service.IStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getData(_arg0);
                    break;
                }
                // Reads an IIntegerObserver instead of a string observer, matching what
                // getProtocolVersion's proxy wrote.
                case TRANSACTION_getProtocolVersion: {
                    mobi.lanvilin.device.service.IIntegerObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IIntegerObserver.Stub.asInterface(data.readStrongBinder());
                    this.getProtocolVersion(_arg0);
                    break;
                }
                case TRANSACTION_getStatus: {
                    mobi.lanvilin.device.service.IStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getStatus(_arg0);
                    break;
                }
                // The int is read before the observer because the proxy wrote it first. Reading
                // them in the other order would misinterpret both values.
                case TRANSACTION_setAppScenario: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setAppScenario(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getAppScenario: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getAppScenario(_arg0);
                    break;
                }
                case TRANSACTION_getAppVersion: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getAppVersion(_arg0);
                    break;
                }
                case TRANSACTION_reset: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.reset(_arg0, _arg1);
                    break;
                }
                // The Uri uses the same presence flag the proxy wrote: 0 gives null, otherwise
                // Uri.CREATOR rebuilds it. The boolean that follows is any nonzero int.
                case TRANSACTION_updateFirmwareBundle: {
                    android.net.Uri _arg0;
                    _arg0 = _Parcel.readTypedObject(data, android.net.Uri.CREATOR);
                    boolean _arg1;
                    // 0 != readInt maps 1 to true and 0 to false; any other nonzero value in that
                    // slot also counts as true.
                    _arg1 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateFirmwareBundle(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_updateFirmwareRaw: {
                    android.net.Uri _arg0;
                    _arg0 = _Parcel.readTypedObject(data, android.net.Uri.CREATOR);
                    mobi.lanvilin.device.service.IProgressObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateFirmwareRaw(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_setBaudrateComPort: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBaudrateComPort(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_setTransparentModeParams: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg3;
                    _arg3 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setTransparentModeParams(_arg0, _arg1, _arg2, _arg3);
                    break;
                }
                case TRANSACTION_setDeviceId: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setDeviceId(_arg0, _arg1);
                    break;
                }
                // Five reads in the writer's order: flagged Uri, int, two booleans, progress
                // observer. The GNSS and WiFi cases below repeat this sequence.
                case TRANSACTION_updateModuleFirmware: {
                    android.net.Uri _arg0;
                    _arg0 = _Parcel.readTypedObject(data, android.net.Uri.CREATOR);
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateModuleFirmware(_arg0, _arg1, _arg2, _arg3, _arg4);
                    break;
                }
                case TRANSACTION_updateGnssFirmware: {
                    android.net.Uri _arg0;
                    _arg0 = _Parcel.readTypedObject(data, android.net.Uri.CREATOR);
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateGnssFirmware(_arg0, _arg1, _arg2, _arg3, _arg4);
                    break;
                }
                case TRANSACTION_updateWiFiFirmware: {
                    android.net.Uri _arg0;
                    _arg0 = _Parcel.readTypedObject(data, android.net.Uri.CREATOR);
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    mobi.lanvilin.device.service.IProgressObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.updateWiFiFirmware(_arg0, _arg1, _arg2, _arg3, _arg4);
                    break;
                }
                // The char comes back by casting the int, which keeps its low 16 bits. For
                // example, 65 becomes 'A'.
                case TRANSACTION_setBtName: {
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    char _arg1;
                    _arg1 = (char) data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBtName(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_getGnssVersion: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getGnssVersion(_arg0);
                    break;
                }
                // gen is read before the observer, matching the proxy.
                case TRANSACTION_getGnssVersionV6: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ISingleStringObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getGnssVersionV6(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getReceiverMode: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getReceiverMode(_arg0);
                    break;
                }
                case TRANSACTION_setReceiverMode: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setReceiverMode(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_getPositionUpdateRate: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getPositionUpdateRate(_arg0);
                    break;
                }
                // readByte pairs with the proxy's writeByte in the slot after receiver.
                case TRANSACTION_setPositionUpdateRate: {
                    int _arg0;
                    _arg0 = data.readInt();
                    byte _arg1;
                    _arg1 = data.readByte();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setPositionUpdateRate(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_getConstellationType: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getConstellationType(_arg0);
                    break;
                }
                case TRANSACTION_setConstellationType: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setConstellationType(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_getSbasMode: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getSbasMode(_arg0);
                    break;
                }
                // Reads six ints, turning the first and fourth into booleans, which matches the
                // proxy's mapping of enable and egnosTestMode.
                case TRANSACTION_setSbasMode: {
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    int _arg4;
                    _arg4 = data.readInt();
                    int _arg5;
                    _arg5 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg6;
                    _arg6 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setSbasMode(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
                    break;
                }
                case TRANSACTION_getRtkModeParams: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getRtkModeParams(_arg0);
                    break;
                }
                case TRANSACTION_setRoverOpFunc: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setRoverOpFunc(_arg0, _arg1, _arg2);
                    break;
                }
                // Reads int, double, double and float in that order. The float read must match the
                // proxy's writeFloat, or the observer binder that follows would be read from the
                // wrong position.
                case TRANSACTION_setBaseStatic: {
                    int _arg0;
                    _arg0 = data.readInt();
                    double _arg1;
                    _arg1 = data.readDouble();
                    double _arg2;
                    _arg2 = data.readDouble();
                    float _arg3;
                    _arg3 = data.readFloat();
                    mobi.lanvilin.device.service.ICompletableObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBaseStatic(_arg0, _arg1, _arg2, _arg3, _arg4);
                    break;
                }
                case TRANSACTION_setBaseSurvey: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg3;
                    _arg3 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBaseSurvey(_arg0, _arg1, _arg2, _arg3);
                    break;
                }
                case TRANSACTION_getPvtModeParams: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getPvtModeParams(_arg0);
                    break;
                }
                // All three coordinates are read as doubles here, unlike the float in the
                // setBaseStatic case above.
                case TRANSACTION_setPvtStatic: {
                    int _arg0;
                    _arg0 = data.readInt();
                    double _arg1;
                    _arg1 = data.readDouble();
                    double _arg2;
                    _arg2 = data.readDouble();
                    double _arg3;
                    _arg3 = data.readDouble();
                    mobi.lanvilin.device.service.ICompletableObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setPvtStatic(_arg0, _arg1, _arg2, _arg3, _arg4);
                    break;
                }
                case TRANSACTION_setPvtSurvey: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg3;
                    _arg3 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setPvtSurvey(_arg0, _arg1, _arg2, _arg3);
                    break;
                }
                case TRANSACTION_glonassRecalculate: {
                    mobi.lanvilin.device.service.ICompletableObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.glonassRecalculate(_arg0);
                    break;
                }
                case TRANSACTION_getBinaryMeasurementDataOutput: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getBinaryMeasurementDataOutput(_arg0);
                    break;
                }
                // Reads nine values: ints into _arg0, _arg1 and _arg6, booleans into _arg2 through
                // _arg5 and _arg7, then the observer as _arg8.
                case TRANSACTION_setBinaryMeasurementDataOutput: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    boolean _arg5;
                    _arg5 = (0 != data.readInt());
                    int _arg6;
                    _arg6 = data.readInt();
                    boolean _arg7;
                    _arg7 = (0 != data.readInt());
                    mobi.lanvilin.device.service.ICompletableObserver _arg8;
                    _arg8 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setBinaryMeasurementDataOutput(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8);
                    break;
                }
                case TRANSACTION_getRtcmMeasurementDataOutput: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getRtcmMeasurementDataOutput(_arg0);
                    break;
                }
                // Reads an int, a boolean, an int, then six booleans and the observer, mirroring
                // the proxy's writes one for one.
                case TRANSACTION_setRtcmMeasurementDataOutput: {
                    int _arg0;
                    _arg0 = data.readInt();
                    boolean _arg1;
                    _arg1 = (0 != data.readInt());
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    boolean _arg5;
                    _arg5 = (0 != data.readInt());
                    boolean _arg6;
                    _arg6 = (0 != data.readInt());
                    boolean _arg7;
                    _arg7 = (0 != data.readInt());
                    boolean _arg8;
                    _arg8 = (0 != data.readInt());
                    mobi.lanvilin.device.service.ICompletableObserver _arg9;
                    _arg9 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setRtcmMeasurementDataOutput(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9);
                    break;
                }
                case TRANSACTION_getElevationCnrMask: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getElevationCnrMask(_arg0);
                    break;
                }
                // Two readInt calls, then two readByte calls, mirroring the order of the
                // setElevationMask writes.
                case TRANSACTION_setElevationMask: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    byte _arg2;
                    _arg2 = data.readByte();
                    byte _arg3;
                    _arg3 = data.readByte();
                    mobi.lanvilin.device.service.ICompletableObserver _arg4;
                    _arg4 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setElevationMask(_arg0, _arg1, _arg2, _arg3, _arg4);
                    break;
                }
                case TRANSACTION_getNMEADelay: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getNMEADelay(_arg0);
                    break;
                }
                // Twelve readInt calls in parameter order, so _arg0 is gpgga and _arg11 is gptfc.
                case TRANSACTION_setNMEADelay: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    int _arg3;
                    _arg3 = data.readInt();
                    int _arg4;
                    _arg4 = data.readInt();
                    int _arg5;
                    _arg5 = data.readInt();
                    int _arg6;
                    _arg6 = data.readInt();
                    int _arg7;
                    _arg7 = data.readInt();
                    int _arg8;
                    _arg8 = data.readInt();
                    int _arg9;
                    _arg9 = data.readInt();
                    int _arg10;
                    _arg10 = data.readInt();
                    int _arg11;
                    _arg11 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg12;
                    _arg12 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setNMEADelay(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12);
                    break;
                }
                case TRANSACTION_getRadioChannel: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getRadioChannel(_arg0);
                    break;
                }
                // channel is read first, then receiver, and both are passed on in that order.
                case TRANSACTION_setRadioChannel: {
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    mobi.lanvilin.device.service.IProgressObserver _arg2;
                    _arg2 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.setRadioChannel(_arg0, _arg1, _arg2);
                    break;
                }
                case TRANSACTION_getDutyCycle: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getDutyCycle(_arg0);
                    break;
                }
                case TRANSACTION_setDutyCycle: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.IProgressObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.setDutyCycle(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getNMEAOutputMode: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getNMEAOutputMode(_arg0);
                    break;
                }
                case TRANSACTION_setNMEAOutputMode: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.IProgressObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.IProgressObserver.Stub.asInterface(data.readStrongBinder());
                    this.setNMEAOutputMode(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getWifiVersion: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getWifiVersion(_arg0);
                    break;
                }
                case TRANSACTION_getWifiMode: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getWifiMode(_arg0);
                    break;
                }
                case TRANSACTION_setWifiMode: {
                    int _arg0;
                    _arg0 = data.readInt();
                    mobi.lanvilin.device.service.ICompletableObserver _arg1;
                    _arg1 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setWifiMode(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_getWifiConfig: {
                    mobi.lanvilin.device.service.ISingleStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.ISingleStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getWifiConfig(_arg0);
                    break;
                }
                // Reads the sixteen setWifiConfig arguments in declaration order. readString
                // returns null for any String the proxy wrote as null.
                case TRANSACTION_setWifiConfig: {
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    int _arg4;
                    _arg4 = data.readInt();
                    java.lang.String _arg5;
                    _arg5 = data.readString();
                    int _arg6;
                    _arg6 = data.readInt();
                    java.lang.String _arg7;
                    _arg7 = data.readString();
                    java.lang.String _arg8;
                    _arg8 = data.readString();
                    java.lang.String _arg9;
                    _arg9 = data.readString();
                    java.lang.String _arg10;
                    _arg10 = data.readString();
                    java.lang.String _arg11;
                    _arg11 = data.readString();
                    java.lang.String _arg12;
                    _arg12 = data.readString();
                    java.lang.String _arg13;
                    _arg13 = data.readString();
                    java.lang.String _arg14;
                    _arg14 = data.readString();
                    mobi.lanvilin.device.service.ICompletableObserver _arg15;
                    _arg15 = mobi.lanvilin.device.service.ICompletableObserver.Stub.asInterface(data.readStrongBinder());
                    this.setWifiConfig(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7, _arg8, _arg9, _arg10, _arg11, _arg12, _arg13, _arg14, _arg15);
                    break;
                }
                case TRANSACTION_getCriticalErrorStatus: {
                    mobi.lanvilin.device.service.IStringObserver _arg0;
                    _arg0 = mobi.lanvilin.device.service.IStringObserver.Stub.asInterface(data.readStrongBinder());
                    this.getCriticalErrorStatus(_arg0);
                    break;
                }
                // Codes not listed go to Binder.onTransact, which handles the framework's own
                // codes and returns false for the rest.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
            // Every handled case breaks to here and reports success, including one-way cases that
            // wrote nothing to the reply.
            return true;
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, 0 through 55. Client and
         * service must use the same numbering, because inserting a method in the middle shifts
         * every later code, and a peer with a different numbering would run the wrong method.
         */
        static final int TRANSACTION_getRequestTimeout = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_setRequestTimeout = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getData = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_getProtocolVersion = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_getStatus = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setAppScenario = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_getAppScenario = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getAppVersion = (FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_reset = (FIRST_CALL_TRANSACTION + 8);
        /**
         * Position 9. The three firmware methods at 14 to 16 share one wire layout, so a code
         * mix-up among them would not fail to unmarshal.
         */
        static final int TRANSACTION_updateFirmwareBundle = (FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_updateFirmwareRaw = (FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_setBaudrateComPort = (FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_setTransparentModeParams = (FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_setDeviceId = (FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_updateModuleFirmware = (FIRST_CALL_TRANSACTION + 14);
        static final int TRANSACTION_updateGnssFirmware = (FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_updateWiFiFirmware = (FIRST_CALL_TRANSACTION + 16);
        static final int TRANSACTION_setBtName = (FIRST_CALL_TRANSACTION + 17);
        static final int TRANSACTION_getGnssVersion = (FIRST_CALL_TRANSACTION + 18);
        static final int TRANSACTION_getGnssVersionV6 = (FIRST_CALL_TRANSACTION + 19);
        static final int TRANSACTION_getReceiverMode = (FIRST_CALL_TRANSACTION + 20);
        static final int TRANSACTION_setReceiverMode = (FIRST_CALL_TRANSACTION + 21);
        static final int TRANSACTION_getPositionUpdateRate = (FIRST_CALL_TRANSACTION + 22);
        static final int TRANSACTION_setPositionUpdateRate = (FIRST_CALL_TRANSACTION + 23);
        static final int TRANSACTION_getConstellationType = (FIRST_CALL_TRANSACTION + 24);
        static final int TRANSACTION_setConstellationType = (FIRST_CALL_TRANSACTION + 25);
        static final int TRANSACTION_getSbasMode = (FIRST_CALL_TRANSACTION + 26);
        static final int TRANSACTION_setSbasMode = (FIRST_CALL_TRANSACTION + 27);
        static final int TRANSACTION_getRtkModeParams = (FIRST_CALL_TRANSACTION + 28);
        static final int TRANSACTION_setRoverOpFunc = (FIRST_CALL_TRANSACTION + 29);
        static final int TRANSACTION_setBaseStatic = (FIRST_CALL_TRANSACTION + 30);
        static final int TRANSACTION_setBaseSurvey = (FIRST_CALL_TRANSACTION + 31);
        static final int TRANSACTION_getPvtModeParams = (FIRST_CALL_TRANSACTION + 32);
        static final int TRANSACTION_setPvtStatic = (FIRST_CALL_TRANSACTION + 33);
        static final int TRANSACTION_setPvtSurvey = (FIRST_CALL_TRANSACTION + 34);
        static final int TRANSACTION_glonassRecalculate = (FIRST_CALL_TRANSACTION + 35);
        static final int TRANSACTION_getBinaryMeasurementDataOutput = (FIRST_CALL_TRANSACTION + 36);
        static final int TRANSACTION_setBinaryMeasurementDataOutput = (FIRST_CALL_TRANSACTION + 37);
        static final int TRANSACTION_getRtcmMeasurementDataOutput = (FIRST_CALL_TRANSACTION + 38);
        static final int TRANSACTION_setRtcmMeasurementDataOutput = (FIRST_CALL_TRANSACTION + 39);
        static final int TRANSACTION_getElevationCnrMask = (FIRST_CALL_TRANSACTION + 40);
        static final int TRANSACTION_setElevationMask = (FIRST_CALL_TRANSACTION + 41);
        static final int TRANSACTION_getNMEADelay = (FIRST_CALL_TRANSACTION + 42);
        static final int TRANSACTION_setNMEADelay = (FIRST_CALL_TRANSACTION + 43);
        static final int TRANSACTION_getRadioChannel = (FIRST_CALL_TRANSACTION + 44);
        static final int TRANSACTION_setRadioChannel = (FIRST_CALL_TRANSACTION + 45);
        static final int TRANSACTION_getDutyCycle = (FIRST_CALL_TRANSACTION + 46);
        static final int TRANSACTION_setDutyCycle = (FIRST_CALL_TRANSACTION + 47);
        static final int TRANSACTION_getNMEAOutputMode = (FIRST_CALL_TRANSACTION + 48);
        static final int TRANSACTION_setNMEAOutputMode = (FIRST_CALL_TRANSACTION + 49);
        static final int TRANSACTION_getWifiVersion = (FIRST_CALL_TRANSACTION + 50);
        static final int TRANSACTION_getWifiMode = (FIRST_CALL_TRANSACTION + 51);
        static final int TRANSACTION_setWifiMode = (FIRST_CALL_TRANSACTION + 52);
        static final int TRANSACTION_getWifiConfig = (FIRST_CALL_TRANSACTION + 53);
        static final int TRANSACTION_setWifiConfig = (FIRST_CALL_TRANSACTION + 54);
        /**
         * The highest code in use. onTransact's range check extends to LAST_CALL_TRANSACTION, so a
         * method appended after this one still has its token checked.
         */
        static final int TRANSACTION_getCriticalErrorStatus = (FIRST_CALL_TRANSACTION + 55);
    }

    /**
     * No-op implementation of the interface.
     */
    class Default implements mobi.lanvilin.device.service.ISelriVel {
        /**
         * Returns null because a Default is not backed by any binder. Code that expects a binder
         * from asBinder receives null.
         */
        @Override
        public android.os.IBinder asBinder() {
            return null;
        }

        /**
         * Does nothing, so the observer passed in is never invoked.
         */
        @Override
        public void getAppScenario(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getAppVersion(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getBinaryMeasurementDataOutput(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getConstellationType(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getCriticalErrorStatus(IStringObserver stringObserver) throws android.os.RemoteException {
        }

        /**
         * Ignores the observer, as every callback-taking method in this class does.
         */
        @Override
        public void getData(IStringObserver stringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getDutyCycle(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getElevationCnrMask(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getGnssVersion(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getGnssVersionV6(int gen, ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getNMEADelay(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getNMEAOutputMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getPositionUpdateRate(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getProtocolVersion(IIntegerObserver integerObserver) throws android.os.RemoteException {
        }

        @Override
        public void getPvtModeParams(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getRadioChannel(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getReceiverMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        /**
         * Returns 0L instead of a stored value. setRequestTimeout in this class keeps nothing, so
         * a value set here never comes back.
         */
        @Override
        public long getRequestTimeout() throws android.os.RemoteException {
            return 0L;
        }

        @Override
        public void getRtcmMeasurementDataOutput(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getRtkModeParams(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getSbasMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getStatus(IStringObserver stringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getWifiConfig(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getWifiMode(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        @Override
        public void getWifiVersion(ISingleStringObserver singleStringObserver) throws android.os.RemoteException {
        }

        /**
         * Takes no action and never notifies the observer.
         */
        @Override
        public void glonassRecalculate(ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void reset(int receiver, ICompletableObserver completableLatch) throws android.os.RemoteException {
        }

        @Override
        public void setAppScenario(int scenario, ICompletableObserver completableLatch) throws android.os.RemoteException {
        }

        @Override
        public void setBaseStatic(int receiver, double latitude, double longitude, float height, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setBaseSurvey(int receiver, int surveyDuration, int surveyAccuracy, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setBaudrateComPort(int rate, int port, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setBinaryMeasurementDataOutput(int receiver, int binaryFormat, boolean isClose, boolean isEnableUbx, boolean isEnableUbx2, boolean isEnableRtcm3, int measurementInterval, boolean outputSigQualInd, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setBtName(java.lang.String name, char btDeviceSymbol, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setConstellationType(int receiver, int constellationType, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setDeviceId(int id, ICompletableObserver completableLatch) throws android.os.RemoteException {
        }

        /**
         * Ignores both the duty cycle and the progress observer.
         */
        @Override
        public void setDutyCycle(int dutyCycle, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        @Override
        public void setElevationMask(int receiver, int baseElevMask, byte baseCnrMask, byte roverElevMask, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setNMEADelay(int gpgga, int gpgst, int gpgsa, int gpgsv, int gpgll, int gprmc, int gpgrs, int gpgns, int gpzda, int gpgvtg, int gpvtg, int gptfc, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setNMEAOutputMode(int receiver, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        @Override
        public void setPositionUpdateRate(int receiver, byte updateRate, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setPvtStatic(int receiver, double latitude, double longitude, double altitude, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setPvtSurvey(int receiver, int surveyDuration, int surveyAccuracy, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setRadioChannel(int channel, int receiver, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        @Override
        public void setReceiverMode(int receiver, int mode, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        /**
         * Drops the value; see getRequestTimeout above in this class.
         */
        @Override
        public void setRequestTimeout(long timeout) throws android.os.RemoteException {
        }

        @Override
        public void setRoverOpFunc(int receiver, int operationFunction, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setRtcmMeasurementDataOutput(int measurementInterval, boolean isHighFrequency, int stationId, boolean isLegacyGps, boolean isExtLegacyGps, boolean isLegacyGlonass, boolean isExtLegacyGlonass, boolean stationCoordinatesRefDatumAllocation, boolean antennaHeight, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setSbasMode(boolean enable, int diffCorrAge, int waas, boolean egnosTestMode, int egnos, int msas, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setTransparentModeParams(int rate, int port, int mask, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        /**
         * Ignores all sixteen arguments, including the observer.
         */
        @Override
        public void setWifiConfig(int wifiMode, java.lang.String apSsid, int chnum, java.lang.String securPswdAp, int ipAddrAp, java.lang.String netmask, int dhcpServer, java.lang.String fromAddress, java.lang.String toAddress, java.lang.String staSsid, java.lang.String securPswdSta, java.lang.String serverIp, java.lang.String gateway, java.lang.String udpPort, java.lang.String tcpPort, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void setWifiMode(int wifiMode, ICompletableObserver completableObserver) throws android.os.RemoteException {
        }

        @Override
        public void updateFirmwareBundle(android.net.Uri uri, boolean isUnparkAllowed, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        @Override
        public void updateFirmwareRaw(android.net.Uri uri, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        @Override
        public void updateGnssFirmware(android.net.Uri uri, int receiver, boolean isUnparkAllowed, boolean isBackupOriginalPartition, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        @Override
        public void updateModuleFirmware(android.net.Uri uri, int partition, boolean isUnparkAllowed, boolean isBackupOriginalPartition, IProgressObserver progressObserver) throws android.os.RemoteException {
        }

        /**
         * Like the other firmware methods in this class, it neither reads the Uri nor reports
         * progress.
         */
        @Override
        public void updateWiFiFirmware(android.net.Uri uri, int receiver, boolean isUnparkAllowed, boolean isBackupOriginalPartition, IProgressObserver progressObserver) throws android.os.RemoteException {
        }
    }
}
