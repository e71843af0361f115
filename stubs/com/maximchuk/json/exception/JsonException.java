// Stand-in for the com.maximchuk.json mapper (no coordinates on Maven Central).
package com.maximchuk.json.exception;

public class JsonException extends Exception {

    public JsonException(String message) {
        super(message);
    }

    public JsonException(Throwable cause) {
        super(cause);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
