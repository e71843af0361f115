/*
 * Java side of a JNI bridge to the steering controller's C-API. Commands go out through the native
 * methods. Results come in through the public receiveCAPIOut methods, which wrap the values where
 * needed and hand them to the JNICAPIProvider given at construction; many also print to standard
 * output. create() returns this class or TalratecSteeringStandIn, depending on whether the static
 * initialiser loaded the native library. A null provider is allowed, since every forwarding
 * callback checks for it first.
 */
package com.talratec;

import mobi.lanvilin.device.steer.talratec.api.JNICAPIProvider;
import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;
import mobi.lanvilin.device.steer.talratec.api.capi.reject.RejectType;
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus;

public class TalratecSteering
{
    public native void CANdataToProcess(byte[] data, int length);

    public native void CANTimeoutProcessing();

    /**
     * Takes its input as 17 separate int values instead of an array with a length.
     */
    public native void CANdataToProcessExplicit(int data1,int data2,int data3,int data4,int data5,int data6,int data7,int data8,int data9, int data10,int data11,int data12,int data13,int data14,int data15,int data16,int data17);

    public native void SendCAPINudge(double Northing, double Easting);

    public native void SendCAPISetImplementConfig(double offset_starboard,double offset_aft,double width,double length);

    public native void SendCAPIStartup(String SteeringBoardSerialNumber,String LicenseString,String Software_Version);

    public native void SendCAPIBeginAutoSteer(int device);

    public native void SendCAPIStopAutoSteer();

    public native void SendCAPIRequestWifiStatus();

    public native void SendCAPIRequestVehicleList();

    public native void SendCAPISelectVehicle(String vehicleName);

    public native void SendCAPISetWiFi(int securityType, String ssid, String key);

    public native void SendCAPIQueryParameterValue(int ParameterEnum, String ParameterName);

    public native void SendCAPISetParameterValue(String ParameterName, int ParameterEnum, double NewParameterValue);

    public native void SendCAPISetABLine(double x1,double y1,double x2,double y2,int ABType);

    /**
     * iSize is passed apart from the two parallel arrays, so it has to match the number of points
     * they actually hold.
     */
    public native void SendCAPICurvedPathPoints(double Eastings[],double Northings[],int iSize,int ABType);

    public native void StartCAPICan();

    /**
     * Unlike StartCAPICan, this start method returns a result to its caller.
     */
    public native boolean StartCAPISocket(String Address);

    public native void StopCAPI();

    public native void SendCAPIRequest4WSMode();

    public native void SendCAPIFourWheelSteerMode(int fourwSteeringMode);

    public native void SendCAPI4WSMode(int fourwSteeringMode, int iVehicleType, int iModeChangeSource);

    public native void SendCAPIRequestBaudRate();

    public native void SendCAPISetBaudRate(int BaudRate);

    /**
     * Static, unlike the receive callbacks. Every char is cast to int so that %x prints its code
     * value as hex; iLength is used only in this printed line.
     */
    public static void SendCANDataOutCallbackSmall(char sgh1,char sgh2,char sgh3,char sgh4,char sgh5,
                                                   char o1,char o2,char o3,
                                                   char db0,char db1,char db2,char db3,char db4,char db5,char db6,char db7,
                                                   int iLength)
    {
        System.out.println(String.format("SendCANDataOutCallbackSmall with data length %d, Header Bytes: %x %x %x %x %x  Other %x %x %x Data Bytes: %x %x %x %x %x %x %x %x \n",iLength,
                                        (int)sgh1,(int)sgh2,(int)sgh3,(int)sgh4,(int)sgh5,
                                        (int)o1,(int)o2,(int)o3,
                                        (int)db0,(int)db1,(int)db2,(int)db3,(int)db4,(int)db5,(int)db6,(int)db7));

        // Layout of the 30-byte array: a fixed six-byte prefix at indexes 0 to 5, the five header
        // chars at 6 to 10, the three other chars at 11 to 13 and the eight data chars at 14 to
        // 21. Casting a char to byte keeps only its low 8 bits, and indexes 22 to 29 stay zero.
        byte[] CANdataArr = new byte[30];
        CANdataArr[0] = 0x01;
        CANdataArr[1] = (byte)199;
        CANdataArr[2] = (byte)125;
        CANdataArr[3] = (byte)80;
        CANdataArr[4] = (byte)44;
        CANdataArr[5] = 0x08;

        CANdataArr[6] = (byte)sgh1;
        CANdataArr[7] = (byte)sgh2;
        CANdataArr[8] = (byte)sgh3;
        CANdataArr[9] = (byte)sgh4;
        CANdataArr[10] = (byte)sgh5;

        CANdataArr[11] = (byte)o1;
        CANdataArr[12] = (byte)o2;
        CANdataArr[13] = (byte)o3;

        CANdataArr[14] = (byte)db0;
        CANdataArr[15] = (byte)db1;
        CANdataArr[16] = (byte)db2;
        CANdataArr[17] = (byte)db3;
        CANdataArr[18] = (byte)db4;
        CANdataArr[19] = (byte)db5;
        CANdataArr[20] = (byte)db6;
        CANdataArr[21] = (byte)db7;
    }

