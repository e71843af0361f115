// Stand-in (stubs/): the steering controller behind the native hello-capi-jni library, a device.
package com.talratec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.device.steer.talratec.api.JNICAPIProvider;

/**
 * A plain Java stand-in for the steering controller behind the hello-capi-jni library, used when
 * that library is not loaded (see {@link TalratecSteering#create}). It keeps the controller's
 * state (connection, selected vehicle, parameters, Wi-Fi, baud rate, 4WS mode) and answers each
 * command the way the controller does, through the same receiveCAPIOut* callbacks, with status 0
 * (accepted). Commands without a reply (CAN data, AB lines, curved paths, stop) are only recorded.
 * While connected, each periodic {@link #CANTimeoutProcessing()} sends the steering status out, as
 * the controller does: the last guide's pass token, and line acquisition while engaged.
 * Every command is kept in {@link #getSentCommands()} in call order.
 */
public class TalratecSteeringStandIn extends TalratecSteering {

    public static final String VERSION = "stand-in";
    public static final String DEVICE_NAME = "Talratec C-API stand-in";
    public static final int STATUS_OK = 0;
    public static final int STATUS_UNKNOWN = 1;

    private final List<String> sentCommands = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> vehicles = new ArrayList<>(Arrays.asList("Tractor", "Sprayer"));
    private final Map<String, Double> parameters = new LinkedHashMap<>();
    private volatile boolean connected;
    private volatile boolean autoSteerEngaged;
    private volatile int passToken;
    private String selectedVehicle;
    private String wifiSsid = "";
    private int wifiSecurity;
    private int baudRate = 0; // the index of the rate (BaudRate), here 9600 bps
    private int fourWheelSteerMode;

    public TalratecSteeringStandIn(JNICAPIProvider provider) {
        super(provider);
    }

