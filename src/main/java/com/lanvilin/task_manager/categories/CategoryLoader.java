package com.lanvilin.task_manager.categories;

import android.content.Context;

import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class which loads Category from db.
 *
 */

public class CategoryLoader {

    /**
     * While non-null, a search is active, and getSize and getItem read from it instead of the full
     * list.
     */
    List<HandbookCategoryEntity> searchList;
    ArrayList<HandbookCategoryEntity> categoryEntityList;

    public CategoryLoader(Context context) {
        // Copied into an ArrayList because Arrays.asList is fixed-size, and addItemToList needs to
        // insert.
        categoryEntityList = new ArrayList<HandbookCategoryEntity>(Arrays.asList(HandbookCategoryDBHelper.getHandbookCategoryList(context.getContentResolver())));
    }

    public CategoryLoader(Context context, CategoryTypeHelper.CategoryTypeEnum type) {
        categoryEntityList = new ArrayList<HandbookCategoryEntity>(Arrays.asList(HandbookCategoryDBHelper.getHandbookCategoryList(context.getContentResolver(),type)));
    }

    /**
     * Get size of data list
     *
     * @return number of items in the search results, or in the full list when no search is active
     */
    public int getSize() {
        if (searchList != null)
            return searchList.size();
        else
            return categoryEntityList.size();
    }

    /**
     * Get HandbookCategoryEntity Type from List by index
     *
     * @param position
     * @return HandbookCategoryEntity
     */
    public HandbookCategoryEntity getItem(int position) {
        if (searchList != null)
            return searchList.get(position);
        else {
            return categoryEntityList.get(position);
        }
    }

    /**
     * Method performs search of categories by name, ignoring case.
     *
     * @param searchKey
     */
    public void search(String searchKey) {
        // Each search filters the full list, not the previous results. An empty key matches every
        // category. A null key or name throws.
        searchList = new ArrayList<HandbookCategoryEntity>();
        for (HandbookCategoryEntity category :  categoryEntityList) {
            if (category.getName().toLowerCase().contains(searchKey.toLowerCase())) {
                searchList.add(category);
            }
        }
    }

    /**
     * Once cleared, getSize and getItem fall back to the full list.
     */
    public void clearSearch() {
        if (searchList != null) {
            searchList.clear();
            searchList = null;
        }
    }

    public void addItemToList(HandbookCategoryEntity category) {
        // Inserted at the front of the full list only. An active search list does not get it until
        // clearSearch or a new search.
        categoryEntityList.add(0, category);
    }
}
