/*
 * Lists the two radio modes, LORA and FSK.
 */
package com.lanvilin.udp_sniffer.entity

enum class RadioMode {
    LORA, FSK
}
