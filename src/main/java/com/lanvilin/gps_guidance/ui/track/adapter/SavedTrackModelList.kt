/*
 * List-layout row model; all binding comes from SavedTrackModel.
 */
package com.lanvilin.gps_guidance.ui.track.adapter

import com.airbnb.epoxy.EpoxyModelClass
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.saved_track_row_list)
abstract class SavedTrackModelList : SavedTrackModel()
