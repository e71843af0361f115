package com.lanvilin.domain.usecase.ntrip_provider

/**
 * Serves as an exception to call when a list of NTRIP providers couldn't be found.
 */
class NtripProvidersListException : RuntimeException("Failed to find any NTRIP provider")
