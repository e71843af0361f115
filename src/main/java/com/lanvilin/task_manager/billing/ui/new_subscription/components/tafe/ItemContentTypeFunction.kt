/*
 * Turns a per-item content-type function into an index-based one.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

class ItemContentTypeFunction(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?> {
    /**
     * Index must lie within items.
     */
    override fun invoke(index: Int): Any? = contentType.invoke(
        items[index]
    )
}
