/*
 * Three Wi-Fi states: OK, ERROR and NOT_CONNECTED.
 */
package com.lanvilin.udp_sniffer.entity

enum class WiFiStatus {
    OK, ERROR, NOT_CONNECTED
}
