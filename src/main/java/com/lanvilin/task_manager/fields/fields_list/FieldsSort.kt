package com.lanvilin.task_manager.fields.fields_list

import android.content.Context
import android.preference.PreferenceManager
import androidx.core.content.edit
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.dialogs.bottom_sheet.SortItems
import com.lanvilin.task_manager.utils.sort_list.SortDirection
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity

class FieldsSort(val context: Context) {

    /**
     * Reused across calls: sortInGroup clears and refills this same instance, so a map returned
     * earlier changes on the next call. It is a LinkedHashMap so groups keep the order in which
     * their first field is met in the sorted list.
     */
    private var sortedFields = LinkedHashMap<String, MutableList<FieldEntity>>()

    /**
     * Stored as enum ordinals, so reordering SortItems or SortDirection changes what a saved
     * preference means.
     */
    var sortType: Int = SortItems.NAME.ordinal
    var sortDirection: Int = SortDirection.ASCENDING.ordinal

    init {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sortType = sp.getInt("FIELD_SORT", SortItems.NAME.ordinal)
        sortDirection = sp.getInt("FIELD_SORT_DIRECTION", SortDirection.ASCENDING.ordinal)
    }

    fun setSortType(sortItem: SortItems) {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sp.edit {
            putInt("FIELD_SORT", sortItem.ordinal)
        }
        sortType = sortItem.ordinal
    }

