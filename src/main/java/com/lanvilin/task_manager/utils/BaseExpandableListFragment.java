/*
 * Base fragment for screens built around an expandable list with pull-to-refresh and an
 * empty-state panel. onViewCreated finds the list and the panel, fills the panel with the default
 * task image and texts, and passes the list to a row-move helper. If the host activity implements
 * RefreshLayoutListener, it also hands that activity the swipe layout. It ends by calling
 * refreshListAdapter, which subclasses override to fill the list, then use
 * showLetsStartWorkFragment or hideLetsStartWorkFragment. The SearchListener methods do nothing
 * here.
 */
package com.lanvilin.task_manager.utils;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.core.RefreshLayoutListener;
import com.lanvilin.task_manager.core.search.SearchListener;
import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinHelper;

/**
 * Base class for all the fragments that have ExpandableLists;
 */
public class BaseExpandableListFragment extends Fragment implements SearchListener {

    /**
     * Null until onViewCreated runs; subclasses should use it only after that point.
     */
    protected ExpandableListView elv;
    protected LinearLayout llLetsStart;
    /**
     * Both typefaces are created in onViewCreated and reused by showLetsStartWorkFragment, which
     * needs that method to have run first.
     */
    protected Typeface robotoLight;
    protected Typeface robotoRegular;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.refreshable_expandable_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Init elements
        elv = (ExpandableListView) view.findViewById(R.id.elv);
        // The panel's visibility is not changed here; it only changes through the show or hide
        // methods.
        llLetsStart = (LinearLayout) view.findViewById(R.id.ll_lets_start);

        //Typeface in custom textViews
        robotoLight = Typeface.create("sans-serif-light", Typeface.NORMAL);
        robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
        ((ImageView) view.findViewById(R.id.iv_type_icon)).setImageResource(R.drawable.tasks_pic);
        TextView tv = (TextView) view.findViewById(R.id.tv_lets_start_text);
        tv.setText(Html.fromHtml(LocalizationUtilKt.translate(getString(R.string.lets_start_add_task))));
        tv.setTypeface(robotoRegular);
        tv = (TextView) view.findViewById(R.id.tv_just_tap);
        tv.setText(lanviLinHelper.createImageText(getActivity(), R.drawable.ic_fab, LocalizationUtilKt.translate(getString(R.string.just_tap))));
        tv.setTypeface(robotoLight);

        // Called after elv is found, because the helper works on the list instance.
        ExpandableListHelper.moveExpandableRow(getActivity(), elv);

        // Set up pull to refresh if activity support it
        if (getActivity() instanceof RefreshLayoutListener) {
            ((RefreshLayoutListener) getActivity()).addSwipeRefreshLayout((SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout));
        }

        // Called last, so subclass overrides can rely on every field above being set.
        refreshListAdapter();
    }

    // If created view fragments have list then they need to override these methods
    public void refreshListAdapter() {
    }

    // show fragment with a nice image and text "Let's Start..." when the list is empty
    protected void showLetsStartWorkFragment(int resImageId, int resMsgId) {
        // Needs getView() to be non-null, so it must run after onCreateView and before the view is
        // destroyed.
        llLetsStart.setVisibility(View.VISIBLE);
        ((ImageView) getView().findViewById(R.id.iv_type_icon)).setImageResource(resImageId);
        TextView tv = (TextView) getView().findViewById(R.id.tv_lets_start_text);
        tv.setText(Html.fromHtml(LocalizationUtilKt.translate(getString(resMsgId))));
        tv.setTypeface(robotoRegular);
        tv = (TextView) getView().findViewById(R.id.tv_just_tap);
        // The "just tap" line is rebuilt with the FAB icon on each call, so it follows the current
        // translation.
        tv.setText(lanviLinHelper.createImageText(getActivity(), R.drawable.ic_fab, LocalizationUtilKt.translate(getString(R.string.just_tap))));
        tv.setTypeface(robotoLight);
    }

    // hide fragment with a nice image and text "Let's Start..." when the list is not empty
    protected void hideLetsStartWorkFragment() {
        llLetsStart.setVisibility(View.GONE);
    }

    @Override
    public void search(String search) {
    }

    @Override
    public void startSearch() {
    }

    @Override
    public void endSearch() {
    }

    @Override
    public void refreshList() {
    }
}
