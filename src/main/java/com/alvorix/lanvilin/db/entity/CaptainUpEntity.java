/*
 * Maps one CAPTAIN_UP table row (an action id, an action name and a points multiplier) to fields
 * that are read from a cursor and written back as ContentValues.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class CaptainUpEntity extends CommonEntity {

    private int actionId;

    private String actionName;

    /**
     * Stays at 1 only for entities built with the no-argument constructor or from a null or closed
     * cursor; a readable cursor overwrites it with the stored column value.
     */
    private Float pointsMultiplier = 1f;

    public CaptainUpEntity() {
    }

    /**
     * The superclass reads its columns first; a null or closed cursor then stops here, leaving
     * actionId 0, actionName null and the multiplier at 1.
     */
    public CaptainUpEntity(Cursor c)  {
        super(c);
        if (c == null || c.isClosed()) {
            return;
        }
        actionId = getIntByName(c, lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_ID.getName());
        actionName = getStringByName(c, lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_NAME.getName());
        pointsMultiplier = getFloatByName(c, lanviLinDBMetadata.CAPTAIN_UP_TABLE.POINTS_MULTIPLIER.getName());
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the superclass columns and adds this table's three columns under the same
        // names the cursor constructor reads, so these fields round-trip through the table.
        ContentValues v = super.getContentValues();
        v.put(lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_ID.getName(), getActionId());
        v.put(lanviLinDBMetadata.CAPTAIN_UP_TABLE.ACTION_NAME.getName(), getActionName());
        v.put(lanviLinDBMetadata.CAPTAIN_UP_TABLE.POINTS_MULTIPLIER.getName(), getPointsMultiplier());
        return v;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.CAPTAIN_UP;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public Float getPointsMultiplier() {
        return pointsMultiplier;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setPointsMultiplier(Float pointsMultiplier) {
        this.pointsMultiplier = pointsMultiplier;
    }
}