    /**
     * Toggles between ascending and descending and saves the result. Any other stored value resets
     * to ascending.
     */
    fun updateSortDirection() {
        val mode = when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> {
                SortDirection.DESCENDING.ordinal
            }
            SortDirection.DESCENDING.ordinal -> {
                SortDirection.ASCENDING.ordinal
            }
            else -> SortDirection.ASCENDING.ordinal
        }
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        sp.edit {
            putInt("FIELD_SORT_DIRECTION", mode)
        }
        sortDirection = mode
    }

    /**
     * Sorts list of <code>FieldEntity</code>s by name
     *
     * @param fields list to be sorted
     * @return sorted list of <code>FieldEntity</code>s by name
     */
    fun sortByName(fields: List<FieldEntity>?): List<FieldEntity>? {
        return when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.name }
            SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.name }
            else -> fields?.sortedBy { it.name }
        }
    }

    /**
     * Sorts list of <code>FieldEntity</code>s by distance
     *
     * @param fields list to be sorted
     * @return sorted list of <code>FieldEntity</code>s by distance
     */
    fun sortByDistance(fields: List<FieldEntity>?): List<FieldEntity>? {
        // When the direction is neither known value, this falls back to sorting by name, not
        // distance. The crop, group and size sorts do the same.
        return when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.distance }
            SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.distance }
            else -> fields?.sortedBy { it.name }
        }
    }

    /**
     * Sorts list of <code>FieldEntity</code>s by crop
     *
     * @param fields list to be sorted
     * @return sorted list of <code>FieldEntity</code>s by crop
     */
    fun sortByCrop(fields: List<FieldEntity>?): List<FieldEntity>? {
        return when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.cropId }
            SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.cropId }
            else -> fields?.sortedBy { it.name }
        }
    }

    /**
     * Sorts list of <code>FieldEntity</code>s by group
     *
     * @param fields list to be sorted
     * @return sorted list of <code>FieldEntity</code>s by group
     */
    fun sortByGroup(fields: List<FieldEntity>?): List<FieldEntity>? {
        return when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.groupId }
            SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.groupId }
            else -> fields?.sortedBy { it.name }
        }
    }

    /**
     * Sorts list of <code>FieldEntity</code>s by area
     *
     * @param fields list to be sorted
     * @return sorted list of <code>FieldEntity</code>s by area
     */
    fun sortBySize(fields: List<FieldEntity>?): List<FieldEntity>? {
        return when (sortDirection) {
            SortDirection.ASCENDING.ordinal -> fields?.sortedBy { it.area }
            SortDirection.DESCENDING.ordinal -> fields?.sortedByDescending { it.area }
            else -> fields?.sortedBy { it.name }
        }
    }
    /**
     * Sorts list of <code>FieldEntity</code>s by selected sort parameter
     *
     * @param fields list to be sorted
     * @return sorted list of <code>FieldEntity</code>s by selected sort parameter
     */
    fun sort(fields: List<FieldEntity>?): List<FieldEntity>? {
        // An unknown sortType returns the input unsorted. A null input returns null.
        var sortFields: List<FieldEntity>? = fields
        when (sortType) {
            SortItems.NAME.ordinal -> { sortFields = sortByName(fields) }
            SortItems.DISTANCE_TO.ordinal -> { sortFields = sortByDistance(fields) }
            SortItems.SIZE.ordinal -> { sortFields = sortBySize(fields) }
            SortItems.CROP.ordinal -> { sortFields = sortByCrop(fields) }
            SortItems.GROUP.ordinal -> { sortFields = sortByGroup(fields) }
        }
        return sortFields
    }

    /**
     * Sorts lists of <code>FieldEntity</code>s group by group represented in
     * <code>Map<String,List<Field</code>s> </code>
     *
     * @param fields list to be separated to sorted groups
     * @return sorted split groups of fields
     */
    fun sortInGroup(fields: List<FieldEntity>?) : LinkedHashMap<String, MutableList<FieldEntity>> {
        // An unknown sortType or a null list leaves the map empty.
        sortedFields.clear()
        when (sortType) {
            // Name order and size order put every field under one heading, so the map has at most
            // one key.
            SortItems.NAME.ordinal -> {
                sortByName(fields)?.forEach {
                    addFieldToMap(context.getString(R.string.a_z).translate(), it)
                }
            }
            SortItems.DISTANCE_TO.ordinal -> {
                sortByDistance(fields)?.forEach {
                    // The distance is converted to the user's unit system before bucketing, so the
                    // 500 and 1000 limits apply to the converted number. For example, 750 lands in
                    // the middle bucket and 1000 lands in the last one.
                    val distance = MetricConverter.getLength(context).toUserSystem(it.distance)
                    val key = when {
                        distance < DISTANCE_500_M -> {
                            context.getString(R.string.distance_lass_then).translate()
                        }
                        distance >= DISTANCE_500_M && distance < DISTANCE_1_KM -> {
                            context.getString(R.string.distance_between_500_1).translate()
                        }
                        else -> {
                            context.getString(R.string.distance_more_than_1).translate()
                        }
                    }
                    addFieldToMap(key,it)
                }
            }
            SortItems.SIZE.ordinal -> {
                sortBySize(fields)?.forEach {
                    addFieldToMap(context.getString(R.string.area).translate(), it)
                }
            }
            SortItems.CROP.ordinal -> {
                // Fields are ordered by cropId but keyed by crop name. Fields with the same name
                // but different ids still merge under one key, even when they are not adjacent in
                // the sorted list. Grouping by group id works the same way.
                sortByCrop(fields)?.forEach {
                    val crop = if (it.cropName.isNullOrBlank())
                        context.getString(R.string.culture_no_data).translate()
                    else it.cropName
                    // A cropName that passed the blank check is non-null, so the assertion here
                    // only depends on the translated fallback.
                    addFieldToMap(crop!!,it)
                }
            }
            SortItems.GROUP.ordinal -> {
                sortByGroup(fields)?.forEach {
                    val group = if (it.groupName.isNullOrBlank())
                        context.getString(R.string.group_no_data).translate()
                    else it.groupName
                    addFieldToMap(group!!,it)
                }
            }
        }
        return sortedFields
    }

    /**
     * Add Field to Map of fields to display it in target fragment by group type
     *
     * @param key of field
     * @param  fieldEntity - field
     */
    private fun addFieldToMap(key: String, fieldEntity: FieldEntity) {
        // A new key gets a new one-element list. Later fields with that key are appended in sorted
        // order.
        if (sortedFields.containsKey(key)) {
            sortedFields[key]?.add(fieldEntity)
        } else {
            sortedFields[key] = mutableListOf<FieldEntity>().apply { add(fieldEntity) }
        }
    }

    companion object {
        private const val DISTANCE_500_M = 500
        private const val DISTANCE_1_KM = 1000
    }
}
