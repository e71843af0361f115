/*
 * Epoxy generates EmptyStateModel_ from this abstract class, bound to the empty_view layout.
 */
package com.lanvilin.gps_guidance.ui.track

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.empty_view)
abstract class EmptyStateModel : EpoxyModelWithHolder<EmptyStateHolder>()
