/*
 * Maps one row of the active-features table to an object and back. The Cursor constructor reads
 * the function and quota columns by name, getContentValues adds them as enum constant names to the
 * base class's values, and getTableEntity names the target table.
 */
package com.alvorix.lanvilin.db.entity.billing;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.enums.LanvilinFunction;
import com.alvorix.lanvilin.enums.LanvilinQuota;
import com.alvorix.lanvilin.objects.response.CommonEntity;

@Deprecated
public class ActiveFeatureEntity extends CommonEntity {

    /**
     * Gson reads and writes this field under the JSON key lanvilinFunction; quota keeps its field
     * name as key.
     */
    @SerializedName("lanvilinFunction")
    private LanvilinFunction function;
    private LanvilinQuota quota;

    public ActiveFeatureEntity() { super(); }

    public ActiveFeatureEntity(Cursor cursor) {
        super(cursor);
        function = LanvilinFunction.safeValueOf(getStringByName(cursor, lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.FUNCTION.getName()));
        // Enum.valueOf throws if the stored text is null or not an exact constant name, so an
        // unknown quota fails the whole row load.
        quota = LanvilinQuota.valueOf(getStringByName(cursor, lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.QUOTA.getName()));
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = super.getContentValues();
        // Both fields must be non-null here because name() is called on each; a
        // default-constructed entity needs setFunction and setQuota first.
        values.put(lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.FUNCTION.getName(), function.name());
        values.put(lanviLinDBMetadata.ACTIVE_FEATURES_TABLE.QUOTA.getName(), quota.name());
        return values;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.ACTIVE_FEATURES;
    }

    public LanvilinFunction getFunction() {
        return function;
    }

    public void setFunction(LanvilinFunction function) {
        this.function = function;
    }

    public LanvilinQuota getQuota() {
        return quota;
    }

    public void setQuota(LanvilinQuota quota) {
        this.quota = quota;
    }
}
