/*
 * Loads field entities from the database and groups them for the expandable field list, keyed by
 * group name in dataMap with a list of GroupEntity headers alongside. Grouping is by crop name or
 * by handbook category, taken from an argument or from the group_field preference. Fields with an
 * unknown crop or category are collected under a translated no-data name, and the headers are
 * sorted alphabetically. Crop-rotation fields can instead be grouped by the year of their end
 * date. The adapter reads groups, children and per-group area sums from these structures, and
 * removeFields prunes fields from them by foId.
 */
package com.lanvilin.task_manager.fields;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.task_manager.utils.FilterLoaderListener;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.entity.group.GroupEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.entities.HandbookCategoryDBHelper;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.enums.FieldGroup;
import com.alvorix.lanvilin.enums.FilterType;
import com.alvorix.lanvilin.fields.FieldsFilterSettings;
import com.alvorix.lanvilin.helper.BaseSearchGroupLoader;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * Provide data for {@link FieldsExpandableList} for show fields in two modes(group by culture or group).
 *
 */
@Deprecated
public class FieldsLoader extends BaseSearchGroupLoader<FieldEntity> implements FilterLoaderListener {

    /**
     * Orders headers case-insensitively and breaks ties case-sensitively, so names that differ
     * only in case still get a fixed order; for example, "Wheat" sorts before "wheat" because 'W'
     * comes before 'w'.
     */
    public static Comparator<GroupEntity> ALPHABETICAL_ORDER = new Comparator<GroupEntity>() {
        public int compare(GroupEntity object1, GroupEntity object2) {
            int res = String.CASE_INSENSITIVE_ORDER.compare(object1.getGroupName(), object2.getGroupName());

            if (res == 0) {
                res = object1.getGroupName().compareTo(object2.getGroupName());
            }

            return res;
        }
    };


    public FieldsLoader() {
        super();
    }


    public FieldsLoader(Context context, String orderBy) {
        super();

        // Fields come from the filtered list, and fillData then groups them by the given orderBy
        // name.
        entityList = DBHelper.FIELD_DB_HELPER.getFilteredFieldList(context);

        fillData(context, orderBy);
    }

    /**
     * Fill fields data grouped by the mode saved in preferences (by crop by default).
     */
    public FieldsLoader(Context context) {
        super();

        entityList = DBHelper.FIELD_DB_HELPER.getFilteredFieldList(context);

        // The grouping mode is read from the group_field preference and defaults to by crop.
        String orderBy = lanviLinSettings.getPref("group_field", FieldGroup.BY_CROP.name());

        fillData(context, orderBy);
    }

    public FieldsLoader(Context context, long[] fieldsId) {
        super();

        for (int i = 0; i < fieldsId.length; i++) {
            FieldEntity entity = DBHelper.FIELD_DB_HELPER.getEntity(context.getContentResolver(), fieldsId[i]);
            // Only the listed ids are loaded, and fields whose status is 1 are left out.
            if (entity.getStatus() != 1) {
                entityList.add(entity);
            }
        }

        String orderBy = lanviLinSettings.getPref("group_field", FieldGroup.BY_CROP.name());

        fillData(context, orderBy);
    }

    /**
     * Groups entityList into dataMap: the first field with a new name creates its header through
     * createGroup, and later fields with that name are appended to its list. An orderBy that
     * matches neither mode leaves dataMap unchanged.
     */
    private void fillData(Context context, String orderBy) {

        String groupName = "";
        if (orderBy.equals(FieldGroup.BY_CROP.name())) {
            for (FieldEntity entity : entityList) {
                CropEntity cropEntity = CropDBHelper.getCropByFoId(context.getContentResolver(), entity.getCropId());

                if (cropEntity == null) {
                    groupName = LocalizationUtilKt.translate(context.getString(R.string.culture_no_data));
                } else {
                    groupName = cropEntity.getName();
                }


                if (dataMap.get(groupName) == null) {
                    createGroup(groupName, entity);
                } else {
                    dataMap.get(groupName).add(entity);
                }

            }
        } else if (orderBy.equals(FieldGroup.BY_GROUP.name())) {
            for (FieldEntity entity : entityList) {
                HandbookCategoryEntity groupEntity = null;

                // A group id of -1 skips the lookup and sends the field to the no-data group.
                if (entity.getGroupId() != -1) {
                    groupEntity = HandbookCategoryDBHelper.getHandbookCategoryByFoId(context.getContentResolver(), entity.getGroupId());
                }

                if (groupEntity == null) {
                    groupName = LocalizationUtilKt.translate(context.getString(R.string.group_no_data));
                } else {
                    groupName = groupEntity.getName();
                }


                if (dataMap.get(groupName) == null) {
                    createGroup(groupName, entity);
                } else {
                    dataMap.get(groupName).add(entity);
                }

            }
        }


        // Headers are sorted only after all groups exist; dataMap is keyed by name, so the order
        // of headers does not affect lookups.
        Collections.sort(groupEntitiesList, ALPHABETICAL_ORDER);

    }


