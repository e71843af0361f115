package com.selrivel.ntrip_client.record.parser;

/**
 * A source table line is no record.
 */
public class RecordParseException extends Exception {

    public RecordParseException(String message) {
        super(message);
    }
}
