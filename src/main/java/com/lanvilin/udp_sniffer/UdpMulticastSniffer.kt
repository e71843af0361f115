package com.lanvilin.udp_sniffer

const val HOTSPOT_MASK = "192.168."
