/*
 * One dialog page: a title, body resource ids, and an optional image and icon.
 */
package com.lanvilin.task_manager.fields.headland.view

data class InfoDialogPage(
    val titleRes: Int,
    val body: List<Int>,
    val imageRes: Int? = null,
    val iconRes: Int? = null,
)
