/*
 * Epoxy model for one navigation-pattern tile in pattern_layout. bind copies the icon, name,
 * selection and enabled state onto a PatternHolder and forwards clicks to patternClick. The icon
 * and name are only set when their resource ids are non-null; otherwise those views are left as
 * they are.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.alvorix.lanvilin.R

@Suppress("UnnecessaryAbstractClass")
@EpoxyModelClass(layout = R.layout.pattern_layout)
abstract class PatternModel : EpoxyModelWithHolder<PatternHolder>() {

    @EpoxyAttribute
    var bigIconResId: Int? = null

    @EpoxyAttribute
    var nameResId: Int? = null

    @EpoxyAttribute
    var patternName: String = ""

    @EpoxyAttribute
    var patternClick: View.OnClickListener? = null

    @JvmField
    @EpoxyAttribute
    var isSelected: Boolean = false

    @JvmField
    @EpoxyAttribute
    var isEnabled: Boolean = true

    @JvmField
    @EpoxyAttribute
    var canNavigateWithPattern: Boolean = false

    override fun bind(holder: PatternHolder) {
        super.bind(holder)
        bigIconResId?.let {
            holder.icon.setImageDrawable(
                AppCompatResources.getDrawable(
                    holder.icon.context,
                    it
                )
            )
        }
        nameResId?.let { holder.title.setText(it) }

        // Sets the container's selected state, which selector drawables in the layout can react
        // to.
        holder.llPattern.isSelected = isSelected

        // Both enabled branches pick the same black; only a disabled pattern (isEnabled false)
        // gets the inactive colour, whatever canNavigateWithPattern is.
        val textColor = ContextCompat.getColor(
            holder.title.context,
            when {
                canNavigateWithPattern && isEnabled -> R.color.widget_track_param_text_black
                isEnabled -> R.color.widget_track_param_text_black
                else -> R.color.colorSelriVelInactive
            }
        )

        holder.title.setTextColor(textColor)

        // isEnabled is checked when the tap happens, so a disabled tile still takes the click but
        // never passes it on to patternClick.
        holder.llPattern.setOnClickListener {
            if (isEnabled) {
                patternClick?.onClick(it)
            }
        }
    }
}
