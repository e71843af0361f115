/*
 * Holds one service package's billing data and converts it between a Gson-parsed object and a row
 * of the service-packages table. The Cursor constructor reads each stored column back, parsing
 * billing period and activation status from enum names and the additional-parameters column from
 * JSON. getContentValues writes the same columns in the same formats. Date strings given through
 * setStartDate and setEndDate become longs only when getContentValues runs, so that call both
 * builds the row and updates the premium date fields. The status predicates and getTrialDaysLeft
 * derive their answers from the stored fields.
 */
package com.alvorix.lanvilin.db.entity.billing;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.alvorix.lanvilin.db.entity.adapter.StringColorAdapter;
import com.alvorix.lanvilin.db.entity.checklist.ChecklistEntity;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;
import com.alvorix.lanvilin.user_flow.model.Option;
import com.alvorix.lanvilin.user_flow.model.OptionDesc;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mobi.lanvilin.sync.billingsdk.PackageFeatureSync;

public class ServicePackageEntity extends CommonEntity {

    public static final String ARG_SERVICE_PACKAGE = "service_package";

    public static final String ARG_OPTION_NAME= "option_name";
    private static Gson GSON = new Gson();

    /**
     * Factory for helper code that turns each Cursor row into an entity; it only delegates to the
     * Cursor constructor, so every column rule there applies here too.
     */
    public static SimpleDBHelper.EntityCreator<ServicePackageEntity> ENTITY_CREATOR = new SimpleDBHelper.EntityCreator<ServicePackageEntity>() {
        @Override
        public ServicePackageEntity makeEntity(Cursor cursor) { return new ServicePackageEntity(cursor); }
    };
    /**
     * Used with String.matches, so the whole string must be one or more ASCII digits; a sign,
     * spaces, a decimal point or an empty string fail the match.
     */
    private static final String NUMBER_REGEX = "[0-9]+";

    /**
     * Stored in the table by constant name; each is* predicate below compares against one or two
     * of these and returns false when no status is set.
     */
    public enum ActivationStatus {
        AVAILABLE,

        PURCHASED_ACTIVE,

        PURCHASED_EXPIRED,

        TRIAL_AVAILABLE,

        TRIAL_ACTIVE,

        TRIAL_EXPIRED,

        INCLUDED
    }

    public enum BillingPeriod {
        WEEK, MONTH, MONTH_3, MONTH_6, YEAR, LIFETIME
    }

    @SerializedName("desc")
    private String keyDesc="";

    @SerializedName("shortDesc")
    private String keyDescShort="";

    /**
     * Read from the JSON key period; a new entity starts at MONTH, and the cursor constructor
     * replaces it with the stored constant.
     */
    @SerializedName("period")
    private BillingPeriod billingPeriod = BillingPeriod.MONTH;

    private int position;

    /**
     * Gson converts this through StringColorAdapter rather than as a plain JSON number; the table
     * stores the resulting int.
     */
    @JsonAdapter(StringColorAdapter.class)
    private int color = 0;

    @SerializedName("monthCost")
    private double price;

    @SerializedName("icon")
    private String iconUrl;

    @SerializedName("buyLink")
    private String buyLink;

    private int trialDays;

    /**
     * Compared with System.currentTimeMillis() in getTrialDaysLeft, so it is treated there as
     * epoch milliseconds.
     */
    @SerializedName("trialExpire")
    private long trialExpirationDate;

    /**
     * Starts as an empty instance, so callers still get params when the stored column is null or
     * its JSON fails to parse.
     */
    private AdditionalParams additionalParams = new AdditionalParams();

    private ActivationStatus activationStatus;

    private String code;

    /**
     * Filled from the table by the cursor constructor, or recomputed from startDate and endDate
     * each time getContentValues runs; -1 marks a missing or non-numeric date.
     */
    private long premiumStartDate;
    private long premiumEndDate;

    /**
     * Raw date strings supplied through the setters; the cursor constructor doesn't read them, so
     * after loading a row both are null until set again.
     */
    private String startDate;
    private String endDate;

