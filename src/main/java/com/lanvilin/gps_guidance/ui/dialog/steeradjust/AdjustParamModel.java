/*
 * Holds one steering-adjustment parameter entry: an integer key, a display name, a description and
 * a selection flag. When built, it maps the key to a CAPI_ParameterEnum value. The public
 * constructor derives that enum from paramKey through getCapiParameter, so paramKey must be
 * assigned first. As a Parcelable, writeToParcel and the Parcel constructor handle the same five
 * fields in the same order.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.lanvilin.device.steer.talratec.api.capi.settings.CAPI_ParameterEnum;

public class AdjustParamModel implements Parcelable {

    /**
     * Factory Android uses to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Creator<AdjustParamModel> CREATOR = new Creator<AdjustParamModel>() {
        @Override
        public AdjustParamModel createFromParcel(Parcel source) {
            return new AdjustParamModel(source);
        }

        @Override
        public AdjustParamModel[] newArray(int size) {
            return new AdjustParamModel[size];
        }
    };
    private int paramKey;
    private CAPI_ParameterEnum capiParameterEnum;
    private String paramName;
    private String paramDesc;
    /**
     * Boxed so it can go through writeValue/readValue; the public constructor stores a non-null
     * value, but setSelected accepts null.
     */
    private Boolean isSelected;

    public AdjustParamModel(int paramKey, String paramName, String paramDesc, boolean isSelected) {
        this.paramKey = paramKey;
        this.paramName = paramName;
        this.paramDesc = paramDesc;
        // Must stay after the paramKey assignment because getCapiParameter switches on the field;
        // called earlier it would see the default 0 and give KP_TURN_COMMAND for every entry.
        this.capiParameterEnum = getCapiParameter();
        this.isSelected = isSelected;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamDesc() {
        return paramDesc;
    }

    public void setParamDesc(String paramDesc) {
        this.paramDesc = paramDesc;
    }

    public int getParamKey() {
        return paramKey;
    }

    public void setParamKey(int paramKey) {
        this.paramKey = paramKey;
    }

    public CAPI_ParameterEnum getCapiParameterEnum() {
        return capiParameterEnum;
    }

    public void setCapiParameterEnum(CAPI_ParameterEnum capiParameterEnum) {
        this.capiParameterEnum = capiParameterEnum;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    /**
     * Maps keys 0 through 6 to fixed constants, e.g. key 2 gives RESPONSE_RATE; any other key,
     * such as 7 or -1, yields null.
     */
    private CAPI_ParameterEnum getCapiParameter() {
        switch (paramKey) {
            case 0:
                return CAPI_ParameterEnum.KP_TURN_COMMAND;
            case 1:
                return CAPI_ParameterEnum.MDU_FREEPLAY;
            case 2:
                return CAPI_ParameterEnum.RESPONSE_RATE;
            case 3:
                return CAPI_ParameterEnum.D20_K;
            case 4:
                return CAPI_ParameterEnum.D30_K;
            case 5:
                return CAPI_ParameterEnum.LINEACQ_RESPONSE_RATE;
            case 6:
                return CAPI_ParameterEnum.REVERSE_RESPONSE_RATE;
            default:
                return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.paramKey);
        // Stores the ordinal, with -1 standing for null, so the reading side depends on
        // CAPI_ParameterEnum keeping the same constant order.
        dest.writeInt(this.capiParameterEnum == null ? -1 : this.capiParameterEnum.ordinal());
        dest.writeString(this.paramName);
        dest.writeString(this.paramDesc);
        dest.writeValue(this.isSelected);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other misreads every later field.
     */
    protected AdjustParamModel(Parcel in) {
        this.paramKey = in.readInt();
        int tmpCapiParameterEnum = in.readInt();
        this.capiParameterEnum = tmpCapiParameterEnum == -1 ? null : CAPI_ParameterEnum.values()[tmpCapiParameterEnum];
        this.paramName = in.readString();
        this.paramDesc = in.readString();
        this.isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
