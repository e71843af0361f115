/*
 * Ignores its argument and returns null for every item.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

object NullItemFunction : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
