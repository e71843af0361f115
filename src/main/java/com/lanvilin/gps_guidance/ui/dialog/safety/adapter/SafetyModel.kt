/*
 * Renders a safety row in one of three layouts chosen by safetyType: a bulleted point, a numbered
 * entry with an icon and expandable text, or plain text. Only numbered rows respond to taps, which
 * are passed to onMoreLessClick; they show the long text when showLong is true.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety.adapter

import android.text.Html
import android.view.View
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanvilin.gps_guidance.ui.dialog.safety.SafetyType
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R

@EpoxyModelClass
abstract class SafetyModel : EpoxyModelWithHolder<SafetyHolder>() {
    @EpoxyAttribute
    var safetyType: SafetyType? = null
    @EpoxyAttribute
    var safetyIcon: Int = -1
    @EpoxyAttribute
    var safetyTextShort: Int = -1
    @EpoxyAttribute
    var safetyTextLong: Int = -1
    @EpoxyAttribute
    var showLong: Boolean = false
    @EpoxyAttribute
    var safetyNumber: Int = 0
    @EpoxyAttribute
    var onMoreLessClick: View.OnClickListener? = null


    override fun bind(holder: SafetyHolder) {
        super.bind(holder)

        // Each branch sets every view's visibility and the click listener, because a recycled view
        // keeps whatever a previous row of another type left on it.
        when (safetyType) {
            SafetyType.POINT -> {
                holder.ivPointList.visibility = View.VISIBLE
                holder.tvSafetyNumber.visibility = View.GONE
                holder.ivSafetyIcon.visibility = View.GONE
                holder.tvSafetyText.setText(safetyTextShort)
                // Cleared so that a view reused from a numbered row does not keep its tap handler.
                holder.tvSafetyText.setOnClickListener(null)
            }
            SafetyType.NUMBER -> {
                holder.ivPointList.visibility = View.GONE
                holder.tvSafetyNumber.visibility = View.VISIBLE
                holder.ivSafetyIcon.visibility = View.VISIBLE
                holder.tvSafetyNumber.text = "${safetyNumber}."
                holder.ivSafetyIcon.setImageDrawable(ContextCompat.getDrawable(holder.ivSafetyIcon.context, safetyIcon))
                // This first setText is required, because the next step reads the resolved string
                // back from the view in order to translate it.
                holder.tvSafetyText.setText(if (showLong) safetyTextLong else safetyTextShort)

                // Append an underlined "more"/"less" toggle after the translated text
                val moreLess = translate(holder.tvSafetyText.context.getString(if (showLong) R.string.less else R.string.more))
                // With showLong false, the view ends up as the translated short text followed by
                // the underlined, black, translated R.string.more text; with showLong true, it
                // shows the long text followed by R.string.less.
                holder.tvSafetyText.setText(Html.fromHtml(translate(holder.tvSafetyText.text.toString()) + "<u> <font color=\"black\">" + moreLess + "</font></u>"))
                holder.tvSafetyText.setOnClickListener {
                    onMoreLessClick?.onClick(it)
                }
            }
            SafetyType.GENERAL -> {
                holder.ivPointList.visibility = View.GONE
                holder.tvSafetyNumber.visibility = View.GONE
                holder.ivSafetyIcon.visibility = View.GONE
                holder.tvSafetyText.setText(safetyTextShort)
                holder.tvSafetyText.setOnClickListener(null)
            }
            null -> {}
        }
    }

}
