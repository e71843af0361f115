package com.alvorix.lanvilin.enums;

public enum NavigationDeviceType {

    TERMINAL,           // Terminal that is used in the vehicle
    MONITOR,            // Auxiliary monitor for Terminal
    STATION             // Base station for corrections
}
