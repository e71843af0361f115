/*
 * Builds the lists of FloatingMenuData that FloatingMenuAdapter turns into buttons, with one
 * static factory per kind of menu. Each list is wrapped in a loader that exposes it by count and
 * position. Entries carry a title, colors, an icon and usually a tag that tells a click handler
 * what was chosen: an EntityType read from the database, a CreateFieldType, a CategoryTypeEnum, an
 * ExportReportType or the PRESCRIPTION_TAG string. Menus backed by the database go through
 * fillMenuList, which loads the entity types of one group and parses their stored color strings.
 * The other menus are fixed lists built from string and drawable resources, and several of them
 * pass titles through LocalizationUtilKt.translate.
 */
package com.lanvilin.task_manager.core.floating_menu;

import android.content.Context;
import android.graphics.Color;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.property.EntityType;
import com.alvorix.lanvilin.db.entity.property.EntityTypeCode;
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper;
import com.alvorix.lanvilin.enums.CategoryTypeHelper;
import com.alvorix.lanvilin.enums.CreateFieldType;
import com.alvorix.lanvilin.enums.ExportReportType;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which is used to load floating menu data.
 *
 */

public class FloatingMenuLoader {

    /**
     * Tag of the prescription entry, which shares its list with task-type entries tagged with
     * EntityType objects.
     */
    public static final String PRESCRIPTION_TAG = "PRESCRIPTION_TAG";

    /**
     * Held as given rather than copied, so the adapter and getCount and getItem all work on the
     * same list object.
     */
    List<FloatingMenuData> floatingMenuDataList;

    public FloatingMenuLoader(List<FloatingMenuData> floatingMenuDataList) {
        this.floatingMenuDataList = floatingMenuDataList;
    }

    public List<FloatingMenuData> getFloatingMenuDataList() {
        return floatingMenuDataList;
    }


    /**
     * Maps a FloatingTypes value to a menu; values with no branch below, such as MACHINERY or
     * EXPORT_REPORT, get an empty list wrapped in a loader. floatingTypes must not be null, since
     * equals is called on it.
     */
    public static FloatingMenuLoader createFloatingMenuLoader(Context context, FloatingTypes floatingTypes) {
        List<FloatingMenuData> floatingMenuDataItems = new ArrayList<FloatingMenuData>();
        if (floatingTypes.equals(FloatingTypes.TASKS)) {
            floatingMenuDataItems = fillMenuList(context, EntityTypeCode.FIELD_OPERATION);
            if (floatingMenuDataItems == null)
                return null;
        } else if (floatingTypes.equals(FloatingTypes.FIELDS)) {
            // One entry per CreateFieldType constant in declaration order, each tagged with its
            // constant, with brown normal and grey pressed colors.
            for (CreateFieldType item : CreateFieldType.values()) {
                String title = LocalizationUtilKt.translate(context.getString(item.getStringId()));
                FloatingMenuData floatingMenuData = new FloatingMenuData(title, R.color.tm_brown, R.color.tm_grey, item.getDrawableId());
                floatingMenuData.setTag(item);
                floatingMenuDataItems.add(floatingMenuData);
            }
        } else if (floatingTypes.equals(FloatingTypes.MATERIALS)) {
            // MATERIALS and POI go through fillMenuList, unlike createMaterialsMenuLoader and
            // createPoisMenuLoader, so no type is skipped and every type in the group needs a
            // parsable color.
            floatingMenuDataItems = fillMenuList(context, EntityTypeCode.MATERIAL);
        } else if (floatingTypes.equals(FloatingTypes.POI)) {
            floatingMenuDataItems = fillMenuList(context, EntityTypeCode.POI);
        }
        return new FloatingMenuLoader(floatingMenuDataItems);
    }

    /**
     * The database task types come first and one prescription entry is appended last, told apart
     * from the others by its PRESCRIPTION_TAG tag.
     */
    public static FloatingMenuLoader createTaskTypeWithPrescriptionOptionFloatingMenuLoader(Context context){
        List<FloatingMenuData> fieldList = fillMenuList(context, EntityTypeCode.FIELD_OPERATION);
        fieldList.add(getPrescriptionTaskTypeMenu(context));
        return new FloatingMenuLoader(fieldList);
    }

