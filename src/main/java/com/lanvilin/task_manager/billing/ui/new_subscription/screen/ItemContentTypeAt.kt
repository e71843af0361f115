/*
 * Maps a list index to the content type of items[index], so a lazy list can ask for types by
 * position.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import com.lanvilin.task_manager.billing.domain.entity.AddonEntity

internal class ItemContentTypeAt(
    private val contentType: (AddonEntity) -> Any?,
    private val items: List<AddonEntity>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
