package com.alvorix.lanvilin.fields;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the fields filter settings.
 * <p/>
 * Use {@link FieldsFilterSettings#SAVE_INSTANCE_KEY} to save this object within saved instance
 * state bundle and {@link FieldsFilterSettings#CREATOR} to restore.
 */
public class FieldsFilterSettings implements Parcelable {
    /**
     * Key to save/restore this object
     */
    public static final String SAVE_INSTANCE_KEY = "FieldsFilterSettings";

    /**
     * Starts empty but can become null: setFieldName accepts null, and Parcel writes and restores
     * null strings.
     */
    private String fieldName = "";

    /**
     * Creator of {@link FieldsFilterSettings} from {@link Parcel}
     */
    public static final Parcelable.Creator<FieldsFilterSettings> CREATOR = new Creator<FieldsFilterSettings>() {
        @Override
        public FieldsFilterSettings createFromParcel(Parcel source) {
            return new FieldsFilterSettings(source);
        }

        @Override
        public FieldsFilterSettings[] newArray(int size) {
            return new FieldsFilterSettings[size];
        }
    };

    /**
     * Must read values in the same order writeToParcel writes them.
     */
    private FieldsFilterSettings(Parcel source) {
        fieldName = source.readString();
    }

    public FieldsFilterSettings() {
    }

    /**
     * @return name of a field which should be shown
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * Sets field name for showing.
     *
     * @param fieldName name of the field to show
     */
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldName);
    }
}
