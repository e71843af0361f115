/*
 * Ways to group points of interest, each with its label resource.
 */
package com.alvorix.lanvilin.enums

import com.alvorix.lanvilin.R

enum class PoiGroups(val stringRes: Int){
    BY_TYPE(R.string.common_type),BY_GROUP(R.string.group)
}
