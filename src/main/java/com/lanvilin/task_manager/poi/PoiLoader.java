/*
 * Loads every POI returned by getPoiByFilter and sorts the POIs into named groups, either by
 * entity type or by POI category. Each constructor picks the mode and fills groupEntitiesList
 * before calling updateLoader, which needs those groups to build dataMap, keyed by group name. The
 * context-only constructor reads the mode from the POI_FILTER preference, defaulting to BY_TYPE.
 * The other constructor saves the given name to that preference.
 */
package com.lanvilin.task_manager.poi;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiCategoryDBHelper;
import com.alvorix.lanvilin.db.helper.entities.PoiDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.PoiGroups;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;

import java.util.ArrayList;
import java.util.List;

public class PoiLoader extends BaseSearchGroupLoader<PointOfInterest> {

    private PoiGroups poiGroup;
    private List<PointOfInterest> allPois = new ArrayList<>();

    public PoiLoader(Context context) {
        super();
        String pref = lanviLinSettings.getPref("POI_FILTER", PoiGroups.BY_TYPE.name());
        poiGroup = getPoiGroup(pref);
        if(poiGroup == PoiGroups.BY_TYPE){
            fillGroupFromEntityType(context);
        } else {
            fillGroupFromEntityCategory(context);
        }
        allPois = PoiDBHelper.POI_DB_HELPER.getPoiByFilter(context);
        updateLoader(allPois);
    }

    public PoiLoader(Context context, String group) {
        super();
        poiGroup = getPoiGroup(group);
        lanviLinSettings.setPref("POI_FILTER", group);
        if(group.equals(PoiGroups.BY_TYPE.name())){
            fillGroupFromEntityType(context);
        } else {
            fillGroupFromEntityCategory(context);
        }
        allPois = PoiDBHelper.POI_DB_HELPER.getPoiByFilter(context);
        updateLoader(allPois);
    }

    /**
     * Unknown or null names fall back to BY_TYPE.
     */
    private PoiGroups getPoiGroup(String group) {
        for(PoiGroups poiGroup : PoiGroups.values()){
            if(poiGroup.name().equals(group)){
                return poiGroup;
            }
        }
        return PoiGroups.BY_TYPE;
    }

    private void fillGroupFromEntityCategory(Context context) {
        List<POICategory> categories = PoiCategoryDBHelper.POI_CATEGORY_DB_HELPER.getEntityList(context.getContentResolver());
        // The list is cleared first, so a refill never keeps groups from the other mode.
        groupEntitiesList.clear();
        for(POICategory poiCategory : categories){
            groupEntitiesList.add(new GroupEntity(poiCategory.getFoId(), poiCategory.getName()));
        }

        // A catch-all group with id -1 is appended last, so POIs whose category id is -1 fall into
        // it.
        groupEntitiesList.add(new GroupEntity(-1, LocalizationUtilKt.translate(context.getString(R.string.group_no_data))));
    }

    private void fillGroupFromEntityType(Context context) {
        List<EntityType> entityTypes = EntityTypesDBHelper.getEntityTypeByGroup(context.getContentResolver(),
                EntityTypeCode.POI.name());
        groupEntitiesList.clear();
        for(EntityType entityType : entityTypes){
            // Titles are the handbook's type names. Type mode has no catch-all, so a POI whose
            // type id matches no type appears in no group.
            groupEntitiesList.add(new GroupEntity(entityType.getFoId(), entityType.getEntityTypeName()));
        }
    }

    public void updateLoader(List<PointOfInterest> pointOfInterests) {
        // Each group gets its own list of the POIs whose type id (BY_TYPE) or category id
        // (BY_GROUP) equals the group id; for any other mode every list stays empty. Example: in
        // BY_GROUP, a POI with category id -1 lands in the catch-all group.
        dataMap.clear();
        for (GroupEntity groupEntity : groupEntitiesList) {
            List<PointOfInterest> filteredPointOfInterests = new ArrayList<>();
            if(poiGroup.equals(PoiGroups.BY_TYPE)){
                for (PointOfInterest pointOfInterest : pointOfInterests) {
                    if (groupEntity.getGroupId() == pointOfInterest.getEntityTypeId()) {
                        filteredPointOfInterests.add(pointOfInterest);
                    }
                }
            } else if(poiGroup.equals(PoiGroups.BY_GROUP)) {
                for (PointOfInterest pointOfInterest : pointOfInterests) {
                    if (groupEntity.getGroupId() == pointOfInterest.getPoiCategoryId()) {
                        filteredPointOfInterests.add(pointOfInterest);
                    }
                }
            }
            dataMap.put(groupEntity.getGroupName(), filteredPointOfInterests);
        }
    }

    public List<PointOfInterest> getAllPois() {
        // Returns the list held by the loader itself, so changes made by callers show here.
        return allPois;
    }

    public PoiGroups getPoiGroup() {
        return poiGroup;
    }
}
