/*
 * Fills an option details dialog from an OptionDetails model. The banner comes from a URL through
 * Glide or from a drawable name, then each DetailView is appended by its type: a title or text
 * view in the scrolling area, a bottom-bar button in the static button row, or a floating button
 * in the scrolling area. Both button kinds send taps to handleButtonAction, which acts only on
 * "view_url" by opening the translated URL in a custom tab tinted with the primary color. All
 * texts and URLs pass through the localization helper.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.actionbar.BottomBarAction;
import com.alvorix.lanvilin.actionbar.lanviLinBottomBar;
import com.alvorix.lanvilin.text.HtmlListTagHandler;
import com.alvorix.lanvilin.user_flow.model.DetailView;
import com.alvorix.lanvilin.user_flow.model.OptionDetails;
import com.alvorix.lanvilin.utils.ActivityUtils;
import com.alvorix.lanvilin.utils.ResourceUtils;

public abstract class CustomDataOptionDetailsDialogFragment extends UserFlowOptionDetailsDialogFragment {


    protected void bindOptionDetails(OptionDetails details) {

        // Any string that is not a valid URL is treated as a drawable name; a lookup result of 0
        // leaves the banner unchanged.
        if (URLUtil.isValidUrl(details.banner)) {
            // use url image
            Glide.with(this).load(details.banner).into(banner);
        } else {

            // use as tag to lookup drawable
            int resId = ResourceUtils.lookupDrawableId(getActivity(), details.banner);
            if (resId != 0) {
                banner.setImageResource(resId);
            }
        }

        // Bind details
        if (details.views != null) {
            // Views are appended in list order, so the model's order is the on-screen order.
            for (DetailView detailView : details.views) {
                bindDetailView(detailView);
            }
        }

    }

    protected void bindDetailView(DetailView detailView) {
        // Checked because a switch on a null string throws. Unknown type strings fall through and
        // add nothing.
        if (detailView.type != null) {
            switch (detailView.type) {
                case "title":
                    addTextView(R.layout.dialog_fragment_user_flow_option_title, detailView);
                    break;
                case "text":
                    addTextView(R.layout.dialog_fragment_user_flow_option_text, detailView);
                    break;
                case "static_button":
                    addStaticButtons(detailView);
                    break;
                case "float_button":
                    addFloatButtons(R.layout.dialog_fragment_user_flow_button, detailView);
                    break;
            }
        }
    }

    protected void addTextView(int resId, DetailView detail) {
        // Inflated against the container without attaching, so the layout params apply, then added
        // explicitly.
        TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(resId, scrollableContent, false);
        scrollableContent.addView(tv);
        if (detail.text != null) {
            // Spacing scales with screen density: at density 2.0 the leading margin is 16 px and
            // the gap 32 px. The bullet radius is a tenth of the text size, for example 4 px for
            // 40 px text.
            float density = getResources().getDisplayMetrics().density;
            int leadingMargin = (int) (density * 8);
            int bulletRadius = (int) (tv.getTextSize() / 10);
            int gapWidth = (int) (density * 16);
            HtmlListTagHandler tagHandler = new HtmlListTagHandler(leadingMargin, bulletRadius, gapWidth);
            // The text is translated first, then parsed as HTML, with the tag handler drawing list
            // items using the sizes above.
            tv.setText(Html.fromHtml(lh.translate(detail.text), null, tagHandler));
        }
    }

    protected void addStaticButtons(DetailView detail) {
        // The row is revealed by the first static button. Each later one adds its own bar below
        // the others.
        if (llStaticButtons.getVisibility() == View.GONE) {
            llStaticButtons.setVisibility(View.VISIBLE);
        }
        // The bar's click passes the action stored on the BottomBarAction, which is detail.action,
        // so both button kinds share one dispatch.
        lanviLinBottomBar bar = new lanviLinBottomBar(getActivity(), (view, action) -> handleButtonAction(action.getClickAction(), detail));
        bar.setBottomBarBackground(getResources().getColor(R.color.primary));
        int iconDrawable = ResourceUtils.lookupDrawableId(getActivity(), detail.icon);
        BottomBarAction barAction = new BottomBarAction(1, iconDrawable, lh.translate(detail.text), 4);
        barAction.setClickAction(detail.action);
        bar.addAction(barAction);
        llStaticButtons.addView(bar);
    }

    protected void addFloatButtons(int resId, DetailView detail) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getActivity()).inflate(resId, scrollableContent, false);
        AppCompatImageView imageView = view.findViewById(R.id.tiv_flow_btn_image);
        TextView textView = view.findViewById(R.id.tv_flow_btn_image);
        int iconDrawable = ResourceUtils.lookupDrawableId(getActivity(), detail.icon);
        textView.setText(lh.translate(detail.text));
        imageView.setImageResource(iconDrawable);
        // The listener captures this DetailView, so each button opens its own actionUrl.
        view.setOnClickListener(v -> handleButtonAction(detail.action, detail));
        scrollableContent.addView(view);
    }

    protected void handleButtonAction(String action, DetailView detail) {
        // Other actions, and "view_url" with an empty actionUrl, do nothing. Subclasses may
        // override this method to handle more.
        if ("view_url".equals(action) && !TextUtils.isEmpty(detail.actionUrl)) {
            int primary = getResources().getColor(R.color.primary);
            ActivityUtils.openLinkInCustomTab(getActivity(), lh.translate(detail.actionUrl), primary);
        }
    }

}
