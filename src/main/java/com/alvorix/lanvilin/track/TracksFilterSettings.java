/*
 * Holds the criteria for filtering the track list and carries them through a Parcel, for example
 * in saved instance state under SAVE_INSTANCE_KEY. The numeric criteria start at -1 and the name
 * starts empty. writeToParcel and the private Parcel constructor must handle the fields in the
 * same order, which CREATOR relies on to rebuild an instance.
 */
package com.alvorix.lanvilin.track;

import android.os.Parcel;
import android.os.Parcelable;

public class TracksFilterSettings implements Parcelable {

    public static final String SAVE_INSTANCE_KEY = "TracksFilterSettings";
    /**
     * Both dates start at -1, the same starting value used for the ids.
     */
    private long startDate = -1;
    private long endDate = -1;
    private int fieldId = -1;
    private int operationId = -1;
    private int organizationId = -1;
    private String trackName;

    public TracksFilterSettings() {
        trackName = "";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other mixes up the values.
     */
    private TracksFilterSettings(Parcel in) {
        trackName = in.readString();
        startDate = in.readLong();
        endDate = in.readLong();
        fieldId = in.readInt();
        operationId = in.readInt();
        organizationId = in.readInt();
    }

    public int getFieldId() {
        return fieldId;
    }

    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    public int getOperationId() {
        return operationId;
    }

    public void setOperationId(int operationId) {
        this.operationId = operationId;
    }

    /**
     * The long field is boxed on return. Passing null to the matching setter throws
     * NullPointerException on unboxing.
     */
    public Long getStartDate() {
        return startDate;
    }

    public void setStartDate(Long startDate) {
        this.startDate = startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public void setEndDate(Long endDate) {
        this.endDate = endDate;
    }

    public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public static final Creator<TracksFilterSettings> CREATOR = new Creator<TracksFilterSettings>() {
        @Override
        public TracksFilterSettings createFromParcel(Parcel in) {
            return new TracksFilterSettings(in);
        }

        @Override
        public TracksFilterSettings[] newArray(int size) {
            return new TracksFilterSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a trackName set to null comes back as null.
        dest.writeString(trackName);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeInt(fieldId);
        dest.writeInt(operationId);
        dest.writeInt(organizationId);
    }

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }
}