    /**
     * Carried only through JSON and the setter; no column is read or written for it, so a
     * Cursor-loaded entity has null features.
     */
    @SerializedName("features")
    private ArrayList<PackageFeatureSync> features;

    /**
     * Extra package settings kept as one JSON string in the additional-params column and rebuilt
     * with Gson when a row is read.
     */
    public class AdditionalParams extends Option {
        public static final String OPTION_DEMO = "demo";
        public static final String OPTION_BUY = "buy";
        public static final String OPTION_TRIAL = "trial";
        public static final String OPTION_EXPIRED = "expired";

        @SerializedName("pkg_type")
        private String packageType;

        private boolean requestFormNeeded = true;

        private ChecklistEntity[] checklist;

        /**
         * Falls back to PAID whenever packageType is null or matches no constant, since valueOf
         * throws in both cases and the catch takes any exception.
         */
        public PackageType getPackageType() {
            PackageType type;
            try {
                type = PackageType.valueOf(packageType);
            } catch (Exception e) {
                type = PackageType.PAID;
            }
            return type;
        }

        public boolean isRequestFormNeeded() {
            return requestFormNeeded;
        }

        public ChecklistEntity[] getChecklistEntities() {
            return checklist;
        }

        private Map<String, OptionDesc> options;

        public Map<String, OptionDesc> getOptions() {
            return options;
        }
    }

    public ServicePackageEntity() {
        super();
    }

