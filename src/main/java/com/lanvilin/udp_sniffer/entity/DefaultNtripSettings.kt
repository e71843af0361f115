/*
 * Compile-time defaults for the NTRIP caster, the log server and the feeder. All three use one
 * host address and differ only by port.
 */
package com.lanvilin.udp_sniffer.entity

class DefaultNtripSettings {
    companion object {
        const val CASTER_IP = "203.0.113.10"
        const val CASTER_PORT = 60008
        const val MOUTNT_POINT = "42C20000"
        const val SERVER_LOGIN = "demo_user"
        const val SERVER_PASSWORD = "PASSWORD_PLACEHOLDER"
        const val LANVILIN_LOG_SERVER_IP = "203.0.113.10"
        const val LANVILIN_LOG_SERVER_PORT = 64004
        const val FEEDER_IP = "203.0.113.10"
        const val FEEDER_PORT = 60001
    }
}
