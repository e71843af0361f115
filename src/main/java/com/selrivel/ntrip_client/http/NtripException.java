package com.selrivel.ntrip_client.http;

import java.io.IOException;

/**
 * The caster answered in a way the NTRIP protocol does not allow here.
 */
public class NtripException extends IOException {

    public NtripException(String message) {
        super(message);
    }
}