    /** Whether the hello-capi-jni library (the steering controller's C-API) was loaded. */
    private static final boolean NATIVE_LIBRARY_LOADED;

    static {
	// Runs once when the class is initialised, before any native method can be called. Where the
	// library is absent (a JVM, a device build without it) the class still loads; create() then
	// hands out the Java stand-in, since a native method of this class would throw
	// UnsatisfiedLinkError.
	boolean loaded;
	try {
	    System.loadLibrary("hello-capi-jni");
	    loaded = true;
	} catch (UnsatisfiedLinkError | SecurityException e) {
	    // SecurityException is caught as well, because loadLibrary throws it when a security
	    // manager forbids the link. Either failure leaves the flag false.
	    loaded = false;
	}
	// Assigning through the local variable gives the final field exactly one assignment on every
	// path.
	NATIVE_LIBRARY_LOADED = loaded;
    }

    /**
     * Tells callers which class create() will return before they rely on the native commands.
     */
    public static boolean isNativeLibraryLoaded() {
        return NATIVE_LIBRARY_LOADED;
    }

    /**
     * The C-API bridge for {@code provider}: the native one when the library is loaded, otherwise
     * {@link TalratecSteeringStandIn}, which answers the commands itself.
     */
    public static TalratecSteering create(JNICAPIProvider provider) {
        // Example: on a plain JVM without the library, create(p) returns a TalratecSteeringStandIn
        // that holds p.
        return NATIVE_LIBRARY_LOADED ? new TalratecSteering(provider) : new TalratecSteeringStandIn(provider);
    }

    public TalratecSteering(JNICAPIProvider provider)
    {
        this.jnicapiProvider = provider;
    }

    public void receiveCAPIOutStartup(String szVersion,String szDeviceName,String LicenseName,int in_iReason)
    {
        System.out.println("receiveCAPIOutStartup callback");
        if (null != jnicapiProvider)
        {
            jnicapiProvider.onReciveOutStartup(szVersion, szDeviceName, LicenseName, in_iReason);
        }
    }

    public void receiveCAPIOutGPSPOS(int WeekNumber, int MilliOfSecondsOfWeek, int PositionMode, int SatellitesUsed,
                                     double Latitude, double Longitude, double Altitude,
                                     double GroundSpeed, double MovingDirection,
                                     double PDOP, double HDOP, double VDOP, double TDOP, double AgeOfCorrections,
                                     double NorthA, double EastA, double UpA,
                                     int MessageStatus, double gstPosErrorHorizontal,double gstPosErrorVertical,
                                     int NovAtelBaseStationID, int SolutionAgeMS,
                                    double PPSDriftRate,double PPSDriftAmount)
    {
        // Packs all 24 raw values into one CAPIGPSPosition. The object is built even when no
        // provider is there to receive it.
        CAPIGPSPosition gpsPosition = new CAPIGPSPosition(WeekNumber, MilliOfSecondsOfWeek, PositionMode, SatellitesUsed,
                Latitude, Longitude, Altitude, GroundSpeed, MovingDirection,
                PDOP, HDOP, VDOP, TDOP, AgeOfCorrections,
                NorthA, EastA, UpA,
                MessageStatus, gstPosErrorHorizontal, gstPosErrorVertical,
                NovAtelBaseStationID, SolutionAgeMS,
                PPSDriftRate, PPSDriftAmount);
        if (null != jnicapiProvider) {
                jnicapiProvider.onReciveGPSPosition(gpsPosition);
        }
    }

