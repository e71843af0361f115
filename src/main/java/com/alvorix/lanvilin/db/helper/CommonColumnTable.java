/*
 * Describes one SQLite column as a name, a type, an optional default, an optional constraint
 * string and an optional foreign-key target, built only through the static factories. CommonTable
 * reads these objects to write CREATE TABLE: it uses getDDL for plain columns, writes its own
 * fragment for the id and foreign-key columns, and adds GEOMETRY_ columns separately.
 */
package com.alvorix.lanvilin.db.helper;

import android.text.TextUtils;

public class CommonColumnTable {

    private String name;
    private COLUMN_TYPES type;
    private Object def;
    private CommonFKColumnTable commonFKColumnTable;

    private String constraint;

    /**
     * Foreign-key columns are always LONG with no default; only the foreign-key target is kept
     * besides the name.
     */
    private CommonColumnTable(String name, CommonFKColumnTable commonFKColumnTable) {
        this.name = name;
        this.type = COLUMN_TYPES.LONG;
        this.def = null;
        this.commonFKColumnTable = commonFKColumnTable;
    }

    private CommonColumnTable(String name, COLUMN_TYPES type, Object def) {
        this.name = name;
        this.type = type;
        this.def = def;
    }

    public static CommonColumnTable createTextColumn(String name, String def) {
        return new CommonColumnTable(name, COLUMN_TYPES.TEXT, def);
    }

    public static CommonColumnTable createIntColumn(String name, Integer def) {
        return new CommonColumnTable(name, COLUMN_TYPES.INTEGER, def);
    }

    public static CommonColumnTable createLongColumn(String name, Long def) {
        return new CommonColumnTable(name, COLUMN_TYPES.LONG, def);
    }

    public static CommonColumnTable createRealColumn(String name, Float def) {
        return new CommonColumnTable(name, COLUMN_TYPES.REAL, def);
    }

    public static CommonColumnTable createBlobColumn(String name, Object def) {
        return new CommonColumnTable(name, COLUMN_TYPES.BLOB, def);
    }

    public static CommonColumnTable createColumn(String name, COLUMN_TYPES type) {
        return new CommonColumnTable(name, type, null);
    }

    public static CommonColumnTable createFKColumn(String name, CommonFKColumnTable commonFKColumnTable) {
        return new CommonColumnTable(name, commonFKColumnTable);
    }

    /**
     * Returns this so it can be chained on a factory call, e.g. createIntColumn("count",
     * 0).withConstraint("NOT NULL"); a later call replaces the earlier constraint text.
     */
    public CommonColumnTable withConstraint(String constraint) {
        this.constraint = constraint;
        return this;
    }

    public String getName() {
        return name;
    }

    public COLUMN_TYPES getType() {
        return type;
    }

    public Object getDefault() {
        return def;
    }

    /**
     * Spatial means the type is one of the GEOMETRY_ constants; CommonTable leaves such columns
     * out of CREATE TABLE and adds them through getGeometryDDL.
     */
    public boolean isSpatial() {
        return getType().name().startsWith("GEOMETRY_");
    }

    public CommonFKColumnTable getCommonFKColumnTable() {
        return commonFKColumnTable;
    }

    public void setCommonFKColumnTable(CommonFKColumnTable commonFKColumnTable) {
        this.commonFKColumnTable = commonFKColumnTable;
    }

    /**
     * Produces "name TYPE [DEFAULT value] [constraint]," with a trailing comma that
     * CommonTable.getDDL strips after the last column. An empty String default is dropped, so
     * createTextColumn("title", "") gives "title TEXT,", while createIntColumn("count",
     * 0).withConstraint("NOT NULL") gives "count INTEGER DEFAULT 0 NOT NULL,"; the default is
     * written with String.valueOf, unquoted.
     */
    public String getDDL() {

        StringBuilder sb = new StringBuilder(getName()).append(' ').append(getType());
        if (def != null) {
            if (!((def instanceof String) && TextUtils.isEmpty((String) def))) {
                sb.append(" DEFAULT ").append(String.valueOf(def));
            }
        }
        if (constraint != null) {
            sb.append(' ').append(constraint);
        }
        return sb.append(',').toString();
    }

    //#region ----------- Inner classes -----------

    public enum COLUMN_TYPES {
        TEXT,
        INTEGER,
        LONG,
        REAL,
        BLOB,

        //Spatialite
        GEOMETRY_POINT,
        GEOMETRY_LINESTRING,
        GEOMETRY_POLYGON,
        GEOMETRY_MULTIPOINT,
        GEOMETRY_MULTILINESTRING,
        GEOMETRY_MULTIPOLYGON,
        GEOMETRY_GEOMETRY
    }

    //#endregion

}
