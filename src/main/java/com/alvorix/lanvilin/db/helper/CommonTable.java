/*
 * Models a table as an insertion-ordered map of column definitions found by reflection on the
 * object's public fields, and turns that map into SQL. getDDL gives the CREATE TABLE statement
 * followed by any preload statements. getGeometryDDL gives the Spatialite AddGeometryColumn calls
 * for the spatial columns that CREATE TABLE leaves out. Subclasses declare columns as public
 * CommonColumnTable fields and may override preloadTable.
 */
package com.alvorix.lanvilin.db.helper;

import android.util.Log;

import com.alvorix.lanvilin.core.LOG;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommonTable {

    private final String LOGTAG = CommonTable.class.getSimpleName();

    /**
     * Public static, so the reflection in makeColumnList finds it for every table; getDDL turns
     * the column with this name into the autoincrement primary key.
     */
    public static final CommonColumnTable ID_COLUMN = CommonColumnTable.createIntColumn("_id", null);
    private final int id;
    private final String name;
    private Map<String, CommonColumnTable> columns;

    public CommonTable(int id, String name, String fid) {
        this.id = id;
        this.name = name;
        columns = new LinkedHashMap<>();
        makeColumnList();
    }

    public CommonTable(int id, String name) {
        this.id = id;
        this.name = name;
        columns = new LinkedHashMap<>();
        makeColumnList();
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set<Map.Entry<String, CommonColumnTable>> getColumns() {
        return columns.entrySet();
    }

    /**
     * The first column seen with a given name wins; later duplicates are ignored.
     */
    private void addColumn(CommonColumnTable column) {
        if (!columns.containsKey(column.getName())) {
            columns.put(column.getName(), column);
        }
    }

    /**
     * getFields returns public fields, static and inherited ones included, in no guaranteed order,
     * and the map keeps that order. Because this runs from the constructor, a subclass's instance
     * field initializers have not run yet, so those fields are still null and are skipped; static
     * column fields are found.
     */
    protected void makeColumnList() {
        Field[] fields = getClass().getFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                Object object = field.get(this);
                if (object != null && object instanceof CommonColumnTable) {
                    addColumn((CommonColumnTable) object);
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "error add column field", e);
            }
        }
    }

    public ArrayList<String> getDDL() {
        if (columns.size() > 0) {
            ArrayList<String> ddlList = new ArrayList<>();
            LOG.e("DDL",  name);
            StringBuilder ddl = new StringBuilder(String.format("CREATE TABLE if not exists %s (", name));
            StringBuilder geomList = new StringBuilder();
            String fkColumns = "";
            for (CommonColumnTable column : columns.values()) {
                // The _id column, matched case-insensitively, becomes e.g. "_id INTEGER PRIMARY
                // KEY AUTOINCREMENT,", with its default and constraint ignored.
                if (column.getName().equalsIgnoreCase(ID_COLUMN.getName())) {
                    ddl.append(String.format("%s %s PRIMARY KEY AUTOINCREMENT,", column.getName(),
                            column.getType().name()));
                } else if (!column.isSpatial()) {
                    // Foreign-key columns get only name and type here; their FOREIGN KEY clauses
                    // are gathered and appended after all column definitions.
                    if (column.getCommonFKColumnTable() != null) {
                        CommonColumnTable.COLUMN_TYPES columnType = column.getType();
                        fkColumns += String.format(" FOREIGN KEY (%s) REFERENCES %s (%s),", column.getName(),
                                column.getCommonFKColumnTable().getTableName(),
                                column.getCommonFKColumnTable().getFkColumnName());
                        ddl.append(String.format("%s %s,", column.getName(), columnType.name()));
                    } else {
                        ddl.append(column.getDDL());
                    }
                }
            }
            if (!fkColumns.equals("")) {
                ddl.append(fkColumns);
            }
            // Removes the comma left by the last fragment, e.g. "...,name TEXT," becomes "...,name
            // TEXT" before ");" closes the statement.
            ddl.delete(ddl.length() - 1, ddl.length());
            ddl.append(");");

            // get special query for inserting data
            List<String> insert = preloadTable();
            ddlList.add(ddl.toString());

            if (insert != null && insert.size() > 0) {
                ddlList.addAll(insert);
            }
            if (geomList.length() > 0) {
                ddlList.add(geomList.toString());
            }
            return ddlList;
        }
        return null;
    }

    public ArrayList<String> getGeometryDDL() {
        ArrayList<String> geomList = new ArrayList<>();
        for (CommonColumnTable column : columns.values()) {
            // The type name minus its 9-character "GEOMETRY_" prefix gives the geometry type, e.g.
            // GEOMETRY_POINT becomes POINT, registered with SRID 4326 and XY dimensions.
            if (column.isSpatial()) {
                geomList.add(String.format("AddGeometryColumn('%s', '%s', 4326, '%s', 'XY')",
                        this.getName(),
                        column.getName(),
                        column.getType().name().substring(9)));
            }
        }
        return geomList;
    }

    public CommonColumnTable getColumnType(String columnName) {
        return columns.get(columnName);
    }

    public Set<String> getColumnNames() {
        return columns.keySet();
    }

    /**
     * Statements returned here are placed by getDDL right after CREATE TABLE; null or an empty
     * list adds nothing.
     */
    protected List<String> preloadTable() {
        return null;
    }

}
