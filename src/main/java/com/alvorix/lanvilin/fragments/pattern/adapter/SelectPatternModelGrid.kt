/*
 * Grid variant of the pattern model, inflating the grid_select_pattern layout.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.grid_select_pattern)
abstract class SelectPatternModelGrid : SelectPatternModel()
