/*
 * Shows the selected vehicle in a track-parameter row. The detail line carries the vehicle name,
 * optionally with an ASB installation profile, and the caption carries measurements with icons.
 * setVehicle picks the icon and name, and setAsbInstallation rewrites the detail. Each of the
 * three measurement setters stores its value and rebuilds the whole caption from width, distance
 * and offset. clear restores the select-vehicle prompt in both caption and detail but keeps the
 * stored measurements, which return on the next measurement setter.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView

class VehicleTrackParamWidget(
    binding: WidgetTrackParamBinding,
    isVisible: Boolean = true
) : TrackParamWidget(binding, isVisible) {

    /**
     * Set only through setVehicle; while it is null, setAsbInstallation shows the prompt text.
     */
    private var vehicleForView: VehicleDataForView? = null
    var width: Double? = null
    var distance: Double? = null
    var offset: Double? = null

    init {
        clear()
    }

    fun clear() {
        setImage(R.drawable.ic_tractor_new_1)
        setCaption(R.string.select_vehicle)
        setDetail(R.string.select_vehicle)
        // The black colour filter and the text colours are applied only here, so setVehicle keeps
        // whatever styling the row already has.
        binding.image.setColorFilter(ContextCompat.getColor(binding.root.context, R.color.black))
        binding.textCaption.setTextColor(ContextCompat.getColor(binding.root.context, R.color.fragment_dialog_description_text_color))
        binding.textDetail.setTextColor(ContextCompat.getColor(binding.root.context, R.color.bottom_widget_text_large_textColor))
    }

    fun setVehicle(vehicle: VehicleDataForView?) {
        if (vehicle == null) {
            this.vehicleForView = null
            clear()
        } else {
            // A missing vehicle type counts as VEHICLE, so only COMBINE gets the combine icon and
            // every other type uses the tractor.
            when (vehicle.vehicleType ?: VehicleType.VEHICLE) {
                VehicleType.COMBINE -> {
                    setImage(R.drawable.ic_vehicle_setup_combine)
                }
                else -> {
                    setImage(R.drawable.ic_tractor_new_1)
                }
            }
            this.vehicleForView = vehicle
            setMachineryCaption()
        }
    }

    fun isCaptionVisible(isVisible: Boolean) {
        binding.textCaption.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setAsbInstallation(installation: ASBInstallationEntity?) {
        var text = binding.root.context.getString(R.string.select_vehicle)
        // For example, vehicle name "T1" with profile "P" gives "T1, P", and a null installation
        // gives "T1". A vehicle with no name puts the prompt text before the profile.
        if (vehicleForView != null) {
            val asbProfileName = installation?.let {
                ", ${installation.profileName}"
            }.orEmpty()
            text = "${vehicleForView?.name ?: text}$asbProfileName"
        }
        setDetail(text)
    }

    private fun setMachineryCaption() {
        val defaultText = binding.root.context.getString(R.string.select_vehicle)
        // vehicleForView is non-null when this runs from setVehicle, so the text is either the
        // name or the prompt.
        val text = buildString {
            vehicleForView?.let { append(it.name ?: defaultText) }
        }
        setDetail(text)
    }

    /**
     * Set vehicle width
     */
    fun setVehicleWidth(width: Double) {
        this.width = width
        setMachineryParamCaption()
    }

    /**
     * Set distance between Vehicle and Implement
     */
    fun setDistanceToImplement(distance: Double) {
        this.distance = distance
        setMachineryParamCaption()
    }

    /**
     * Set vehicle offset
     */
    fun setVehicleOffset(offset: Double) {
        this.offset = offset
        setMachineryParamCaption()
    }

    /**
     * Build and set vehicle parameter text to widget
     */
    private fun setMachineryParamCaption() {
        // Writes straight to textCaption rather than through setCaption, so the visibility of the
        // caption and the single line stays as it is.
        val uiString = SpannableStringBuilder()

        val imageDistanceFront: Drawable? = ContextCompat.getDrawable(binding.root.context,
            R.drawable.ic_vertical_distance)
        // The front-distance icon is lineHeight wide, textSize tall and aligned to the baseline.
        // The other two icons are lineHeight squares with ImageSpan's default alignment.
        imageDistanceFront?.setBounds(0, 0, binding.textCaption.lineHeight,
            binding.textCaption.textSize.toInt())

        val imageDistanceSide: Drawable? = ContextCompat.getDrawable(binding.root.context,
            R.drawable.ic_horizontal_distance)
        imageDistanceSide?.setBounds(0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight)

        val imageCenter = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_center_distance)
        imageCenter?.setBounds(0, 0, binding.textCaption.lineHeight, binding.textCaption.lineHeight)

        // Width is shown whenever it is set, even at zero; distance and offset are skipped when
        // they are null or exactly 0.0.
        width?.let {w ->
            uiString.append(" ")
            imageDistanceSide?.let { bStart ->
                uiString.setSpan(
                    ImageSpan(bStart), uiString.length,
                    uiString.append(uiString).length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            uiString.append(" ").append(MetricConverter.getShortLength(binding.root.context)
                    .toUserSystemStr(w))
        }

        distance?.let {d ->
            if (d == 0.0) {
                return@let
            }
            // The ", " separator is added only after an earlier segment. For example, width 3.0,
            // distance 0.0 and offset 0.5 give the width segment, then ", ", the centre icon and
            // the formatted 0.5.
            if (uiString.isNotEmpty()) {
                uiString.append(", ")
            }
            imageDistanceFront?.let { bFront ->
                uiString.setSpan(
                    ImageSpan(bFront, DynamicDrawableSpan.ALIGN_BASELINE),
                    uiString.length, uiString.append(" ").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            uiString.append(" ").append(MetricConverter.getShortLength(binding.root.context)
                    .toUserSystemStr(d))
        }

        offset?.let { o ->
            if (o == 0.0) {
                return@let
            }
            if (uiString.isNotEmpty()) {
                uiString.append(", ")
            }
            // As in the distance span, start and end are read before and after one space is
            // appended, and the icon replaces that space.
            imageCenter?.let {bCenter ->
                uiString.setSpan(
                    ImageSpan(bCenter), uiString.length,
                    uiString.append(" ").length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            uiString.append(" ").append(MetricConverter.getShortLength(binding.root.context)
                    .toUserSystemStr(o))
        }

        binding.textCaption.text = SpannedString(uiString)
    }
}
