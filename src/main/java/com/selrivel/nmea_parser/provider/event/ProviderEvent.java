package com.selrivel.nmea_parser.provider.event;

import java.util.EventObject;

/**
 * Base of the events that providers build from the sentences they collect.
 */
public abstract class ProviderEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    protected ProviderEvent(Object source) {
        super(source);
    }
}
