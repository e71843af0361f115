/*
 * Holds a list of task entities and an optional search result over it. The list comes either
 * straight from the caller or from the database, using a given filter or, without one, criteria
 * read from default shared preferences. getCount and getItem read from the search result while a
 * search is active and from the full list otherwise. search rebuilds that result by
 * case-insensitive substring match, and clearSearch drops it so the full list shows again.
 */
package com.lanvilin.gps_guidance.presenter.adapters.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.track.TracksFilterSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskLoader {

	private List<TaskEntity> taskEntityList;

	private List<TaskEntity> searchList;

	public TaskLoader(Context context, TracksFilterSettings filter) {
		// Without a filter, each criterion comes from saved preferences and defaults to -1 when
		// absent.
		if (filter == null) {
			// One year before now, used as the start date when none is saved.
			final Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.YEAR, -1);

			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( context );
			long fieldId = preferences.getLong( "TASK_FIELD_ID", -1 );
			// TODO How to handle crop id? Filter does not consider it
			int cropId = preferences.getInt("TASK_CROP_ID", -1);
			int workerId = preferences.getInt("TASK_WORKER_ID", -1);
			int typeId = preferences.getInt( "TASK_TYPE_ID", -1);
			long startDate = preferences.getLong( "TASK_START_DATE", -1 );
			long finishDate = preferences.getLong( "TASK_END_DATE", -1 );
			// Example: with no saved dates, the range runs from one year ago up to the moment of
			// construction.
			if ( startDate == -1 ) {
				startDate = calendar.getTimeInMillis();
			}
			if (finishDate == -1) {
				finishDate = Calendar.getInstance().getTimeInMillis();
			}
			taskEntityList = TaskDBHelper.getFilteredTaskEntities(context.getContentResolver(),
					fieldId, workerId, startDate, finishDate, typeId);
		} else {
			taskEntityList = TaskDBHelper.getTaskByFilter( context.getContentResolver(), filter );
		}
	}

	public TaskLoader(List<TaskEntity> set) {
		// The caller's list is used as is for every later read and search.
		taskEntityList = set;

	}

	public int getCount() {
        // A non-null searchList means a search is active even if it matched nothing, so a search
        // with no hits gives a count of 0.
        List<TaskEntity> workingList = searchList != null ? searchList : taskEntityList;
        return workingList.size();
    }

	public TaskEntity getItem(int position) {
        List<TaskEntity> workingList = searchList != null ? searchList : taskEntityList;
        return workingList.get(position);
    }

	public void search(String criteria) {
		// The result list is reused and cleared between searches instead of being replaced.
		if ( searchList == null ) {
			searchList = new ArrayList<TaskEntity>();
		} else {
			searchList.clear();
		}
		// Both the criteria and the names are lowercased, so matching ignores case; a null
		// criteria throws here.
		criteria = criteria.toLowerCase();
		for ( TaskEntity t : taskEntityList ) {
			// A task matches if either its task name or its display name contains the text; an
			// empty criteria matches every task.
			if ( t.getTaskName().toLowerCase().contains( criteria ) || t.getDisplayTaskName(lanviLinApplication.getInstance()).toLowerCase().contains( criteria ) ) {
				searchList.add( t );
			}
		}
	}

	public void clearSearch() {
		if ( searchList != null ) {
			searchList.clear();
			// Setting it to null, not just clearing it, is what switches getCount and getItem back
			// to the full list.
			searchList=null;
		}
	}

}