    public void receiveCAPIOutSteeringStatus(int CAN40_SteerStatusMsg,int CAN40_Status,int CAN40_AutoSteerMode,
                                             int CAN40_SteeringLicense,int CAN40_NumPassOverPoints,int CAN40_MessageFlags,
                                             int CAN40_SteerWheelActualAngle,int Blank,
                                             int NextPassOverToken,int RollAngle,int PitchAngle,int AbleToEngageFlag)
    {
        System.out.println(String.format("receiveCAPIOutSteeringStatus with Status %d, Mode %d, passToken %d, RemaingPassPoints %d, XTE %d, AbleToEngageStatus %d\n",
                        CAN40_AutoSteerMode,CAN40_SteeringLicense,CAN40_NumPassOverPoints,NextPassOverToken,CAN40_SteerWheelActualAngle,AbleToEngageFlag));
        if (null != jnicapiProvider) {

            // Unlike the GPS callback, the SteeringStatus object is only built when a provider is
            // present.
            jnicapiProvider.onReceiveCAPIOutSteeringStatus(new SteeringStatus(CAN40_SteerStatusMsg, CAN40_Status, CAN40_AutoSteerMode,
                    CAN40_SteeringLicense, CAN40_NumPassOverPoints, CAN40_MessageFlags, CAN40_SteerWheelActualAngle, Blank, NextPassOverToken, PitchAngle, RollAngle, AbleToEngageFlag));

        }

    }

    public void receiveCAPIOutSteerInterrupt(int in_iStatus)
    {
        System.out.println("receiveCAPIOutSteerInterrupt callback");
        if (null != jnicapiProvider) {

            jnicapiProvider.receiveCAPIOutSteerInterrupt(in_iStatus);

        }
    }

    public void receiveCAPIOutSteerEngageReject(int in_iStatus)
    {
        if (null != jnicapiProvider) {

            // Engage rejects and guide-data rejects share onReject and differ only in the
            // RejectType argument, which is how the provider tells them apart.
            jnicapiProvider.onReject(RejectType.ENGAGE_STEER_REJECT, in_iStatus);
        }
    }
    public void receiveCAPIOutRemoteEngageSwitch(int in_iStatus)
    {
        if (null != jnicapiProvider) {

            jnicapiProvider.onRemoteEngageSwitch(in_iStatus);
        }

        System.out.println("receiveCAPIOutRemoteEngageSwitch callback");
    }

    public void receiveCAPIOutRejectGuideData(int in_iStatus)
    {
        if (null != jnicapiProvider) {

            jnicapiProvider.onReject(RejectType.REJECT_GUIDE_DATA, in_iStatus);
        }
    }

    public void receiveCAPIOutRequestInit()
    {
        System.out.println("receiveCAPIOutRequestInit callback");
        if (null != jnicapiProvider)
        {
            jnicapiProvider.onRequestInit();
        }
    }

    public void receiveCAPIOutGenericRejectMsg(int In0, int In1,int In2, int In3,int In4)
    {
        System.out.println("receiveCAPIOutGenericRejectMsg callback");
        if (null != jnicapiProvider)
        {
            // The five raw ints are passed through unchanged; nothing here interprets them.
            jnicapiProvider.onGenericReject(In0, In1, In2, In3, In4);
        }
    }

    public void receiveCAPIOutAlert(int in_AlertCode)
    {
        if (null != jnicapiProvider)
        {
            // Alert and implement-config results are forwarded without any printing.
            jnicapiProvider.onAlert(in_AlertCode);
        }
    }

    public void receiveCAPIOutImplementConfig(int in_iSatus)
    {
        if (null != jnicapiProvider)
        {
            jnicapiProvider.onImplementConfigResult(in_iSatus);
        }
    }

    public void receiveCAPIOutWifiStatus(String ssid, int signal,int encryption)
    {
        if (null != jnicapiProvider)
        {
            // Forwarding comes before printing, so an exception thrown by the provider skips the
            // log line.
            jnicapiProvider.onWifiStatus(ssid, signal, encryption);
        }
        System.out.println(String.format("receiveCAPIOutWifiStatus callback, with SSID %s, SignalStrength %d, Status %d\n",ssid,signal,encryption));
    }

    public void receiveCAPIOutQueryParameter(String nameOfParameter,double valueOfParameter,int enumID,int statusOfQuery)
    {
        System.out.println(String.format("receiveCAPIOutQueryParameter callback, with ParameterName %s, Parameter Enum %d, Parameter Value %f, StatusOfQuery %d\n",
                                        nameOfParameter,enumID,valueOfParameter,statusOfQuery));
        if (null != jnicapiProvider) {

            jnicapiProvider.onReceiveOutQueryParameter(nameOfParameter, valueOfParameter, enumID, statusOfQuery);


        }

    }

