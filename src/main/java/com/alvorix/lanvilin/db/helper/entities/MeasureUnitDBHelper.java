/*
 * Reads and writes measure-unit rows through a ContentResolver, turning each cursor row into a
 * MeasureUnit. The raw-SQL lookups join units with measure_unit_type and measure_units_converter.
 * Each of them hands its cursor to getMeasureUnitCursor, which builds the list and closes the
 * cursor, so callers get a list and never a cursor. Lookups by table URI use ContentResolver.query
 * with bound arguments, while insert and update write a MeasureUnit's content values and match
 * rows by the ID column.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.MeasureUnit;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class MeasureUnitDBHelper {
    private static final String LOGTAG = "MeasureUnitDBHelper";

    public static MeasureUnit[] getUnits(ContentResolver contentResolver) {
        // Starts as an empty array, so a failure before sizing (for example a null cursor from
        // query) still returns a zero-length array rather than null.
        MeasureUnit[] units = new MeasureUnit[0];
        Cursor c = null;
        int i = 0;
        try {
            c = contentResolver.query(TABLES.UNITS.getUri(), null, null, null, null);
            // The array is sized to the row count up front; if building a row throws, later slots
            // stay null and the partly filled array is returned after logging.
            units = new MeasureUnit[c.getCount()];
            c.moveToFirst();

            while (!c.isAfterLast()) {
                units[i] = new MeasureUnit(c);
                c.moveToNext();
                i++;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error load untis list", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return units;
    }

    public static Single<List<MeasureUnit>> getTaskMeasureUnitsSingle(ContentResolver contentResolver) {
        // fromCallable defers the query until subscription, and subscribeOn runs it on
        // DBHelper.DB_SCHEDULER instead of the subscriber's thread.
        return Single.fromCallable(() -> getTaskMeasureUnit(contentResolver))
                .subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static List<MeasureUnit> getTaskMeasureUnit(ContentResolver contentResolver) {
        // UNION ALL keeps duplicates and puts units of the type whose system_um_code is 'l' before
        // those whose type code is 'kg'; both halves must select the same seven columns in the
        // same order.
        Cursor c = lanviLinDBHelper.rawQuery(contentResolver, "select u._id," +
                "u.Code," +
                "u.Description," +
                "u.Name," +
                "u.um_type_id," +
                "u.UnitId," +
                "u.Uri " +
                "from units u," +
                "      measure_unit_type m " +
                "where m._id = u.um_type_id and " +
                "m.system_um_code = 'l' " +
                "union all " +
                "select u._id," +
                "u.Code," +
                "u.Description," +
                "u.Name," +
                "u.um_type_id," +
                "u.UnitId," +
                "u.Uri " +
                "from units u," +
                "      measure_unit_type m " +
                "where m._id = u.um_type_id and " +
                "m.system_um_code = 'kg'");
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    public static List<MeasureUnit> getAvailableConverterUnit(ContentResolver cr, MeasureUnitType muType) {
        // Join chain: the type named by the enum constant gives its system unit code, that code
        // finds the source unit u, converter rows from u give target ids, and u1 supplies the
        // returned target rows. The enum name() is formatted straight into the literal.
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format("select u1._id," +
                "u1.Code," +
                "u1.Description," +
                "u1.Name," +
                "u1.um_type_id," +
                "u1.UnitId," +
                "u1.Uri " +
                "from measure_unit_type m, " +
                "     units u, " +
                "     measure_units_converter mu, " +
                "     units u1 " +
                "where m.um_type = '%s' and " +
                "  u.Code = m.system_um_code and " +
                "  mu.source_mu_id = u._id and " +
                "  u1._id = mu.target_mu_id", muType.name()));
        c.moveToFirst();

        List<MeasureUnit> units = getMeasureUnitCursor(c);
        // The "m/h" unit code is replaced with "mhp"
        for (MeasureUnit unit : units) {
            // The code changes only on the returned objects; nothing here writes it back to the
            // table.
            if (unit.getCode().equals("m/h")) {
                unit.setCode("mhp");
            }
        }
        return units;
    }

    public static List<MeasureUnit> getSq_mConverterUnit(ContentResolver contentResolver) {
        Cursor c;
        // Same converter join as getAvailableConverterUnit, but the source unit is fixed by Code
        // 'sq.m' instead of being found through a measure type.
        c = lanviLinDBHelper.rawQuery(contentResolver, "select u1._id," +
                "u1.Code," +
                "u1.Description," +
                "u1.Name," +
                "u1.um_type_id," +
                "u1.UnitId," +
                "u1.Uri " +
                "from units u, " +
                "     measure_units_converter mu, " +
                "     units u1 " +
                "where u.Code = 'sq.m' and " +
                "  mu.source_mu_id = u._id and " +
                "  u1._id = mu.target_mu_id");
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    public static List<MeasureUnit> getDefaultConverterUnit(ContentResolver cr, MeasureUnitType muType) {
        Cursor c;
        // Returns the units whose Code equals the type's system_um_code, with no converter step.
        c = lanviLinDBHelper.rawQuery(cr, String.format("select u1._id," +
                "u1.Code," +
                "u1.Description," +
                "u1.Name," +
                "u1.um_type_id," +
                "u1.UnitId," +
                "u1.Uri " +
                "from measure_unit_type m, units u1 " +
                "where m.um_type = '%s' and " +
                "  u1.Code = m.system_um_code", muType.name()));
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }


    public static List<MeasureUnit> getTaskMeasureUnitsByCode(ContentResolver cr, String typeName) {
        // Doubling each single quote keeps the value inside the SQL literal, so O'x becomes O''x.
        // String.format writes a null typeName as the text null.
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format("select u._id," +
                "u.Code," +
                "u.Description," +
                "u.Name," +
                "u.um_type_id," +
                "u.UnitId," +
                "u.Uri " +
                "from units u, measure_unit_type m " +
                "where m._id = u.um_type_id and " +
                "m.system_um_code = '%s'", typeName == null ? null : typeName.replace("'", "''")));
        c.moveToFirst();
        return getMeasureUnitCursor(c);
    }

    public static MeasureUnit getTaskMeasureUnitByCode(ContentResolver cr, String typeCode) {
        Cursor c = lanviLinDBHelper.rawQuery(cr, String.format("select u._id," +
                "u.Code," +
                "u.Description," +
                "u.Name," +
                "u.um_type_id," +
                "u.UnitId," +
                "u.Uri " +
                "from units u " +
                "where u.Code = '%s'", typeCode == null ? null : typeCode.replace("'", "''")));
        c.moveToFirst();
        List<MeasureUnit> measureUnits = getMeasureUnitCursor(c);
        // Returns the first row in whatever order the query yields, or null when no unit has that
        // code.
        if (measureUnits.size() == 0) {
            return null;
        } else {
            return measureUnits.get(0);
        }
    }

    /**
     * Takes ownership of the cursor: it rewinds, converts each row and closes it in finally, so
     * callers must not use the cursor afterwards. On an exception it logs and returns the rows
     * built so far.
     */
    private static List<MeasureUnit> getMeasureUnitCursor(Cursor cursor) {
        List<MeasureUnit> measureUnits = new ArrayList<>();
        try {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                measureUnits.add(new MeasureUnit(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get measure unit type list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return measureUnits;
    }

    public static MeasureUnit getMeasureUnitByUri(ContentResolver contentResolver, String uri) {
        // The URI is bound as a selection argument and must match exactly.
        Cursor c = contentResolver.query(TABLES.UNITS.getUri(), null, lanviLinDBMetadata.UNITS_TABLE.URI_COLUMN.getName() + " = ?", new String[]{uri}, null);
        List<MeasureUnit> measureUnits = getMeasureUnitCursor(c);
        if (measureUnits.size() == 0) {
            return null;
        } else {
            return measureUnits.get(0);
        }
    }

    public static MeasureUnit getUnitByFoId(ContentResolver cr, long unitId) {
        Cursor c = null;
        try {
            c = cr.query(TABLES.UNITS.getUri(), null, lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName() + " = ?",
                    new String[]{String.valueOf(unitId)}, null);
            // One row yields a unit; zero rows yield null, and more than one is logged and also
            // ends in null.
            int count = c.getCount();
            if (count == 0) {
                return null;
            } else if (count == 1) {
                c.moveToFirst();
                return new MeasureUnit(c);
            } else {
                LOG.e(LOGTAG, "Two or more units with the same ID are existed in DB");
            }

        } catch (Exception e) {
            LOG.e(LOGTAG, "error load unit " + unitId, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return null;
    }

    public static int saveTaskMaterialValues(ContentResolver cr, MeasureUnit taskMaterialValue) {
        // parseId reads the new row id from the last path segment of the returned Uri, and the
        // long is narrowed to int.
        Uri insertedValueUri = cr.insert(TABLES.UNITS.getUri(), taskMaterialValue.getContentValues());
        return (int) ContentUris.parseId(insertedValueUri);
    }

    public static int updateTaskMaterialValues(ContentResolver cr, MeasureUnit taskMaterialValue) {
        // Rows are matched on the ID column using getFoId; returns the count of rows changed, zero
        // when none has that id.
        return cr.update(TABLES.UNITS.getUri(), taskMaterialValue.getContentValues(), lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(taskMaterialValue.getFoId())});
    }
}
