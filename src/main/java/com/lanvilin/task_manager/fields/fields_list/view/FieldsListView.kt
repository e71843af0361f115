/*
 * View contract for the fields list: it receives grouped fields with the active sort settings, the
 * field count, and the header text.
 */
package com.lanvilin.task_manager.fields.fields_list.view

import com.lanvilin.gps_guidance.view.MVPView
import com.alvorix.lanvilin.db.entity.FieldEntity

import java.util.LinkedHashMap

interface FieldsListView : MVPView {

    /**
     * Iteration order of the map is the display order of the groups, and each key becomes a group
     * header.
     */
    fun updateFields(fields: LinkedHashMap<String, MutableList<FieldEntity>>, sortType: Int, sortDirection: Int)

    fun onFieldsCountUpdate(fieldsCount: Int)

    fun updateActivityHeader(headerText: String)
}
