/*
 * Base for framework dialog fragments. On creation it logs a "Viewed Dialog" analytics event named
 * after the concrete subclass, but only when the fragment is shown as a dialog. It gives
 * subclasses layout inflaters themed from the activity's alertDialogTheme attribute and string
 * lookups routed through LocalizationUtilKt.translate. The SearchListener callbacks do nothing, so
 * subclasses override only the ones they use.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.annotation.StyleRes;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.alvorix.lanvilin.core.AppboyHelper;
import com.onesignal.R;
import com.trello.rxlifecycle3.components.RxDialogFragment;

import kotlin.Pair;
import mobi.lanvilin.i18n.LocalizationHelper;

@Deprecated
public class BaseDialogFragment extends RxDialogFragment implements SearchListener {

    /**
     * Taken once per fragment instance from LocalizationHelper.instance() and left open to
     * subclasses.
     */
    protected LocalizationHelper lh = LocalizationHelper.instance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getShowsDialog is false when the fragment is embedded as an ordinary view, so those uses
        // are not logged.
        if (getShowsDialog()) {
            AppboyHelper.logParamEventsWithFirebase(getActivity(), "Viewed Dialog",
                                                    new Pair<>("Dialog name", this.getClass().getSimpleName()));
        }
    }

    protected LayoutInflater getThemedLayoutInflater() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getActivity().getTheme();
        // With resolveRefs false, a reference-typed attribute leaves its resource id in
        // typedValue.data, and that id is then used as the style; the fragment must be attached to
        // an activity.
        theme.resolveAttribute(R.attr.alertDialogTheme, typedValue, false);
        return getThemedLayoutInflater(typedValue.data);
    }

    /**
     * Wraps the activity in the given style so that inflated views resolve theme attributes
     * against it.
     */
    protected LayoutInflater getThemedLayoutInflater(@StyleRes int theme) {
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), theme);
        return LayoutInflater.from(contextThemeWrapper);
    }

    @Override
    public void search(String text) {}

    @Override
    public void startSearch() {}

    @Override
    public void endSearch() {}

    @Override
    public void refreshList() {}

    public String translate(int stringResId) {
        return LocalizationUtilKt.translate(getString(stringResId));
    }

    /**
     * The translated text is parsed as HTML, so markup in the string resource becomes styled
     * spans.
     */
    public CharSequence translateHtml(int stringResId) {
        return Html.fromHtml(LocalizationUtilKt.translate(
                getString(stringResId)));
    }
}
