package com.alvorix.lanvilin.db.entity.converter;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

/**
 * DBHelper that binds MeasureUnitConverter to the measure_units_converter table, and finds the
 * converter from a system unit to the unit the user chose. A found converter carries the code of
 * its target unit as unit name.
 */
public class MeasureUnitConverterDBHelper extends DBHelper<MeasureUnitConverter> {

    private static final String SQ_M_CODE = "sq.m";

    @Override
    protected MeasureUnitConverter makeEntity(Cursor c) {
        return new MeasureUnitConverter(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.MEASURE_UNITS_CONVERTER;
    }

    /**
     * Converter from square meters to the unit with that id, or null.
     */
    public MeasureUnitConverter getMeasureUnitConverterSq_m(ContentResolver cr, int targetMuId) {
        return getConverter(cr, getUnitIdByCode(cr, SQ_M_CODE), targetMuId);
    }

    /**
     * Converter from the system unit of that type to the unit with that id, or null.
     */
    public MeasureUnitConverter getMeasureUnitConverter(ContentResolver cr, MeasureUnitType type, int targetMuId) {
        return getConverter(cr, getUnitIdByCode(cr, type.getDefSystemMeasure()), targetMuId);
    }

    /**
     * Converter from the same source unit as the given one to the unit with that code, or null.
     */
    public MeasureUnitConverter getMeasureUnitConverterSmall(ContentResolver cr, MeasureUnitConverter converter, String targetCode) {
        if (converter == null) return null;
        return getConverter(cr, converter.getSourceUmId(), getUnitIdByCode(cr, targetCode));
    }

    private MeasureUnitConverter getConverter(ContentResolver cr, int sourceMuId, int targetMuId) {
        if (sourceMuId == -1 || targetMuId == -1) return null;
        SelectionQueryBuilder qb = new SelectionQueryBuilder()
                .expr(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.SOURCE_MU_ID.getName(), " = ", sourceMuId)
                .expr(lanviLinDBMetadata.MEASURE_UNITS_CONVERTER_TABLE.TARGET_MU_ID.getName(), " = ", targetMuId);
        MeasureUnitConverter measureUnitConverter = getEntity(cr, qb);
        if (measureUnitConverter != null) {
            measureUnitConverter.setUnitName(getUnitCodeById(cr, targetMuId));
        }
        return measureUnitConverter;
    }

    private static int getUnitIdByCode(ContentResolver cr, String code) {
        try (Cursor c = cr.query(TABLES.UNITS.getUri(), new String[]{lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName()},
                lanviLinDBMetadata.UNITS_TABLE.CODE.getName() + " = ?", new String[]{code}, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getInt(0);
            }
        }
        return -1;
    }

    private static String getUnitCodeById(ContentResolver cr, int unitId) {
        try (Cursor c = cr.query(TABLES.UNITS.getUri(), new String[]{lanviLinDBMetadata.UNITS_TABLE.CODE.getName()},
                lanviLinDBMetadata.UNITS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(unitId)}, null)) {
            if (c != null && c.moveToFirst()) {
                return c.getString(0);
            }
        }
        return null;
    }
}
