package com.selrivel.nmea_parser.provider.listener;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

/**
 * Receives the events of a provider.
 */
public interface ProviderListener<T extends ProviderEvent> {

    void providerUpdate(T event);
}
