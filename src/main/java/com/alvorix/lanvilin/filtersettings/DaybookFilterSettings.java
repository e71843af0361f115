/*
 * Daybook filter made of a period name plus five integer ids, stored as JSON by the base class.
 * setupDefaultParams gives each id -1, and the period defaults to the name of
 * TimePeriodType.ID_MONTH.
 */
package com.alvorix.lanvilin.filtersettings;

import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.enums.TimePeriodType;

/**
 * Filter settings for Daybook
 */
public class DaybookFilterSettings extends AbstractFilterSettings {

    @SerializedName("crPeriod")
    private String crPeriod = TimePeriodType.ID_MONTH.name();

    /**
     * The JSON key is "filedId", not the field's name, and stored settings are read back by that
     * key.
     */
    @SerializedName("filedId")
    private int fieldId;

    @SerializedName("operationId")
    private int operationId;

    @SerializedName("organizationId")
    private int organizationId;

    @SerializedName("userCreatedId")
    private int userCreatedId;

    @SerializedName("userAssigneeId")
    private int userAssigneeId;

    @Override
    public void setupDefaultParams() {
        updateParams(crPeriod, -1, -1, -1, -1, -1);
    }

    @Override
    public void updateParams(AbstractFilterSettings filter) {
        // Throws ClassCastException if given settings of another subclass; otherwise copies every
        // field from the parsed object.
        DaybookFilterSettings daybookFilterSettings = (DaybookFilterSettings)filter;
        updateParams(daybookFilterSettings.getCrPeriod(), daybookFilterSettings.getFieldId(), daybookFilterSettings.getOperationId(), daybookFilterSettings.getOrganizationId(),
                daybookFilterSettings.getUserCreatedId(), daybookFilterSettings.getUserAssigneeId());
    }
    
    public void updateParams(final String crPeriod, final int fieldId, final int operationId, final int organizationId,
                                    final int userCreatedId, final int userAssigneeId){
        setCrPeriod(crPeriod);
        setOperationId(operationId);
        setFieldId(fieldId);
        setOrganizationId(organizationId);
        setUserCreatedId(userCreatedId);
        setUserAssigneeId(userAssigneeId);
    }

    public TimePeriodType getCrPeriodType() {
        // Throws IllegalArgumentException if the stored period string matches no TimePeriodType
        // constant.
        return TimePeriodType.valueOf(getCrPeriod());
    }

    public String getCrPeriod() {
        return crPeriod;
    }

    public void setCrPeriod(String crPeriod) {
        this.crPeriod = crPeriod;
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

    public int getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(int organizationId) {
        this.organizationId = organizationId;
    }

    public int getUserCreatedId() {
        return userCreatedId;
    }

    public void setUserCreatedId(int userCreatedId) {
        this.userCreatedId = userCreatedId;
    }

    public int getUserAssigneeId() {
        return userAssigneeId;
    }

    public void setUserAssigneeId(int userAssigneeId) {
        this.userAssigneeId = userAssigneeId;
    }
}
