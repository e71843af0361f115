/*
 * Table helper for measure_units_settings. It builds ConverterSettings objects from cursors and
 * produces a readable, comma-separated string of the user's area, length and speed unit codes,
 * each passed through translate.
 */
package com.alvorix.lanvilin.db.entity.converter;

import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.db.entity.measure_unit.MeasureUnitType;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class ConverterSettingsDBHelper extends DBHelper<ConverterSettings> {

    @Override
    protected ConverterSettings makeEntity(Cursor c) {
        return new ConverterSettings(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.MEASURE_UNITS_SETTINGS;
    }


    /**
     * The query joins the codes of the area, length and speed units with commas into one column
     * named "str", and only the first row is read. In SQLite, || with NULL gives NULL, so str is
     * NULL when any of the three ids matches no unit; that case falls into the default branch. For
     * example, the codes "ha", "m" and "km/h" give "ha,m,km/h", which becomes the three translated
     * codes joined by ", ".
     */
    public String getUserMUSettingsString(Context context) {
        String query = "select (" +
                "( select u.Code || ',' from units u where u._id = m.area_mu_id)" +
                " " +
                " || ( select u.Code || ',' from units u where u._id = m.length_mu_id) " +
                " " +
                " || ( select u.Code from units u where u._id = m.speed_mu_id) " +
                " )" +
                " " +
                " str" +
                " from measure_units_settings m";

        Cursor settings = lanviLinDBHelper.rawQuery(context.getContentResolver(), query);
        String l;
        // An empty table gives "", and split then returns one empty code, which is translated on
        // its own.
        if (settings.getCount() > 0) {
            settings.moveToFirst();
            l = CommonEntity.getStringByName(settings, "str");
        } else {
            l = "";
        }
        String mUs = "";
        if (l != null) {
            String[] mus = l.split(",");
            for (int i = 0; i < mus.length; i++) {
                mUs = mUs + LocalizationUtilKt.translate(mus[i]) + (i == mus.length - 1 ? "" : ", ");
            }
        } else {
            // Fallback when str is NULL: it lists the translated default measure of every
            // MeasureUnitType except TIME, TEMPERATURE, WEIGHT and VOLUME.
            for (int i = 0; i < MeasureUnitType.values().length; i++) {
                if (!MeasureUnitType.values()[i].name().equals(MeasureUnitType.TIME.name()) &&
                        !MeasureUnitType.values()[i].name().equals(MeasureUnitType.TEMPERATURE.name())) {
                    if (!MeasureUnitType.values()[i].name().equals(MeasureUnitType.WEIGHT.name()) &&
                            !MeasureUnitType.values()[i].name().equals(MeasureUnitType.VOLUME.name())) {
                        mUs = mUs + LocalizationUtilKt.translate(MeasureUnitType.values()[i].getDefMeasure())
                                + (i == MeasureUnitType.values().length - 1 ? "" : ", ");
                    }
                }
            }
        }
        // The cursor is closed on the normal path only; an exception in the lines above would skip
        // this.
        settings.close();
        return mUs;
    }
}
