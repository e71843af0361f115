// Stand-in for the com.maximchuk.rest client (no coordinates on Maven Central), over OkHttp.
package com.maximchuk.rest.api.client.http;

/** An HTTP answer outside 2xx: the message is the response body, errorCode the status code. */
public class HttpException extends Exception {

    private final int errorCode;

    public HttpException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
