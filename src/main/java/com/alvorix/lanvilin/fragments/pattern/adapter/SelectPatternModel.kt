/*
 * Binds one navigation pattern to its holder in one of three states chosen from two flags. With
 * isEnabled and canNavigateWithPattern both true, the card runs patternClick and the info icon
 * runs patternInfoClick. With canNavigateWithPattern true but isEnabled false, the icon gets a
 * required-field overlay, the colours switch to warning ones and the info icon runs
 * patternWarningClick. With canNavigateWithPattern false, the icon gets a disabled overlay and the
 * availability marker shows. The grid and list subclasses share this logic and differ only in
 * layout.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

abstract class SelectPatternModel : EpoxyModelWithHolder<SelectPatternHolder>() {

    @EpoxyAttribute
    var iconResId: Int? = null

    @EpoxyAttribute
    var nameResId: Int? = null

    @EpoxyAttribute
    var patternName: String = ""

    @EpoxyAttribute
    @JvmField
    var canNavigateWithPattern: Boolean = false

    @EpoxyAttribute
    @JvmField
    var isEnabled: Boolean = true

    @EpoxyAttribute
    var patternClick: View.OnClickListener? = null

    @EpoxyAttribute
    var patternInfoClick: View.OnClickListener? = null

    @EpoxyAttribute
    var patternWarningClick: View.OnClickListener? = null

    override fun bind(holder: SelectPatternHolder) {
        super.bind(holder)
        // set pattern icon
        iconResId?.let { patternIconResId ->
            holder.icon.setImageDrawable(AppCompatResources.getDrawable(holder.icon.context, patternIconResId))
        }

        // add pattern title
        nameResId?.let { nameResId ->
            holder.title.setText(nameResId)
        }

        // Views are recycled, so both markers are hidden first and only the matching branch below
        // shows one again.
        holder.ivIsAvailable.visibility = View.GONE
        holder.hint.visibility = View.GONE

        // set pattern click listener
        if (isEnabled && canNavigateWithPattern) {
            holder.llPattern.setOnClickListener { patternClick?.onClick(it) }
        }

        // set pattern info click listener
        holder.ivInfo.setOnClickListener { patternInfoClick?.onClick(it) }

        // These defaults are the normal enabled look; the branches below overwrite them, and all
        // three are applied together at the end.
        var foregroundDrawable: Drawable? = null
        var iInfoColor = ContextCompat.getColor(holder.ivInfo.context, R.color.offer_unlike_color)
        var tvTitleColor = ContextCompat.getColor(holder.title.context, R.color.widget_track_param_text_black)

        // For example, isEnabled=false with canNavigateWithPattern=true shows the hint and warning
        // icon and clears the card click; isEnabled=true with canNavigateWithPattern=false falls
        // to the next branch instead.
        if (!isEnabled && canNavigateWithPattern) {
            holder.hint.visibility = View.VISIBLE

            foregroundDrawable = AppCompatResources.getDrawable(holder.icon.context, R.drawable.ic_pattern_field_required)
            iInfoColor = ContextCompat.getColor(holder.ivInfo.context, R.color.pattern_warning)
            tvTitleColor = ContextCompat.getColor(holder.title.context, R.color.colorSelriVelInactive)

            // set warning click listener
            holder.ivInfo.setOnClickListener { patternWarningClick?.onClick(it) }
            holder.llPattern.setOnClickListener(null)
        } else if (!canNavigateWithPattern) {
            foregroundDrawable = AppCompatResources.getDrawable(holder.icon.context, R.drawable.ic_pattern_disabled)
            holder.ivIsAvailable.visibility = View.VISIBLE
            holder.llPattern.setOnClickListener(null)
        }

        // A null value here clears any overlay left from an earlier binding of a recycled view.
        holder.icon.foreground = foregroundDrawable
        ImageViewCompat.setImageTintList(holder.ivInfo, ColorStateList.valueOf(iInfoColor))
        holder.title.setTextColor(tvTitleColor)
    }
}