    public void receiveCAPIOutVehicleList(String[] vehicleListArray, int numberOfVehicles)
    {
        // Only prints; the vehicle list never reaches the provider. The loop reads
        // numberOfVehicles entries, so a count larger than the array makes it throw
        // ArrayIndexOutOfBoundsException.
        System.out.println(String.format("receiveCAPIOutVehicleList callback Total Count %d\n", numberOfVehicles));
        for (int i = 0; i < numberOfVehicles; i++) {
            System.out.println(String.format("receiveCAPIOutVehicleList String %d, Name %s\n",i,vehicleListArray[i]));
        }
    }

    public void receiveCAPIOutNudgeResponse(int CAN43_errorCode,double northernEarth,double eastEarth)
    {
        // Only printed, with both distances to three decimals; the provider is not called.
        System.out.println(String.format("receiveCAPIOutNudgeResponse: NudgeStatus %d, NudgeDistance Northing %.3f metres,  NudgeDistance Easting %.3f metres\n", CAN43_errorCode, northernEarth, eastEarth));
    }

    public void receiveCAPIOutSelectVehicle(int in_Status)
    {
        // The select-vehicle response code is likewise only printed.
        System.out.println(String.format("receiveCAPIOutSelectVehicle: ResponseCode %d\n", in_Status));
    }

    public void receiveCAPIOutSetParameter(String nameOfParameter,int enumNumber,int statusOfSet)
    {
        if (null != jnicapiProvider) {

            // As in the Wi-Fi status callback, the provider is called before printing. The same
            // holds for every callback below, while the query callback above prints first and so
            // still logs if the provider throws.
            jnicapiProvider.onReceiveOutSetParameter(nameOfParameter, enumNumber, statusOfSet);


        }

        System.out.println(String.format("receiveCAPIOutSetParameter callback, with ParameterName %s, Parameter Enum %d, StatusOfSet %d\n",
                                        nameOfParameter,enumNumber,statusOfSet));
    }

    public void receiveCAPIOutSetWifiResp(int In_ResponseCode)
    {
        if (null != jnicapiProvider) {

            jnicapiProvider.onSetWifiResponse(In_ResponseCode);


        }

        System.out.println(String.format("receiveCAPIOutSetWifiResp: ResponseCode %d\n", In_ResponseCode));
    }

    public void receiveCAPIOutFourWheelSteerMode(int successCode)
    {
        if (null != jnicapiProvider) {

            // Three separate provider methods receive four-wheel-steer results:
            // onFourWheelSteerMode, on4WSMode and on4WSModeResponse. Only the last also carries
            // vehicle type, change source and angle source.
            jnicapiProvider.onFourWheelSteerMode(successCode);


        }

        System.out.println(String.format("receiveCAPIOutFourWheelSteerMode: SteeringMode %d\n", successCode));
    }

    public void receiveCAPIOut4WSMode(int successCode)
    {
        if (null != jnicapiProvider) {

            jnicapiProvider.on4WSMode(successCode);


        }

        System.out.println(String.format("receiveCAPIOut4WSMode: ResponseCode %d\n", successCode));
    }

    public void receiveCAPIOut4WSModeResp(int successCode, int vehicleType, int source, int angleSource)
    {
        if (null != jnicapiProvider) {

            jnicapiProvider.on4WSModeResponse(successCode, vehicleType, source, angleSource);
        }

        System.out.println(String.format("receiveCAPIOut4WSModeResp: ResponseCode %d, vehicleType %d, modeChangeSource %d, rearWheelAngleSource %d", successCode, vehicleType, source, angleSource));
    }

    public void receiveCAPIOutBaudRate(int successCode)
    {
        if (null != jnicapiProvider) {

            // onBaudRate receives a response code, while onBaudRateResponse below receives the
            // current serial port baud rate, as the printed labels name them.
            jnicapiProvider.onBaudRate(successCode);


        }

        System.out.println(String.format("receiveCAPIOutBaudRate: ResponseCode %d", successCode));
    }

    public void receiveCAPIOutBaudRateResp(int currentBaudRate)
    {
        if (null != jnicapiProvider) {

            jnicapiProvider.onBaudRateResponse(currentBaudRate);


        }

        System.out.println(String.format("receiveCAPIOutBaudRateResp: currentSerialPortBaudRate %d", currentBaudRate));
    }

    /**
     * Final and set only by the constructor. Null is allowed, and every receive callback then
     * skips forwarding.
     */
    private final JNICAPIProvider jnicapiProvider;
}
