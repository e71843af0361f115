package com.alvorix.lanvilin.loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import java.util.List;

/**
 * Loader of a list that keeps the loaded items and delivers them again on restart
 */
public abstract class ListAsyncTaskLoader<T> extends AsyncTaskLoader<List<T>> {

	protected List<T> items;

	public ListAsyncTaskLoader(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		// Loads only while items is null. Later starts redeliver the held list.
		if (items == null) {
			forceLoad();
		} else {
			deliverResult(items);
		}
	}

}
