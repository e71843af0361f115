/*
 * Holds one constant property, set_device_reboot, always "OK".
 */
package com.lanvilin.udp_sniffer.entity

class RebootEntity {
    val set_device_reboot = "OK"
}
