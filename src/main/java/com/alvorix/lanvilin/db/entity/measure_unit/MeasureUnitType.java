package com.alvorix.lanvilin.db.entity.measure_unit;

/**
 * Kinds of measure units. name() is the um_type stored in the measure unit types table; each
 * kind has the code of its system (base) unit and of the unit shown by default.
 */
public enum MeasureUnitType {
    AREA("sq.m", "ha"),
    LENGTH("m", "m"),
    VOLUME("l", "l"),
    WEIGHT("kg", "kg"),
    TIME("s", "h"),
    TEMPERATURE("C", "C"),
    SPEED("m/s", "km/h");

    private final String defSystemMeasure;
    private final String defMeasure;

    MeasureUnitType(String defSystemMeasure, String defMeasure) {
        this.defSystemMeasure = defSystemMeasure;
        this.defMeasure = defMeasure;
    }

    /**
     * Code of the system unit that stored values are in.
     */
    public String getDefSystemMeasure() {
        return defSystemMeasure;
    }

    /**
     * Code of the unit shown when the user has chosen none.
     */
    public String getDefMeasure() {
        return defMeasure;
    }
}
