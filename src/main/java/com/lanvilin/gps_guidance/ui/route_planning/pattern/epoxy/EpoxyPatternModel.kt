/*
 * Binds one pattern choice row in an Epoxy list by copying the attributes set by the owning
 * controller onto the views held by EpoxyPatternSelection each time the row is bound. Two flags,
 * isEnabled and canNavigateWithPattern, pick the click callback for the card. They also pick the
 * icon overlay, the availability marker and the title color, so what a tap does always matches how
 * the row looks.
 */
package com.lanvilin.gps_guidance.ui.route_planning.pattern.epoxy

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.ui.epoxy.BaseEpoxyHolder
import com.lanvilin.ui.extensions.setDebouncedOnClickListener
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class EpoxyPatternModel : EpoxyModelWithHolder<EpoxyPatternModel.EpoxyPatternSelection>() {

    /**
     * Optional, and when null, bind leaves whatever icon the recycled view already shows.
     */
    @EpoxyAttribute
    var iconResId: Int? = null

    /**
     * Like iconResId, a null value leaves the recycled title text unchanged.
     */
    @EpoxyAttribute
    var nameResId: Int? = null

    @EpoxyAttribute
    @JvmField
    var isSelected: Boolean = false

    @EpoxyAttribute
    lateinit var item: NavPattern

    @EpoxyAttribute
    var patternName : String = ""

    @EpoxyAttribute
    var onItemClick: (NavPattern) -> Unit = {}

    /**
     * Called in place of onItemClick only when isEnabled is false and canNavigateWithPattern is
     * true.
     */
    @EpoxyAttribute
    var onUnAvailablePatternClick : (NavPattern) -> Unit = {}

    @EpoxyAttribute
    var onItemInfoClick: (NavPattern) -> Unit = {}

    @EpoxyAttribute
    @JvmField
    var isEnabled: Boolean = true

    @EpoxyAttribute
    @JvmField
    var canNavigateWithPattern : Boolean = false

    override fun getDefaultLayout(): Int = R.layout.item_pattern_selection

    override fun bind(holder: EpoxyPatternSelection) {
        super.bind(holder)
        iconResId?.let { holder.icon.setImageDrawable(AppCompatResources.getDrawable(holder.context, it)) }
        nameResId?.let { holder.title.setText(it) }
        // Reset first because the view may be recycled from a row where it was shown, and only the
        // not-navigable branch below makes it visible again.
        holder.ivIsAvailable.visibility = View.GONE
        // For example, isEnabled=false with canNavigateWithPattern=true sends taps to
        // onUnAvailablePatternClick. Every other pair, including canNavigateWithPattern=false,
        // sends them to onItemClick.
        if(!isEnabled && canNavigateWithPattern) {
            holder.cvPattern.setDebouncedOnClickListener {
                onUnAvailablePatternClick(item)
            }
        } else {
            holder.cvPattern.setDebouncedOnClickListener {
                onItemClick(item)
            }
        }
        holder.cvPattern.isSelected = isSelected

        holder.btnInfo.setDebouncedOnClickListener { onItemInfoClick(item) }

        // The defaults give a plain row with no overlay and black text. Both values are assigned
        // in every case, so a recycled view loses the overlay and color of an earlier item.
        var drawable : Drawable? = null
        var color : Int = ContextCompat.getColor(holder.context, R.color.widget_track_param_text_black)
        if (!isEnabled && canNavigateWithPattern) {
            drawable = AppCompatResources.getDrawable(holder.context, R.drawable.ic_pattern_field_required)
            color = ContextCompat.getColor(holder.title.context, R.color.colorSelriVelInactive)
        } else if(!canNavigateWithPattern) {
            drawable = AppCompatResources.getDrawable(holder.icon.context, R.drawable.ic_pattern_disabled)
            holder.ivIsAvailable.visibility = View.VISIBLE
        }
        holder.icon.foreground = drawable
        holder.title.setTextColor(color)

    }

    class EpoxyPatternSelection : BaseEpoxyHolder() {
        val icon by bind<ImageView>(R.id.icon)
        val title by bind<TextView>(R.id.title)
        val ivIsAvailable by bind<ImageView>(R.id.iv_is_available)
        val cvPattern by bind<CardView>(R.id.сl_pattern)
        val clPattern by bind<ViewGroup>(R.id.cl_main_layout)
        val btnInfo by bind<ImageButton>(R.id.btn_info)

    }
}