    /**
     * Columns are looked up by name, so their order doesn't matter; billingPeriod and
     * activationStatus go through Enum.valueOf, which throws when the stored text is null or not
     * an exact constant name.
     */
    public ServicePackageEntity(Cursor cursor) {
        super(cursor);
        code = getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.getName());
        keyDesc = getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.KEY_DESC.getName());
        keyDescShort = getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.KEY_DESC_SHORT.getName());
        billingPeriod = BillingPeriod.valueOf(getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BILLING_PERIOD.getName()));
        position = getIntByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.getName());
        color = getIntByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.COLOR.getName());
        price = getDoubleByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.PRICE.getName());
        iconUrl = getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ICON_URL.getName());
        buyLink = getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BUY_LINK.getName());
        trialDays = getIntByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_DAYS.getName());
        trialExpirationDate = getLongByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_EXPIRE_DATE.getName());

        String additionalParamsStr = getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ADDITIONAL_PARAMS.getName());
        // A null column or JSON that Gson rejects leaves the default empty AdditionalParams in
        // place instead of failing the load.
        if(additionalParamsStr != null) {
            try {
                additionalParams = GSON.fromJson(additionalParamsStr, AdditionalParams.class);
            }catch (JsonParseException ex){}
        }
        activationStatus = ActivationStatus.valueOf(getStringByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ACTIVATION_STATUS.getName()));
        premiumStartDate = getLongByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.START_DATE.getName());
        premiumEndDate = getLongByName(cursor, lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.END_DATE.getName());
    }

    @Override
    public ContentValues getContentValues() {
        // Builds on the base class's values and writes every column the cursor constructor reads,
        // using the same enum-name and JSON formats.
        ContentValues values = super.getContentValues();
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.CODE.getName(), code);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.KEY_DESC.getName(), keyDesc);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.KEY_DESC_SHORT.getName(), keyDescShort);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BILLING_PERIOD.getName(), billingPeriod.name());
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.POSITION.getName(), position);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.COLOR.getName(), color);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.PRICE.getName(), price);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ICON_URL.getName(), iconUrl);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.BUY_LINK.getName(), buyLink);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_DAYS.getName(), trialDays);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.TRIAL_EXPIRE_DATE.getName(), trialExpirationDate);
        // Null params go in as SQL NULL, which the cursor constructor turns back into the default
        // empty instance.
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ADDITIONAL_PARAMS.getName(), additionalParams== null ? null : GSON.toJson(additionalParams));
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.ACTIVATION_STATUS.getName(), activationStatus != null ? activationStatus.name() : null);

        // setStartDate must have been called, since matches runs on startDate directly, while
        // endDate may be null. For example "12345" becomes 12345L, and "12a" or a null endDate
        // give -1L; a digit string too long for a long makes parseLong throw
        // NumberFormatException.
        premiumStartDate = startDate.matches(NUMBER_REGEX)? Long.parseLong(startDate) : -1L;
        premiumEndDate = endDate != null && endDate.matches(NUMBER_REGEX)? Long.parseLong(endDate) : -1L;
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.START_DATE.getName(), premiumStartDate);
        values.put(lanviLinDBMetadata.SERVICE_PACKAGES_TABLE.END_DATE.getName(), premiumEndDate);
        return values;
    }

    @Override
    public TABLES getTableEntity() {
        return TABLES.SERVICE_PACKAGES;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKeyDesc() {
        return keyDesc;
    }

    public void setKeyDesc(String keyDesc) {
        this.keyDesc = keyDesc;
    }

    public String getKeyDescShort() { return keyDescShort; }

    public void setKeyDescShort(String keyDescShort) { this.keyDescShort = keyDescShort; }

    public BillingPeriod getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(BillingPeriod billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBuyLink() {
        return buyLink;
    }

    public void setBuyLink(String buyLink) {
        this.buyLink = buyLink;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public long getTrialExpirationDate() {
        return trialExpirationDate;
    }

    public void setTrialExpirationDate(long trialExpirationDate) {
        this.trialExpirationDate = trialExpirationDate;
    }

    /**
     * Example: an expiry 36 hours ahead gives 36 + 24 = 60 hours, truncated to 2 days; an expiry
     * 10 hours ago gives 14 hours, so 0; an expiry 24 or more hours past yields zero or a negative
     * count, which Math.max clamps to 0.
     */
    public int getTrialDaysLeft() {
        // one extra day is added so a partially remaining day still counts
        long differenceInMillis = trialExpirationDate - System.currentTimeMillis() + TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        return Math.max(0, (int) TimeUnit.DAYS.convert(differenceInMillis, TimeUnit.MILLISECONDS));
    }

    public AdditionalParams getAdditionalParams() {
        return additionalParams;
    }

    public ActivationStatus getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(ActivationStatus activationStatus) {
        this.activationStatus = activationStatus;
    }

    public boolean isAvailable() {
        return activationStatus==ActivationStatus.AVAILABLE;
    }

    public boolean isPurchasedActive() {
        return activationStatus== ActivationStatus.PURCHASED_ACTIVE;
    }

    public boolean isPurchasedExpired() {
        return activationStatus== ActivationStatus.PURCHASED_EXPIRED;
    }

    public boolean isTrialAvailable() {
        return activationStatus== ActivationStatus.TRIAL_AVAILABLE;
    }

    public boolean isTrialActive() {
        return activationStatus== ActivationStatus.TRIAL_ACTIVE;
    }

    public boolean isTrialExpired() {
        return activationStatus== ActivationStatus.TRIAL_EXPIRED;
    }

    /**
     * Groups the two *_ACTIVE states; INCLUDED and every other state return false.
     */
    public boolean isActiveAny() {
        return activationStatus== ActivationStatus.PURCHASED_ACTIVE || activationStatus== ActivationStatus.TRIAL_ACTIVE;
    }

    /**
     * True for a purchase whether or not it has expired; trial and included states don't count.
     */
    public boolean isPurchasedAny() {
        return activationStatus== ActivationStatus.PURCHASED_ACTIVE || activationStatus== ActivationStatus.PURCHASED_EXPIRED;
    }

    public boolean isIncluded() {
        return activationStatus == ActivationStatus.INCLUDED;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Returns the value last loaded from the table or computed by getContentValues; a later
     * setStartDate changes nothing here until that method runs again.
     */
    public long getPremiumStartDate() {
        return premiumStartDate;
    }

    public long getPremiumEndDate() {
        return premiumEndDate;
    }

    public ArrayList<PackageFeatureSync> getFeatures() {
        return features;
    }

    public void setFeatures(ArrayList<PackageFeatureSync> features) {
        this.features = features;
    }
}
