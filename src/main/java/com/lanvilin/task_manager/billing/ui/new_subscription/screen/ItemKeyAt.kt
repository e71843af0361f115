/*
 * Maps a list index to the key of items[index]; an index outside items throws
 * IndexOutOfBoundsException.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import com.lanvilin.task_manager.billing.domain.entity.AddonEntity

internal class ItemKeyAt(
    private val key: (AddonEntity) -> Any,
    private val items: List<AddonEntity>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key.invoke(items[index])
}
