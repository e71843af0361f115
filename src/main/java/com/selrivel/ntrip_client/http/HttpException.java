package com.selrivel.ntrip_client.http;

import java.io.IOException;

/**
 * The caster answered with an HTTP status other than 200.
 */
public class HttpException extends IOException {

    private final int code;

    public HttpException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
