/*
 * Holds the field entities behind a list, either read from the database or passed in directly. The
 * database supplies all fields active at the current time, or the fields matching the given filter
 * settings. A non-null search result list overrides the full list for count, item and list lookups
 * until clearSearch sets it back to null.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.content.Context;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;

import java.util.ArrayList;
import java.util.List;

public class FieldsLoader{

    private List<? extends FieldEntity> fieldsList = new ArrayList<>();
    private List<FieldEntity> searchList;
    /**
     * Only the list-taking constructor can set this; both database constructors leave it false.
     */
    private boolean isShowProgress;

    public FieldsLoader(Context context) {
        // Fields active at the current system time.
        fieldsList = DBHelper.FIELD_DB_HELPER.getActiveFields(context.getContentResolver(), System.currentTimeMillis());
    }

    public FieldsLoader(Context context, FieldsFilterSettings fieldsFilterSettings) {

        fieldsList = DBHelper.FIELD_DB_HELPER.getActiveFieldsByFilter(context.getContentResolver(), fieldsFilterSettings);
    }

    public FieldsLoader(List<? extends FieldEntity> fieldEntities, boolean showProgress) {
        isShowProgress = showProgress;
        this.fieldsList = fieldEntities;
    }


    public int getCount() {
        if (searchList != null) {
            return searchList.size();
        }
        return fieldsList.size();
    }

    public FieldEntity getItem(int position) {
        if (searchList != null) {
            return searchList.get(position);
        }
        return fieldsList.get(position);
    }

    public List<? extends FieldEntity> getFieldsList() {
        if (searchList != null) {
            return searchList;
        }
        return fieldsList;
    }

    /**
     * Method filtering current list of FieldEntities by a string pattern
     *
     * @param filter string pattern
     */
    public void search(String filter) {
        // Each search starts from the full list rather than the previous result and matches names
        // case-insensitively by substring. An empty filter keeps every field, and the filter must
        // not be null.
        searchList = new ArrayList<>();
        for (FieldEntity fieldEntity : fieldsList) {
            if (fieldEntity.getName().toLowerCase().contains(filter.toLowerCase())) {
                searchList.add(fieldEntity);
            }
        }

    }

    /**
     * Method clearing searchList;
     */
    public void clearSearch() {
        if (searchList != null) {
            searchList.clear();
            searchList = null;
        }
    }


    /**
     * Looks only in the full list, ignoring any active search, and returns the first match or
     * null.
     */
    public FieldEntity getByFoID(int foID) {
        for (FieldEntity entity : fieldsList) {
            if (entity.getFoId() == foID) {
                return entity;
            }
        }
        return null;
    }


    public boolean isShowProgress() {
        return isShowProgress;
    }
}
