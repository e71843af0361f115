package com.lanvilin.task_manager.billing.ui.new_subscription.screen

// Content type used for every list item when none is given.
internal object DefaultContentType : (Any?) -> Nothing? {
    /**
     * Returning null gives all items one shared content type for slot reuse.
     */
    override fun invoke(item: Any?): Nothing? = null
}
