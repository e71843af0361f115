/*
 * Turns each category string into a PageDataItem whose id and text are both that string.
 */
@file:JvmName("PageCategoriesDtoKt")

package com.selrivel.data.firebase.dto

import com.selrivel.data.model.PageData
import com.selrivel.data.model.PageDataItem

fun PageCategoriesDto.asExternalModel(): PageData = PageData(
    items = items.map {
        // The list order is kept, and duplicate strings give items with equal ids.
        PageDataItem(
            id = it,
            text = it
        )
    }
)
