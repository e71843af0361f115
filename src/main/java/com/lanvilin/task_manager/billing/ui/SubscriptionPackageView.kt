/*
 * A FrameLayout that inflates a subscription package layout into itself and, once during
 * construction, fills its description, period, price-info, price and discount texts from its XML
 * attributes. The same attributes decide whether the crown icon shows and whether the discount
 * text is hidden. Child views are found lazily by id, so inflation has to happen before any of
 * them is first touched, and the init block does it first. After construction, callers use
 * setPackageSelected to restyle the header and body, and can read byLink and price.
 */
package com.lanvilin.task_manager.billing.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvorix.lanvilin.R

/**
 * Subscription item for billing
 */
class SubscriptionPackageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null when the link attribute is unset (resource id 0); otherwise the string resolved from
     * that resource.
     */
    var byLink: String? = null
    /**
     * Read as a plain string attribute rather than a resource id, so it is null when the attribute
     * is not given in XML.
     */
    var price: String? = null

    /** [TextView] with description text field 1. */
    private val tvDescription1: TextView by lazy { findViewById(R.id.billing_1) }

    /** [TextView] with description text field 2. */
    private val tvDescription2: TextView by lazy { findViewById(R.id.billing_2) }

    /** [TextView] with description text field 3. */
    private val tvDescription3: TextView by lazy { findViewById(R.id.billing_3) }

    /** [TextView] with description text field 4. */
    private val tvDescription4: TextView by lazy { findViewById(R.id.billing_4) }

    /** [TextView] with subscription period. */
    private val tvBillingPeriod: TextView by lazy { findViewById(R.id.tv_billing_period) }

    /** [TextView] with subscription price info. */
    private val tvBillingPriceInfo: TextView by lazy { findViewById(R.id.tv_billing_price_info) }

    /** [TextView] with subscription price. */
    private val tvPrice: TextView by lazy { findViewById(R.id.tv_billing_price) }

    /** [TextView] with subscription discount offer string. */
    private val tvDiscount: TextView by lazy { findViewById(R.id.tv_billing_discount) }

    /** [LinearLayoutCompat] related to subscription package header. */
    private val llBillingHeader: LinearLayoutCompat by lazy { findViewById(R.id.ll_billing_header) }

    /** [ConstraintLayout] related to subscription package view. */
    private val clBillingMain: ConstraintLayout by lazy { findViewById(R.id.cl_billing_main) }

    /** [ImageView] with the crown icon. */
    private val ivCrown: ImageView by lazy { findViewById(R.id.iv_crown) }

    init {
        // Init blocks run after the property initializers, but the lazy views are not resolved
        // until this call touches them.
        onInitView(attrs)
    }

    private fun onInitView(attrs: AttributeSet?) {
        // Must come before any lazy view is read; otherwise findViewById runs before the layout's
        // children exist.
        inflate(context, R.layout.subscription_package_view, this)
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.SubscriptionPackageView)

        // Indices into the SubscriptionPackageView styleable
        val billingDescription1 = typedArray.getResourceId(1, 0)
        // Each text attribute is read as a resource id, with 0 returned when it is absent, and is
        // resolved through getString below.
        val billingDescription2 = typedArray.getResourceId(2, 0)
        val billingDescription3 = typedArray.getResourceId(3, 0)
        val billingDescription4 = typedArray.getResourceId(4, 0)
        val billingTextPeriod = typedArray.getResourceId(8, 0)
        val billingTextPriceInfo = typedArray.getResourceId(9, 0)
        price = typedArray.getString(10)
        val billingTextDiscount = typedArray.getResourceId(6, 0)
        // Integer flag with default 0, checked at the end to decide the discount text's
        // visibility.
        val billingDiscountVisibility = typedArray.getInt(5, 0)
        val link = typedArray.getResourceId(0, 0)
        val isLowCrownVisible = typedArray.getBoolean(11, false)

        // Only the link attribute is checked against 0 before it is resolved.
        byLink = if (link == 0) null else context.getString(link)
        tvDescription1.text = context.getString(billingDescription1)
        tvDescription2.text = context.getString(billingDescription2)
        tvDescription3.text = context.getString(billingDescription3)
        tvDescription4.text = context.getString(billingDescription4)
        tvBillingPeriod.text = context.getString(billingTextPeriod)
        tvBillingPriceInfo.text = context.getString(billingTextPriceInfo)
        tvPrice.text = price
        tvDiscount.text = context.getString(billingTextDiscount)
        // INVISIBLE keeps the icon's space in the layout, so the other views stay where they are
        // whether or not the crown shows.
        ivCrown.visibility = if (isLowCrownVisible) View.VISIBLE else View.INVISIBLE
        // Only 0 hides the discount; any other value, such as 1, leaves the visibility set in the
        // layout.
        if (billingDiscountVisibility == 0) tvDiscount.visibility = View.GONE
    }

    /**
     * Subscription item visual appearance of user selection.
     *
     * @param isSelected whether the package is selected
     */
    fun setPackageSelected(isSelected: Boolean) {
        // Both branches set the header colour and the body background, so repeated calls switch
        // cleanly between the two looks, whatever state came before.
        if (isSelected) {
            llBillingHeader.setBackgroundColor(context.getColor(R.color.secondary))
            clBillingMain.setBackgroundResource(R.drawable.billing_background_selected)
        } else {
            llBillingHeader.setBackgroundColor(context.getColor(R.color.task_background))
            clBillingMain.setBackgroundResource(R.drawable.asb_background_selected_indicator)
        }
    }
}