    public List<String> getSentCommands() {
        synchronized (sentCommands) {
            return new ArrayList<>(sentCommands);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isAutoSteerEngaged() {
        return autoSteerEngaged;
    }

    public String getSelectedVehicle() {
        return selectedVehicle;
    }

    private void record(String command, Object... args) {
        sentCommands.add(args.length == 0 ? command : command + Arrays.deepToString(args));
    }

    @Override
    public void CANdataToProcess(byte[] data, int length) {
        record("CANdataToProcess", length);
    }

    @Override
    public void CANTimeoutProcessing() {
        record("CANTimeoutProcessing");
        if (connected) {
            // Status 2 is line acquisition, 1 disengaged (AutoSteerStatus); the pass token is the
            // fifth value, as the native library hands it on.
            receiveCAPIOutSteeringStatus(0, 0, autoSteerEngaged ? 2 : 1, 1, passToken, 0, 0, 0, 0, 0, 0, 0);
        }
    }

    @Override
    public void CANdataToProcessExplicit(int data1, int data2, int data3, int data4, int data5, int data6, int data7,
                                         int data8, int data9, int data10, int data11, int data12, int data13,
                                         int data14, int data15, int data16, int data17) {
        record("CANdataToProcessExplicit");
    }

    @Override
    public void SendCAPINudge(double northing, double easting) {
        record("SendCAPINudge", northing, easting);
        receiveCAPIOutNudgeResponse(STATUS_OK, northing, easting);
    }

    @Override
    public void SendCAPISetImplementConfig(double offsetStarboard, double offsetAft, double width, double length) {
        record("SendCAPISetImplementConfig", offsetStarboard, offsetAft, width, length);
        receiveCAPIOutImplementConfig(1); // ImplementConfigResult.SUCCESS: its codes start at 1
    }

    @Override
    public void SendCAPIStartup(String steeringBoardSerialNumber, String licenseString, String softwareVersion) {
        record("SendCAPIStartup", steeringBoardSerialNumber, softwareVersion);
        receiveCAPIOutStartup(VERSION, DEVICE_NAME, licenseString, STATUS_OK);
    }

    @Override
    public void SendCAPIBeginAutoSteer(int device) {
        record("SendCAPIBeginAutoSteer", device);
        autoSteerEngaged = true;
    }

    @Override
    public void SendCAPIStopAutoSteer() {
        record("SendCAPIStopAutoSteer");
        autoSteerEngaged = false;
    }

    @Override
    public void SendCAPIRequestWifiStatus() {
        record("SendCAPIRequestWifiStatus");
        receiveCAPIOutWifiStatus(wifiSsid, 100, wifiSecurity);
    }

    @Override
    public void SendCAPIRequestVehicleList() {
        record("SendCAPIRequestVehicleList");
        receiveCAPIOutVehicleList(vehicles.toArray(new String[0]), vehicles.size());
    }

    @Override
    public void SendCAPISelectVehicle(String vehicleName) {
        record("SendCAPISelectVehicle", vehicleName);
        boolean known = vehicles.contains(vehicleName);
        if (known) selectedVehicle = vehicleName;
        receiveCAPIOutSelectVehicle(known ? STATUS_OK : STATUS_UNKNOWN);
    }

    @Override
    public void SendCAPISetWiFi(int securityType, String ssid, String key) {
        record("SendCAPISetWiFi", securityType, ssid);
        wifiSecurity = securityType;
        wifiSsid = ssid;
        receiveCAPIOutSetWifiResp(STATUS_OK);
    }

    @Override
    public void SendCAPIQueryParameterValue(int parameterEnum, String parameterName) {
        record("SendCAPIQueryParameterValue", parameterEnum, parameterName);
        Double value = parameters.get(parameterName);
        receiveCAPIOutQueryParameter(parameterName, value != null ? value : 0.0, parameterEnum,
                value != null ? STATUS_OK : STATUS_UNKNOWN);
    }

    @Override
    public void SendCAPISetParameterValue(String parameterName, int parameterEnum, double newParameterValue) {
        record("SendCAPISetParameterValue", parameterName, parameterEnum, newParameterValue);
        parameters.put(parameterName, newParameterValue);
        receiveCAPIOutSetParameter(parameterName, parameterEnum, STATUS_OK);
    }

    @Override
    public void SendCAPISetABLine(double x1, double y1, double x2, double y2, int abType) {
        record("SendCAPISetABLine", x1, y1, x2, y2, abType);
        passToken = abType;
    }

    @Override
    public void SendCAPICurvedPathPoints(double[] eastings, double[] northings, int size, int abType) {
        record("SendCAPICurvedPathPoints", size, abType);
        passToken = abType;
    }

    @Override
    public void StartCAPICan() {
        record("StartCAPICan");
        connected = true;
    }

    @Override
    public boolean StartCAPISocket(String address) {
        record("StartCAPISocket", address);
        connected = true;
        return true;
    }

    @Override
    public void StopCAPI() {
        record("StopCAPI");
        connected = false;
        autoSteerEngaged = false;
    }

    @Override
    public void SendCAPIRequest4WSMode() {
        record("SendCAPIRequest4WSMode");
        receiveCAPIOut4WSModeResp(STATUS_OK, fourWheelSteerMode, 0, 0);
    }

    @Override
    public void SendCAPIFourWheelSteerMode(int fourwSteeringMode) {
        record("SendCAPIFourWheelSteerMode", fourwSteeringMode);
        fourWheelSteerMode = fourwSteeringMode;
        receiveCAPIOutFourWheelSteerMode(STATUS_OK);
    }

    @Override
    public void SendCAPI4WSMode(int fourwSteeringMode, int vehicleType, int modeChangeSource) {
        record("SendCAPI4WSMode", fourwSteeringMode, vehicleType, modeChangeSource);
        fourWheelSteerMode = fourwSteeringMode;
        receiveCAPIOut4WSMode(STATUS_OK);
    }

    @Override
    public void SendCAPIRequestBaudRate() {
        record("SendCAPIRequestBaudRate");
        receiveCAPIOutBaudRateResp(baudRate);
    }

    @Override
    public void SendCAPISetBaudRate(int baudRate) {
        record("SendCAPISetBaudRate", baudRate);
        this.baudRate = baudRate;
        receiveCAPIOutBaudRate(STATUS_OK);
    }
}
