/*
 * Turns one source table line into a Record. RecordParser rejects blank lines, trims and splits
 * the line, and maps the first token to Record.Type. The factory it was given then builds the
 * record from the remaining tokens.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.Record;

import java.util.Arrays;

/**
 * Splits a source table line at its semicolons and hands the fields to a record factory.
 */
public class RecordParser {

    private static final String SEPARATOR = ";";

    private final RecordFactory factory;

    public RecordParser(RecordFactory factory) {
        this.factory = factory;
    }

    public Record parse(String line) throws RecordParseException {
        if (line == null || line.trim().isEmpty()) {
            throw new RecordParseException("Empty line");
        }
        // The limit of -1 keeps trailing empty fields, so "NET;a;;" yields four values and the
        // field indexes stay aligned with the format.
        String[] values = line.trim().split(SEPARATOR, -1);
        Record.Type type;
        try {
            type = Record.Type.valueOf(values[0]);
        } catch (IllegalArgumentException e) {
            throw new RecordParseException("Unknown record type in line: " + line);
        }
        return factory.create(type, Arrays.copyOfRange(values, 1, values.length));
    }
}
