package com.selrivel.ntrip_client.record;

/**
 * One line of a caster's source table: a caster (CAS), a network (NET) or a stream (STR).
 */
public abstract class Record {

    public enum Type {
        CAS,
        NET,
        STR
    }

    private final String[] fields;

    protected Record(String[] fields) {
        this.fields = fields;
    }

    public abstract Type getType();

    /**
     * The text of a field after the record type, or null when the line ends before it.
     */
    protected String field(int index) {
        return index < fields.length ? fields[index] : null;
    }

    protected int intField(int index) {
        String value = field(index);
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    protected double doubleField(int index) {
        String value = field(index);
        try {
            return value == null || value.isEmpty() ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    protected boolean flagField(int index) {
        return "1".equals(field(index));
    }

    @Override
    public String toString() {
        return getType() + ";" + String.join(";", fields);
    }
}