    @Override
    protected void createGroup(String cultureName, FieldEntity item) {
        groupEntitiesList.add(new GroupEntity(1, cultureName));
        List<FieldEntity> value = new ArrayList<FieldEntity>();

        value.add(item);

        dataMap.put(cultureName, value);
    }


    /**
     * Adds the fields of the given crop rotation, grouped under the year of their end date as a
     * string; these groups are appended in first-seen order and are not sorted.
     */
    public void fillCropRotation(Context context, int cropRotationId) {

        List<FieldEntity> fields = DBHelper.FIELD_DB_HELPER.getFieldByCropRotation(context.getContentResolver(), cropRotationId);

        Calendar calendar = Calendar.getInstance();

        for (FieldEntity field : fields) {
            calendar.setTimeInMillis(field.getEndDate().getTime());
            String key = String.valueOf(calendar.get(Calendar.YEAR));

            if (dataMap.get(key) == null) {
                groupEntitiesList.add(new GroupEntity(1, key));
                List<FieldEntity> value = new ArrayList<FieldEntity>();

                value.add(field);

                dataMap.put(key, value);
            } else {
                dataMap.get(key).add(field);
            }
        }

    }


    public FieldsLoader(Context context, FieldsFilterSettings filterSettings) {
        // Loads the fields active at the current time into entityList without grouping them.
        entityList = DBHelper.FIELD_DB_HELPER.getActiveFields(context.getContentResolver(), System.currentTimeMillis());
    }


    /**
     * Linear search that returns the first field with that foId, or null.
     */
    public FieldEntity getByFoID(int fieldFoId) {
        for (FieldEntity entity : entityList) {
            if (entity.getFoId() == fieldFoId) {
                return entity;
            }
        }

        return null;
    }

    /**
     * Sums the areas of the group at that position by looking its name up in dataMap; the position
     * must lie within groupEntitiesList.
     */
    public long getTotalArea(int groupPosition) {
        long area = 0;

        GroupEntity groupEntity = groupEntitiesList.get(groupPosition);
        List<FieldEntity> entityList = dataMap.get(groupEntity.getGroupName());

        for (FieldEntity fieldEntity : entityList) {
            area += fieldEntity.getArea();
        }

        return area;
    }

    /**
     * Remove fields from loader.
     *
     * @param fieldsId array of fields foId, which was removed.
     */
    public void removeFields(long[] fieldsId) {
        // Removes fields from each group's list in dataMap through its iterator, which allows
        // removal during iteration. entityList and the headers are left as they are, so a group
        // that is emptied remains with no children.
        for (Map.Entry<String, List<FieldEntity>> entry : dataMap.entrySet()) {
            Iterator<FieldEntity> iterator = entry.getValue().iterator();
            while (iterator.hasNext()) {
                FieldEntity field = iterator.next();
                fields:
                {
                    for (long fieldId : fieldsId) {
                        if (field.getFoId() == fieldId) {
                            // Field removed;
                            iterator.remove();
                            // Leaving the labelled block stops checking ids once the field is
                            // removed, so iterator.remove is not called twice for the same field.
                            break fields;
                        }
                    }

                }
            }
        }
    }

    @Override
    public void setFilterId(int filterId) {
        // Only stores the value; nothing here regroups the loaded data.
        this.filterId = filterId;
    }

    @Override
    public void setFilterType(FilterType type) {
        filterType = type;
    }

    /**
     * Empty implementation; calling it leaves the loaded data as it is.
     */
    @Override
    public void updateLoader(Context context) {

    }

}
