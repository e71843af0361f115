/*
 * Registers in a Koin module a lazily created server endpoint under a string qualifier, reading
 * host and port from JVM system properties with built-in fallbacks.
 */
package com.lanvilin.domain

import com.lanvilin.domain.entity.Endpoint
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module

object ConstantsModule {

    val SELRIVEL_NTRIP_SERVER_ENDPOINT: StringQualifier = named("SELRIVEL_NTRIP_SERVER_ENDPOINT")

    private const val NTRIP_SERVER_IP = "203.0.113.10"
    private const val NTRIP_SERVER_PORT = 60001

    val module = module {
        single(qualifier = SELRIVEL_NTRIP_SERVER_ENDPOINT, createdAtStart = false) {
            // A non-numeric port property makes toInt throw when this single is first resolved.
            Endpoint(System.getProperty("lanvilin.ntrip.server.ip", NTRIP_SERVER_IP),
                System.getProperty("lanvilin.ntrip.server.port", NTRIP_SERVER_PORT.toString()).toInt())
        }
    }

}
