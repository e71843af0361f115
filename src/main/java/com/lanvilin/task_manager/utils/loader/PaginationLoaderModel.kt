package com.lanvilin.task_manager.utils.loader

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

/**
 * Simple epoxy model for pagination loader view.
 */

@EpoxyModelClass(layout = R.layout.epoxy_progress_bar)
abstract class PaginationLoaderModel : EpoxyModelWithHolder<PaginationLoaderHolder>()
