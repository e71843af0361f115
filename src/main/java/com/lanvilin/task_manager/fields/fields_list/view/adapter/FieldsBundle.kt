/*
 * Holds everything one FieldsController build needs: ordered groups, sort type and direction as
 * enum ordinals, and checkbox visibility.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter

import com.alvorix.lanvilin.db.entity.FieldEntity

import java.util.LinkedHashMap

class FieldsBundle(
        val map: LinkedHashMap<String, MutableList<FieldEntity>>,
        val sortType: Int,
        val sortDirection: Int,
        val showCheckBox: Boolean
)
