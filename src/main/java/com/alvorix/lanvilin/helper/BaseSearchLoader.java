package com.alvorix.lanvilin.helper;

import java.util.ArrayList;
import java.util.List;

import mobi.lanvilin.sync.document.SyncDocument;

/**
 * Base class for generic loaders holding a list of entities
 * and an optional list of search results.
 * getItem (index) returns from the search results when they are set.
 */

public abstract class BaseSearchLoader<T extends SyncDocument> {

    protected List<T> entityList = new ArrayList<>();
    protected List<T> searchList;

    /**
     * While searchList is non-null, position indexes the search results, even when that list is
     * empty.
     */
    public T getItem(final int position) {
        if (null != searchList) {
            return searchList.get(position);
        }
        return entityList.get(position);
    }
}
