/*
 * Specialises the bottom widget indicator to show GPS state, using its own layout with a
 * ViewAnimator icon beside the value text. When the indicator view is attached to a window, it
 * subscribes to the provider-type and indicator-status streams of the location service's status
 * check manager. Each subscription is bound to the view with RxLifecycle and observed on the main
 * thread. Provider-type changes rewrite the caption. A ready wait-for-fix event shows the fix
 * quality as text with a coloured dot, and any other event shows its status code through the icon
 * and a status string.
 */
package com.lanvilin.gps_guidance.bottom_widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import net.sf.lorvorio.nmea.util.GpsFixQuality;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.location.LocationProvider;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.location.provider_check.CheckWaitForFix;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.android.schedulers.AndroidSchedulers;

@Deprecated
public class GpsStatusIndicator extends BottomWidgetIndicator implements View.OnAttachStateChangeListener {
    private ViewAnimator icon;

    public GpsStatusIndicator(Context context, ViewGroup viewGroup) {
        super(context,
                viewGroup,
                R.layout.bottom_widget_indicator_gps,
                R.id.indicator_caption, R.id.indicator_value);
        // Registering for attach state changes makes the subscriptions start in
        // onViewAttachedToWindow, once the view is in a window, rather than in the constructor.
        icon = indicator.findViewById(butterknife.R.id.icon);
        indicator.addOnAttachStateChangeListener(this);
    }


    public void setProviderType(LocationProvider.ProviderType providerType) {
        // Only INTERNAL and EXTERNAL_BT get a short source name, which is put into the caption
        // format string. Any other provider type leaves the caption as the plain GPS string.
        String strProviderCaption = null;
        switch (providerType) {
            case INTERNAL:
                strProviderCaption = context.getString(R.string.top_nav_gps_source_internal_short);
                break;
            case EXTERNAL_BT:
                strProviderCaption = context.getString(R.string.top_nav_gps_source_bt_short);
                break;
        }
        if (strProviderCaption == null) {
            strProviderCaption = context.getString(R.string.common_gps);
        } else {
            strProviderCaption = String.format(context.getString(R.string.gps_status_indicator_caption_format), strProviderCaption);
        }
        setCaption(strProviderCaption);
    }

    public void showStatusCode(StatusCode code) {
        icon.setVisibility(View.VISIBLE);
        // The status code's ordinal selects both the animator child and the gps_status_codes
        // entry, so both must hold one item per StatusCode in enum order. Any dot drawable left
        // from a fix-quality display is cleared next.
        icon.setDisplayedChild(code.ordinal());
        value.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        setValue(context.getResources().getStringArray(R.array.gps_status_codes)[code.ordinal()]);
    }

    @SuppressWarnings("deprecation")
    private void showFixQuality(GpsFixQuality quality) {
        icon.setVisibility(View.GONE);

        // The fix quality level indexes gps_accuracy_colors, so that array needs an entry for
        // every level Utils can return.
        int fixQualityLevel = Utils.getFixQualityLevel(quality);
        Resources res = context.getResources();
        int[] colors = res.getIntArray(R.array.gps_accuracy_colors);
        setValue(toDisplayName(quality));

        // прорисовываем точку напротив статуса FIXQ
        int dotSize = res.getDimensionPixelSize(R.dimen.bottom_widget_dot_size);
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(colors[fixQualityLevel]);
        dot.setIntrinsicHeight(dotSize);
        dot.setIntrinsicWidth(dotSize);
        // The dot becomes the left compound drawable of the value text, with half its size as the
        // gap; for a 10 px dot the padding is 5 px.
        value.setCompoundDrawablePadding(dotSize / 2);
        value.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null);
        value.setTextAppearance(context, R.style.bottom_widget_text_large);
    }

    @Override
    public void onViewAttachedToWindow(View v) {

        LocationService.getProviderStatusCheckManager().getProviderType()
                .compose(RxLifecycleAndroid.bindView(indicator))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setProviderType, CrashlyticsUtils::logThrowable);

        LocationService.getProviderStatusCheckManager().getIndicatorStatusChanges()
                .groupBy(event -> event.check instanceof CheckWaitForFix &&
                        event.statusCode == StatusCode.READY)
                .compose(RxLifecycleAndroid.bindView(indicator))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        obs -> {
                            if (Boolean.TRUE.equals(obs.getKey())) {
                                obs.map(e -> e.statusDescription)
                                        .cast(CheckWaitForFix.FixQualityStatusDescription.class)
                                        .map(CheckWaitForFix.FixQualityStatusDescription::getFixQuality)
                                        .compose(RxLifecycleAndroid.bindView(indicator))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(this::showFixQuality, CrashlyticsUtils::logThrowable);
                            } else {
                                obs.map(e -> e.statusCode)
                                        .compose(RxLifecycleAndroid.bindView(indicator))
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(this::showStatusCode, CrashlyticsUtils::logThrowable);
                            }
                        },
                        Throwable::printStackTrace
                );
    }

    @Override
    public void onViewDetachedFromWindow(View v) {

    }

    private String toDisplayName(GpsFixQuality fixQuality) {
        if (fixQuality == null) {
            return context.getString(R.string.common_n_a);
        }
        switch (fixQuality) {
            case INVALID:
                return context.getString(R.string.common_n_a);
            case RTK:
            case FRTK:
            case DGPS:
                // RTK, FRTK and DGPS show their enum names as they are, and WAAS is shown under
                // the DGPS name; null and INVALID both show the not-available string.
                return fixQuality.name();
            case WAAS:
                return GpsFixQuality.DGPS.name();
            case SIMULATED:
                return context.getString(R.string.gps_status_indicator_fix_quality_demo);
            default:
                return context.getString(R.string.common_gps);
        }
    }
}