    /**
     * Queries the entity types whose group equals the enum constant's name, so
     * EntityTypeCode.MATERIAL queries the group "MATERIAL". Color.parseColor throws on a malformed
     * or null color string, so every row of the group must hold a valid color here; the materials
     * and POI factories fall back to green when the color is null instead.
     */
    private static List<FloatingMenuData> fillMenuList(Context context, EntityTypeCode entityTypeCode) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<FloatingMenuData>();
        for (EntityType item : EntityTypesDBHelper.getEntityTypeByGroup(context.getContentResolver(), entityTypeCode.name())) {
            FloatingMenuData floatingMenuData = new FloatingMenuData(Color.parseColor(item.getEntityTypeColor()), context.getString(item.getStringName()), R.color.tm_grey, item.getIcon(), R.color.white);
            // The EntityType is kept as the tag so a click handler gets the full database row.
            floatingMenuData.setTag(item);
            floatingMenuDataList.add(floatingMenuData);
        }
        return floatingMenuDataList;
    }

    /**
     * Two fixed entries, vehicles then implements, tagged VEHICLE and TRAILER so the chosen
     * category type travels with the click.
     */
    public static FloatingMenuLoader createMachineryMenuLoader(Context context) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<FloatingMenuData>();
        FloatingMenuData floatingMenuData;

        String title = LocalizationUtilKt.translate(context.getString(R.string.vehicles));
        floatingMenuData = new FloatingMenuData(title, R.color.tm_orange, R.color.tm_grey, R.drawable.ic_tractor);
        floatingMenuData.setTag(CategoryTypeHelper.CategoryTypeEnum.VEHICLE);
        floatingMenuDataList.add(floatingMenuData);

        title = LocalizationUtilKt.translate(context.getString(R.string.implements_));
        floatingMenuData = new FloatingMenuData(title, R.color.tm_brown, R.color.tm_grey, R.drawable.ic_machinery_white);
        floatingMenuData.setTag(CategoryTypeHelper.CategoryTypeEnum.TRAILER);
        floatingMenuDataList.add(floatingMenuData);

        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Same titles, order and tags as createMachineryMenuLoader; only the colors and icons differ.
     */
    public static FloatingMenuLoader createMachineryMenu(Context context) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<FloatingMenuData>();
        FloatingMenuData floatingMenuData;

        String title = LocalizationUtilKt.translate(context.getString(R.string.vehicles));
        floatingMenuData = new FloatingMenuData(title, R.color.white, R.color.black_12, R.drawable.ic_tractor_new_1);
        floatingMenuData.setTag(CategoryTypeHelper.CategoryTypeEnum.VEHICLE);
        floatingMenuDataList.add(floatingMenuData);

        title = LocalizationUtilKt.translate(context.getString(R.string.implements_));
        floatingMenuData = new FloatingMenuData(title, R.color.white, R.color.black_12, R.drawable.ic_implement_new);
        floatingMenuData.setTag(CategoryTypeHelper.CategoryTypeEnum.TRAILER);
        floatingMenuDataList.add(floatingMenuData);

        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Manual and GPS entries tagged with their CreateFieldType constants, like the FIELDS branch
     * but limited to these two and with a blue GPS button.
     */
    public static FloatingMenuLoader createGeometryMeasure(Context context) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<FloatingMenuData>();
        FloatingMenuData floatingMenuData;

        String title = LocalizationUtilKt.translate(context.getString(CreateFieldType.MANUAL.getStringId()));
        floatingMenuData = new FloatingMenuData(title, R.color.tm_brown, R.color.tm_grey, CreateFieldType.MANUAL.getDrawableId());
        floatingMenuData.setTag(CreateFieldType.MANUAL);
        floatingMenuDataList.add(floatingMenuData);

        title = LocalizationUtilKt.translate(context.getString(CreateFieldType.GPS.getStringId()));
        floatingMenuData = new FloatingMenuData(title, R.color.tm_blue, R.color.tm_grey, CreateFieldType.GPS.getDrawableId());
        floatingMenuData.setTag(CreateFieldType.GPS);
        floatingMenuDataList.add(floatingMenuData);

        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Creates Materials menu loader
     *
     * @param context compatibility context
     * @param types material entity types; those without an old name are skipped
     * @return materials floating menu loader
     */
    public static FloatingMenuLoader createMaterialsMenuLoader(Context context, List<EntityType> types) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        for (EntityType type : types) {
            // Tested before the color, so a skipped type is never parsed.
            if (type.getEntityTypeOldName() == null) continue;
            FloatingMenuData floatingMenuData;
            // Types with no stored color fall back to green with the chemicals icon; otherwise the
            // color string is parsed and the type's own icon is used.
            if (type.getEntityTypeColor() == null) {
                floatingMenuData = new FloatingMenuData(context.getString(type.getStringName()), R.color.tm_green, R.color.tm_grey, R.drawable.ic_chemicals);
            } else {
                floatingMenuData = new FloatingMenuData(Color.parseColor(type.getEntityTypeColor()), context.getString(type.getStringName()), R.color.tm_grey, type.getIcon());
            }
            floatingMenuData.setTag(type);
            floatingMenuDataList.add(floatingMenuData);
        }
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Like the materials factory, but titles are the translated type names rather than string
     * resources, and no type is skipped.
     */
    public static FloatingMenuLoader createPoisMenuLoader(Context context, List<EntityType> poisTypes) {

        List<FloatingMenuData> floatingMenuDataList = new ArrayList<FloatingMenuData>();
        for (EntityType entry : poisTypes) {
            FloatingMenuData floatingMenuData;
            if (entry.getEntityTypeColor() == null) {
                floatingMenuData = new FloatingMenuData(LocalizationUtilKt.translate(entry.getEntityTypeName()), R.color.tm_green, R.color.tm_grey, R.drawable.ic_chemicals);
            } else {
                floatingMenuData = new FloatingMenuData(Color.parseColor(entry.getEntityTypeColor()), LocalizationUtilKt.translate(entry.getEntityTypeName()), R.color.tm_grey, entry.getIcon());
            }
            floatingMenuData.setTag(entry);
            floatingMenuDataList.add(floatingMenuData);
        }
        return new FloatingMenuLoader(floatingMenuDataList);

    }


    /**
     * Position lookup over the wrapped list; getItem throws IndexOutOfBoundsException outside 0 to
     * getCount() minus 1.
     */
    public int getCount() {
        return floatingMenuDataList.size();
    }

    public FloatingMenuData getItem(int position) {
        return floatingMenuDataList.get(position);
    }

    /**
     * One entry per ExportReportType constant, tagged with it; titles come from the constants, so
     * no Context is needed.
     */
    public static FloatingMenuLoader createExportMenuLoader() {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        FloatingMenuData floatingMenuData;
        for (ExportReportType item : ExportReportType.values()) {
            floatingMenuData = new FloatingMenuData(LocalizationUtilKt.translate(item.getName()), R.color.tm_orange, R.color.tm_grey, item.getImageRes(), -1);
            floatingMenuData.setTag(item);
            floatingMenuDataList.add(floatingMenuData);
        }
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Nine entries in a fixed order, none of them given a tag, so they differ only in title and
     * icon.
     */
    public static FloatingMenuLoader createEditTaskMenu(Context context) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.fields)), R.color.white, R.color.white_50, R.drawable.ic_field_n));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.tracks)), R.color.white, R.color.white_50, R.drawable.ic_add_task_track));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.materials)), R.color.white, R.color.white_50, R.drawable.ic_material_new));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.common_vehicle)), R.color.white, R.color.white_50, R.drawable.ic_tractor_new));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.common_implement)), R.color.white, R.color.white_50, R.drawable.ic_implement_new));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.common_prescription_map)), R.color.white, R.color.white_50, R.drawable.ic_prescription_map));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.worker)), R.color.white, R.color.white_50, R.drawable.ic_worker));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.geo_json)), R.color.white, R.color.white_50, R.drawable.ic_geojson));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.photo)), R.color.white, R.color.white_50, R.drawable.ic_create_photo));
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Two untagged entries, adding a photo and then attaching a file, with transparent normal and
     * pressed colors.
     */
    public static FloatingMenuLoader createPickImageMenu(Context context) {
        List<FloatingMenuData> floatingMenuDataList = new ArrayList<>();
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.add_photo)), R.color.transparent, R.color.transparent, R.drawable.ic_create_photo));
        floatingMenuDataList.add(new FloatingMenuData(LocalizationUtilKt.translate(context.getString(R.string.attach_file)), R.color.transparent, R.color.transparent, R.drawable.ic_media_folder));
        return new FloatingMenuLoader(floatingMenuDataList);
    }

    /**
     * Appended as the last entry by createTaskTypeWithPrescriptionOptionFloatingMenuLoader; its
     * title comes straight from the string resource, and the string tag marks it as the
     * prescription option.
     */
    public static FloatingMenuData getPrescriptionTaskTypeMenu(Context context){
        FloatingMenuData floatingMenuData = new FloatingMenuData(context.getString(R.string.common_prescription_map),R.color.transparent, R.color.transparent, R.drawable.ic_prescription_map);
        floatingMenuData.setTag(PRESCRIPTION_TAG);
        return floatingMenuData;
    }
}
