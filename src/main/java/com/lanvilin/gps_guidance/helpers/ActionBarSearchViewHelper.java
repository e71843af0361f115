/*
 * Connects a menu item's SearchView to query and close listeners passed in by the caller, and
 * keeps the view for later access.
 */
package com.lanvilin.gps_guidance.helpers;

import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.SearchView;

public class ActionBarSearchViewHelper {

    private SearchView searchView;

    public void init(MenuItem item, SearchView.OnQueryTextListener onQueryTextListener,
                     SearchView.OnCloseListener onCloseListener) {
        searchView = (SearchView) item.getActionView();
        // Keeps the soft keyboard from covering the whole screen, as in landscape, while a query
        // is typed.
        searchView.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        searchView.setOnQueryTextListener(onQueryTextListener);
        searchView.setOnCloseListener(onCloseListener);
    }

    /**
     * Null until init has run.
     */
    public SearchView getSearchView() {
        return searchView;
    }
}
