/*
 * AndroidX counterpart of BaseDialogFragment, with the same analytics event on creation, the same
 * themed inflaters and the same translate helpers. Unlike the framework base, onCreate also turns
 * on compat vector drawables from resources, and the theme lookup uses requireActivity.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDelegate;

import com.alvorix.lanvilin.core.AppboyHelper;
import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.onesignal.R;
import com.trello.rxlifecycle3.components.support.RxDialogFragment;

import kotlin.Pair;

public class BaseSupportDialogFragment extends RxDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a process-wide static flag; it is set here so that views inflated later by
        // subclasses can load vector drawables through resource references.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (getShowsDialog()) {
            AppboyHelper.logParamEventsWithFirebase(getActivity(), "Viewed Dialog",
                                                    new Pair<>("Dialog name", this.getClass().getSimpleName()));
        }
    }

    protected LayoutInflater getThemedLayoutInflater() {
        TypedValue typedValue = new TypedValue();
        // requireActivity throws IllegalStateException when the fragment is detached, instead of
        // returning null.
        Resources.Theme theme = requireActivity().getTheme();
        theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, false);
        return getThemedLayoutInflater(typedValue.data);
    }

    protected LayoutInflater getThemedLayoutInflater(@StyleRes int theme) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), theme);
        return LayoutInflater.from(contextThemeWrapper);
    }

    public String translate(int stringResId) {
        return LocalizationUtilKt.translate(getString(stringResId));
    }

    /**
     * Markup in the translated string becomes styled spans.
     */
    public CharSequence translateHtml(int stringResId) {
        return Html.fromHtml(LocalizationUtilKt.translate(
                getString(stringResId)));
    }
}
