/*
 * Shows the field chosen for a track in a shared track-parameter widget, starting in a
 * select-field prompt state. setField draws a preview bitmap of the field's geometry in its crop
 * color, loads it into the image and shows the field name. clear returns the widget to the prompt.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter

class FieldTrackParamWidget(binding: WidgetTrackParamBinding, isVisible: Boolean = true) :
    TrackParamWidget(binding, isVisible) {

    init {
        clear()
    }

    fun clear() {
        setImage(R.drawable.ic_new_track_field)
        setCaption(R.string.field)
        setDetail(R.string.select_field)
    }

    @SuppressLint("CheckResult")
    fun setField(field: FieldEntity, context: Context) {
        field.apply {
            val bitmapArea = GeometryToBitmapConverter.makeFieldAreaPreview(geometry, cropColor)
            // Disk caching is off because the bitmap is built in memory on each call; the
            // placeholder shows until it loads.
            Glide.with(context)
                .load(bitmapArea)
                .apply(
                    RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.field_2)
                )
                .into(binding.image)

            setText(name)
            binding.image.setBackgroundResource(R.drawable.track_preview_background)
        }
    }
}
