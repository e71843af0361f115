/*
 * Picks the record class for a parsed type token and hands it the remaining fields. Only STR lines
 * are checked, and one whose first field, the mountpoint, is missing or empty is rejected. CAS and
 * NET lines are accepted with any number of fields.
 */
package com.selrivel.ntrip_client.record.parser;

import com.selrivel.ntrip_client.record.CasterSpecificationRecord;
import com.selrivel.ntrip_client.record.NetworkSpecificationRecord;
import com.selrivel.ntrip_client.record.Record;
import com.selrivel.ntrip_client.record.StreamSpecificationRecord;

/**
 * Makes the standard records of NTRIP 1.0 source tables.
 */
public class DefaultRecordFactory implements RecordFactory {

    @Override
    public Record create(Record.Type type, String[] fields) throws RecordParseException {
        switch (type) {
            case CAS:
                return new CasterSpecificationRecord(fields);
            case NET:
                return new NetworkSpecificationRecord(fields);
            case STR:
                // The length check comes first, so fields[0] is never read from an empty array.
                if (fields.length == 0 || fields[0].isEmpty()) {
                    throw new RecordParseException("Stream record without mountpoint");
                }
                return new StreamSpecificationRecord(fields);
            default:
                throw new RecordParseException("Unknown record type " + type);
        }
    }
}
