/*
 * Holds one read-only row of a material overview: name, consumption and plan. The setters are
 * private, so the values are fixed once the cursor constructor has run.
 */
package com.alvorix.lanvilin.db.entity.dataviews;

import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class OverviewMaterialForView extends CommonEntity {

    /**
     * Both are declared as long columns, but the constructor reads them as floats by name.
     */
    public static final CommonColumnTable CONSUMPTION = CommonColumnTable.createLongColumn("Consumption", null);
    public static final CommonColumnTable PLAN = CommonColumnTable.createLongColumn("Plan", null);

    private String name;
    private float consumption;
    private float plan;

    public OverviewMaterialForView(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            // The name from the cursor must not be null because it is trimmed before being stored.
            setName(getStringByName(cursor, lanviLinDBMetadata.MATERIALS_TABLE.NAME.getName()).trim());
            setConsumption(getFloatByName(cursor, CONSUMPTION.getName()));
            setPlan(getFloatByName(cursor, PLAN.getName()));
        }
    }

    public String getName() {
        return name;
    }

    private void setName(String name) {
        this.name = name;
    }

    public float getConsumption() {
        return consumption;
    }

    private void setConsumption(float consumption) {
        this.consumption = consumption;
    }

    public float getPlan() {
        return plan;
    }

    private void setPlan(float plan) {
        this.plan = plan;
    }
}
