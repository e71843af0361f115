/*
 * Wraps a service package for display in a product list. The constructor works out the name, HTML
 * description, formatted price, and status text and colour once from the package and string
 * resources. Most getters then either return those values or delegate to the package. The
 * selection flag is the only field that changes after construction.
 */
package com.alvorix.lanvilin.billing;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.Html;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.billing.ServicePackageEntity;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.helper.FileHelper;
import com.alvorix.lanvilin.user_flow.DemoMode;

import mobi.lanvilin.sync.document.SyncDocument;
import mobi.lanvilin.sync.exception.DocumentProccessException;

import org.json.JSONObject;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

public class BillingEntity implements SyncDocument, ProductDescription {
    private final ServicePackageEntity servicePackage;
    private final String name;
    private final CharSequence desc;
    private final String price;
    private final String statusDescription;
    private final int statusColor;
    /**
     * UI selection state, changed only through setSelected.
     */
    private boolean selected;

    /**
     * A single FileHelper shared by all instances to load package icons.
     */
    private static FileHelper fileHelper = new FileHelper();

    /**
     * This constructor describes only default product packages. It allows to add some static
     * description to package over their defaults hard code name and description.
     * Criteria to condition value is field of service_package.code.
     */
    public BillingEntity(Context context, ServicePackageEntity servicePackage) {
        this.servicePackage = servicePackage;

        // Strings and colours come from the application's resources, while the description uses
        // the context that was passed in.
        Resources resources = lanviLinApplication.getInstance().getResources();

        String name = "";
        String desc = "";

        /**
         * Condition to describe field guidance product
         */
        if (servicePackage.getCode().equals(resources.getResourceEntryName(R.string.field_guidance_license))) {
            // The name is filled in only when the package code matches the resource entry name of
            // field_guidance_license; otherwise it stays empty.
            name = resources.getString(R.string.field_guidance_license);
        }

        // The description is matched the same way, by comparing the package's key description with
        // a resource entry name.
        if (servicePackage.getKeyDesc().equals(resources.getResourceEntryName(R.string.field_guidance_desc))) {
            desc = context.getString(R.string.field_guidance_desc);
        }

        this.name = name;
        // For packages that match neither case, an empty string is parsed, so the description is
        // empty text.
        this.desc = Html.fromHtml(desc);

        // Formats the price with two decimals and a euro sign, so 12.5 becomes "12.50€" (the
        // decimal separator follows the default locale). Non-lifetime packages are then wrapped in
        // subscription_price_format together with the billing period's enum name.
        String price = String.format("%.2f€", servicePackage.getPrice());
        if (servicePackage.getBillingPeriod() != ServicePackageEntity.BillingPeriod.LIFETIME) {
            price = String.format(resources.getString(R.string.subscription_price_format), price, servicePackage.getBillingPeriod().name());
        }

        // The status comes from the first case that matches: purchased, a "demo" option, trial
        // available, trial active, then trial expired. If none matches, the description is null
        // and the colour is 0.
        if (servicePackage.isPurchasedAny()) {
            statusDescription = resources.getString(R.string.service_package_status_desc_active);
            statusColor = resources.getColor(R.color.primary);
        } else if (servicePackage.getAdditionalParams().getOptions() != null && servicePackage.getAdditionalParams().getOptions().containsKey("demo")) {
            statusColor = resources.getColor(R.color.tm_orange);
            if (isDemoActive()) {
                statusDescription = resources.getString(R.string.service_package_demo_active);
            } else {
                statusDescription = resources.getString(R.string.service_package_demo_available);
            }
        } else if (servicePackage.isTrialAvailable()) {
            statusDescription = resources.getString(R.string.trial_available);
            statusColor = resources.getColor(R.color.tm_orange);
        } else if (servicePackage.isTrialActive()) {
            // Builds "trial, N days left", using a plural-aware word for days based on the
            // remaining count.
            statusDescription = String.format(resources.getString(R.string.trial_active_status_format), resources.getString(R.string.trial), String.format(resources.getString(R.string.trial_days_left), servicePackage.getTrialDaysLeft(), resources.getQuantityString(R.plurals.days, servicePackage.getTrialDaysLeft())));
            statusColor = resources.getColor(R.color.tm_orange);
        } else if (servicePackage.isTrialExpired()) {
            statusDescription = resources.getString(R.string.trial_expired_title);
            statusColor = resources.getColor(R.color.tm_red_dark);
        } else {
            statusDescription = null;
            statusColor = 0;
        }

        this.price = price;
    }

    /**
     * A package as the store lists it; the store's sku and purchase (either may be null) add
     * nothing to what the package itself describes.
     */
    public BillingEntity(ServicePackageEntity servicePackage, Sku sku, Purchase purchase) {
        this(lanviLinApplication.getInstance(), servicePackage);
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public void setUri(String uri) {
    }

    @Override
    public String getType() {
        return null;
    }

    @Override
    public JSONObject toJson() throws DocumentProccessException {
        return null;
    }

    @Override
    public void updateFromJson(JSONObject json) throws DocumentProccessException {
    }

    @Override
    public JSONObject diff(JSONObject revision) throws DocumentProccessException {
        return null;
    }

    public ServicePackageEntity getServicePackage() {
        return servicePackage;
    }

    public String getCode() {
        return servicePackage.getCode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CharSequence getDesc() {
        return desc;
    }

    public ServicePackageEntity.BillingPeriod getBillingPeriod() {
        return servicePackage.getBillingPeriod();
    }

    public boolean isActive() {
        // Active when the package has any active purchase or trial, or is the current demo
        // package.
        return servicePackage.isActiveAny() || isDemoActive();
    }

    public int getPosition() {
        return servicePackage.getPosition();
    }

    public Bitmap getIcon() {
        // The icon file name is the hex form of the code's hashCode under SERVICE_PACKAGES_DIR;
        // for example, a hash of 255 gives "ff".
        return fileHelper.getBitmap(FileHelper.SERVICE_PACKAGES_DIR + Integer.toHexString(getCode().hashCode()));
    }

    public int getColor() {
        return servicePackage.getColor();
    }

    @Override
    public String getPrice() {
        return price;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String getBuyLink() {
        return servicePackage.getBuyLink();
    }

    public boolean isRequestFormNeeded() {
        return servicePackage.getAdditionalParams().isRequestFormNeeded();
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public boolean isDemoActive() {
        // Compares this package's code with the package code reported by DemoMode.
        return servicePackage.getCode().equals(DemoMode.getPackageCode());
    }
}
