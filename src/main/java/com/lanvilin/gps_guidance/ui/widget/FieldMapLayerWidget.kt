/*
 * Shows the prescription map layer chosen for the track in a shared track-parameter widget, with
 * an icon, a caption and a detail line holding the layer name. setMapOverlayParameters stores the
 * layer, loads its image through Glide and refreshes the detail. clear switches the widget to a
 * grey off state but does not drop the stored layer.
 */
package com.lanvilin.gps_guidance.ui.widget

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.ui.extensions.setEnabledWithAlpha
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

class FieldMapLayerWidget(
    private val view: WidgetTrackParamBinding,
    isVisible: Boolean = true
) : TrackParamWidget(view, isVisible) {

    /**
     * Last layer passed to setMapOverlayParameters; null means no layer, which the detail shows as
     * the off text.
     */
    private var fieldMapLayer: FieldMapLayerEntity? = null

    init {
        view.image.setImageResource(R.drawable.ic_prescription_map)
        setCaption(view.root.context.getString(R.string.common_prescription_map))
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_black))
        setDetail(getFieldMapLayerDetail())
    }

    fun clear() {
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_grey_light))
        view.image.setImageResource(R.drawable.ic_prescription_map)
        setDetail(R.string.commonn_off)
    }

    fun setEnabled(enabled: Boolean) {
        view.root.setEnabledWithAlpha(enabled)
    }

    /**
     * Stores the given field map layer and updates the widget.
     */
    fun setMapOverlayParameters(fieldMapLayer: FieldMapLayerEntity?) {
        this.fieldMapLayer = fieldMapLayer
        view.textDetail.setTextColor(view.root.context.resources.getColor(R.color.widget_track_param_text_black))
        // The let block yields the Glide target, so success is null only when no layer was given,
        // and the default icon is then restored below.
        val success = fieldMapLayer?.let { layer ->
                Glide.with(view.root.context)
                    .load(layer.layerImageURL)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_prescription_map))
                    .into(binding.image)
            }
        if (success == null) {
            view.image.setImageResource(R.drawable.ic_prescription_map)
        }
        setDetail(getFieldMapLayerDetail())
    }

    private fun getFieldMapLayerDetail(): CharSequence {
        return (fieldMapLayer?.name ?: view.root.context.getString(R.string.commonn_off))
    }
}
