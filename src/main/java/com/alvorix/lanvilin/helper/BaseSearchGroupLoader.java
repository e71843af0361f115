/*
 * Keeps synced documents grouped under group names for a two-level list and filters them by a
 * search string. groupEntitiesList holds the groups in insertion order and dataMap holds the
 * entities of each group. search fills searchDataMap and searchGroupList with the matching subset,
 * and while those are non-null the count and child accessors read them instead of the full data.
 * clearSearch drops the filtered copies, together with the base class searchList, to return to the
 * full data.
 */
package com.alvorix.lanvilin.helper;

import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.objects.response.CommonHandbookEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.lanvilin.sync.document.SyncDocument;

/**
 * Holds entities grouped by group name
 * and supports filtering them by a search string
 */
public class BaseSearchGroupLoader<T extends SyncDocument> extends BaseSearchLoader<T> {

    /**
     * Group order for positions; indices here are the groupPosition values when no search is
     * active.
     */
    protected List<GroupEntity> groupEntitiesList = new ArrayList<>();
    protected Map<String, List<T>> dataMap = new HashMap<>();
    /**
     * null means no search is active; search sets it and clearSearch resets it.
     */
    protected Map<String, List<T>> searchDataMap = null;
    protected List<GroupEntity> searchGroupList;
    protected FilterType filterType;
    protected int filterId;

    /**
     * Appends a group entry with id 1 and replaces any list already stored under that name with a
     * one-element list. Calling it twice with one name leaves two group entries that share the
     * latest list.
     */
    protected void createGroup(String groupName, T entity) {
        groupEntitiesList.add(new GroupEntity(1, groupName));

        List<T> tmp = new ArrayList<>();
        tmp.add(entity);
        dataMap.put(groupName, tmp);
    }

    public int getCount(final int groupPosition) {
        if (searchDataMap != null) {
            GroupEntity group = searchGroupList.get(groupPosition);
            return searchDataMap.get(group.getGroupName()).size();
        } else {
            GroupEntity group = groupEntitiesList.get(groupPosition);
            // An empty dataMap answers 0 before the lookup, which would otherwise return null for
            // the group name.
            if (dataMap.size() == 0) {
                return 0;
            }
            return dataMap.get(group.getGroupName()).size();
        }

    }

    /**
     * Matching is a case-insensitive substring test on the name of a CommonHandbookEntity or the
     * task name of a TaskEntity. Other types never match, and an empty filter matches every entity
     * of those two types. Example: the filter "pum" keeps "Water Pump".
     */
    public void search(String filter) {
        if (searchDataMap == null) {
            searchDataMap = new HashMap<>();
        }
        if (searchGroupList == null) {
            searchGroupList = new ArrayList<>();
        }

        searchDataMap.clear();
        searchGroupList.clear();

        for (Map.Entry<String, List<T>> entry : dataMap.entrySet()) {
            if (!searchDataMap.containsKey(entry.getKey())) {
                searchDataMap.put(entry.getKey(), new ArrayList<T>());
            }
            for (T entity : entry.getValue()) {
                // Skips an entity whose URI is already among this group's results, so duplicates
                // inside one group appear once.
                boolean alreadyExist = false;
                for (T searchEntity : searchDataMap.get(entry.getKey())) {
                    if (searchEntity.getUri().equals(entity.getUri())) {
                        alreadyExist = true;
                    }
                }
                if (alreadyExist) {
                    continue;
                }
                if (entity instanceof CommonHandbookEntity) {
                    CommonHandbookEntity common = (CommonHandbookEntity) entity;
                    if (common.getName().toLowerCase().contains(filter.toLowerCase())) {
                        searchDataMap.get(entry.getKey()).add(entity);
                    }
                } else if (entity instanceof TaskEntity) {
                    TaskEntity taskEntity = (TaskEntity) entity;
                    if (taskEntity.getTaskName().toLowerCase().contains(filter.toLowerCase())) {
                        searchDataMap.get(entry.getKey()).add(entity);
                    }
                }
            }
            // Groups without matches are dropped; the rest take their GroupEntity from
            // groupEntitiesList, in HashMap iteration order rather than the original group order.
            if (searchDataMap.get(entry.getKey()).size() == 0) {
                searchDataMap.remove(entry.getKey());
            } else {
                for (GroupEntity entity : groupEntitiesList) {
                    if (entity.getGroupName().equals(entry.getKey())) {
                        searchGroupList.add(entity);
                        break;
                    }
                }
            }
        }
    }

    public void clearSearch() {
        // Also clears the base class searchList, so getItem reads from entityList again.
        searchList = null;
        searchDataMap = null;
        searchGroupList = null;
    }

    public int getGroupSize() {
        return searchGroupList != null ? searchGroupList.size() : groupEntitiesList.size();
    }

    public GroupEntity getGroupPos(int groupPosition) {
        return searchGroupList != null ? searchGroupList.get(groupPosition) : groupEntitiesList.get(groupPosition);
    }

    public T getChild(final int groupPosition, final int childPosition) {
        if (searchDataMap != null) {
            GroupEntity group = searchGroupList != null ? searchGroupList.get(groupPosition) : groupEntitiesList.get(groupPosition);
            return searchDataMap.get(group.getGroupName()).get(childPosition);
        } else {
            GroupEntity group = groupEntitiesList.get(groupPosition);
            return dataMap.get(group.getGroupName()).get(childPosition);
        }
    }

    /**
     * Reads the full data even during a search, and returns null for an unknown group name.
     */
    public List<T> getEntityByGroup(String key) {
        return dataMap.get(key);
    }

    public int getEntityCount() {
        for (Map.Entry<String, List<T>> geoMapEntry : dataMap.entrySet()) {
            if (geoMapEntry.getValue().size() > 0) {
                return geoMapEntry.getValue().size();
            }
        }
        return 0;
    }

}
