package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.Record;

/**
 * Makes the record of a source table line from its type and the fields that follow the type.
 */
public interface RecordFactory {

    Record create(Record.Type type, String[] fields) throws RecordParseException;
}
