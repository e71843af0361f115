/*
 * Maps each autosteer connection type to a fixed string and back, with lookups that match nothing
 * falling back to WI_FI.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select;

public enum AutosteerDeviceConnectionType {
    WI_FI("wifi"),
    ETHERNET("ethernet"),
    WI_FI_ROUTER("wifi router");

    private String typeStringValue;

    AutosteerDeviceConnectionType(String typeStringValue) {
        this.typeStringValue = typeStringValue;
    }

    public String getTypeStringValue() {
        return typeStringValue;
    }

    /**
     * Checks every constant and keeps the last exact, case-sensitive match; null or an unknown
     * value such as "WIFI" leaves the WI_FI default.
     */
    public static AutosteerDeviceConnectionType getByValue(String typeStringValue){
        AutosteerDeviceConnectionType connectionType = WI_FI;

        for(AutosteerDeviceConnectionType type : AutosteerDeviceConnectionType.values()){
            if( type.typeStringValue.equals(typeStringValue)){
                connectionType = type;
            }
        }
        return connectionType;
    }
}
