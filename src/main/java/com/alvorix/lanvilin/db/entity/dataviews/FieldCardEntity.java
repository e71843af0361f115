/*
 * Loads the materials recorded for one field within one task and renders them as HTML for a field
 * card. loadFieldCard runs a raw SQL join of task materials, materials, material values and units,
 * filtered by task, field and fk_uri, and takes the field's area from a subquery.
 * getFieldCardCursor turns each row into an entity and then closes the cursor. getString formats
 * the resulting list, showing each material's rate per user area unit.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.response.CommonEntity;

import java.util.ArrayList;
import java.util.List;

public class FieldCardEntity extends CommonEntity {
    private String materialName;
    private int materialId;
    private double actualValue;
    private String fkUri;
    private double fieldArea;
    private String umName;
    private int umId;

    /**
     * The column names read here are the aliases in loadFieldCard's select, so renaming one alias
     * means renaming it here too. Nothing is read from a null or closed cursor.
     */
    public FieldCardEntity(Cursor cursor) {
        super();
        if (cursor != null && !cursor.isClosed()) {
            setMaterialName(getStringByName(cursor, "material_name"));
            setMaterialId(getIntByName(cursor, "material_id"));
            setActualValue(getDoubleByName(cursor, "actual_value"));
            setFkUri(getStringByName(cursor, "fk_uri"));
            setFieldArea(getDoubleByName(cursor, "field_area"));
            setUmName(getStringByName(cursor, "um_name"));
            setUmId(getIntByName(cursor, "um_id"));
        }
    }


    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public double getActualValue() {
        return actualValue;
    }

    public void setActualValue(double actualValue) {
        this.actualValue = actualValue;
    }

    public String getFkUri() {
        return fkUri;
    }

    public void setFkUri(String fkUri) {
        this.fkUri = fkUri;
    }

    public double getFieldArea() {
        return fieldArea;
    }

    public void setFieldArea(double fieldArea) {
        this.fieldArea = fieldArea;
    }

    public String getUmName() {
        return umName;
    }

    public void setUmName(String umName) {
        this.umName = umName;
    }

    public int getUmId() {
        return umId;
    }

    public void setUmId(int umId) {
        this.umId = umId;
    }

    /**
     * Walks from the first row until after the last. An empty result gives an empty list. On an
     * error, the log entry is written and the rows read so far are returned. The cursor is closed
     * in finally whenever it is still open, so callers must not use it afterwards.
     */
    private static List<FieldCardEntity> getFieldCardCursor(Cursor cursor) {
        List<FieldCardEntity> list = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(new FieldCardEntity(cursor));
                cursor.moveToNext();
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get field card list", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The format arguments run fieldId, orderId, fieldId: the first feeds the area subquery,
     * orderId matches task_id, and the second fieldId filters task_materials. A null fkUri becomes
     * the text "null" through String.valueOf.
     */
    public static List<FieldCardEntity> loadFieldCard(ContentResolver cr, int orderId, int fieldId, String fkUri) {
        // quotes in the uri are doubled so the value stays inside the SQL literal
        String sql = String.format("select m.Name material_name," +
                "m._id material_id, " +
                "tmv.task_operation_parameter_value_actual actual_value, " +
                "tmv.fk_uri, " +
                "(select f.area  " +
                "from fields f  " +
                "where f._id = %d) field_area, " +
                "u.Code um_name," +
                "tmv.task_material_um_id um_id " +
                "from task_materials t, " +
                "     materials m, " +
                "     task_material_values tmv, " +
                "     units u " +
                "where t.task_id = %d and " +
                "  t.field_id = %d and " +
                "  m._id = t.material_id and " +
                "  tmv.task_material_id = t._id and " +
                "  tmv.fk_uri = '%s' and " +
                "  u._id = tmv.task_material_um_id", fieldId, orderId, fieldId,
                String.valueOf(fkUri).replace("'", "''"));
        Cursor cursor = lanviLinDBHelper.rawQuery(cr, sql);
        cursor.moveToFirst();
        return getFieldCardCursor(cursor);
    }

    /**
     * Each card adds a line ending in "<br/>", which is five characters; substring drops the last
     * one. For example, two cards give "A…<br/>B…<br/>", which becomes "A…<br/>B…". An empty list
     * returns the translated no-material message instead.
     */
    public static String getString(Context context, List<FieldCardEntity> list) {
        String res = "";
        for (FieldCardEntity card : list) {
            res += String.format("<b>%s</b><br/>%s %s/%s (%s %s)<br/>",
                    card.getMaterialName(),
                    card.getActualRateStr(context),
                    LocalizationUtilKt.translate(card.getUmName()),
                    MetricConverter.getArea(context).getUnit(),
                    lanviLinHelper.floatFormat.format(card.getActualValue()),
                    LocalizationUtilKt.translate(card.getUmName()));
        }
        if (list.size() > 0) {
            return res.substring(0, res.length()-5);
        } else {
            return LocalizationUtilKt.translate(context.getString(R.string.no_material_input));
        }
    }
    private String getActualRateStr(Context context) {
        // Rate is the actual value divided by the field area converted to the user's area unit.
        // For example, 120 over an area that converts to 40 gives 3. A zero area gives Infinity in
        // double division, or NaN when the value is also 0.
        return lanviLinHelper.floatFormat.format(getActualValue() / MetricConverter.getArea(context).toUserSystem(getFieldArea()));
    }
}
