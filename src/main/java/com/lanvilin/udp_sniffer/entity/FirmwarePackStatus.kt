/*
 * Lists the three firmware pack states: OPEN, CLOSED and DRAFT.
 */
package com.lanvilin.udp_sniffer.entity

enum class FirmwarePackStatus {
    OPEN, CLOSED, DRAFT
}
