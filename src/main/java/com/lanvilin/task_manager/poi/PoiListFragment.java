/*
 * Shows POIs in an expandable list grouped by a PoiLoader. Each entry point builds or narrows a
 * loader, then updateList replaces the adapter, expands every group and toggles the empty-state
 * screen.
 */
package com.lanvilin.task_manager.poi;

import android.text.TextUtils;

import com.lanvilin.task_manager.helpers.ExpandableListHelper;
import com.lanvilin.task_manager.utils.BaseExpandableListFragment;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.enums.PoiGroups;

public class PoiListFragment extends BaseExpandableListFragment {

    private boolean showAddFragment;
    private PoiLoader poiLoader;
    private PoiAdapter poiAdapter;

    @Override
    public void search(String searchSequence) {
        // An empty query reloads from the database; a non-empty one narrows the existing loader,
        // which must already be built.
        if (TextUtils.isEmpty(searchSequence))
            poiLoader = new PoiLoader(getActivity());
        else {
            poiLoader.search(searchSequence);
        }
        updateList();
    }

    @Override
    public void endSearch() {

    }

    @Override
    public void startSearch() {

    }

    public void setShowAddFragment(boolean show) {
        this.showAddFragment = show;
    }


    @Override
    public void refreshListAdapter() {
        if (elv != null && getActivity() != null) {
            poiLoader = new PoiLoader(getActivity());
            updateList();
        }


    }

    public void setGroupFilter(String filter) {
        if (getActivity() == null)
            return;
        poiLoader = new PoiLoader(getActivity(), filter);
        updateList();
    }

    public void updateList() {
        poiAdapter = new PoiAdapter(poiLoader, getActivity());
        elv.setAdapter(poiAdapter);
        // Group titles are translated only in by-type mode.
        poiAdapter.setIsTranslateGroupName(poiLoader.getPoiGroup().equals(PoiGroups.BY_TYPE));
        ExpandableListHelper.expandAllRow(elv);

        // The empty-state screen needs both zero entities and showAddFragment set.
        if (poiLoader.getEntityCount() == 0 && showAddFragment) {
            showLetsStartWorkFragment(R.drawable.poi_pic, R.string.lets_start_add_poi);
        } else {
            hideLetsStartWorkFragment();
        }
    }

    public void setFilter(int selectedItem, FilterType filterType) {
        // The arguments are not read here; the new loader takes the grouping from the stored
        // preference.
        poiLoader = new PoiLoader(getActivity());
        updateList();
    }
}
