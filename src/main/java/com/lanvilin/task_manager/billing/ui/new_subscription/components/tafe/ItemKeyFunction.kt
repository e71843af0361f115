/*
 * Turns a per-item key function into one that takes a list index.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

class ItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
