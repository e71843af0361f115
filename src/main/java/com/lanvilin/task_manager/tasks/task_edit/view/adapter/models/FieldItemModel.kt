/*
 * Renders one field row of the task edit list through Epoxy: bind copies the attributes into
 * FieldItemHolder's views to show the name, a progress-over-area line or a deleted label, a
 * selection marker and a check icon once the field is recorded. The preview image is drawn from
 * fieldPolygon in the given color, or a fixed drawable is shown instead. Menu-button clicks send
 * fieldId to onFieldActionClick and row clicks are forwarded to onFieldClick. Both listeners read
 * their callback at click time, so a null callback makes the click do nothing.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.task_manager.core.extension.textColor
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.FieldItemHolder
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.MultiPolygon

import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = R.layout.task_field_item)
abstract class FieldItemModel : EpoxyModelWithHolder<FieldItemHolder>() {

    @JvmField
    @EpoxyAttribute
    var fieldPolygon: MultiPolygon? = null
    @JvmField
    @EpoxyAttribute
    var isSelected = false
    /**
     * Replaces the progress line with the deleted label in the delete color and keeps the row from
     * counting as recorded.
     */
    @JvmField
    @EpoxyAttribute
    var isDeleted = false

    @EpoxyAttribute
    var onFieldActionClick: OnFieldActionClick? = null

    @EpoxyAttribute
    var onFieldClick: View.OnClickListener? = null

    @EpoxyAttribute
    var fieldId: Int = -1

    @EpoxyAttribute
    var fieldName: String = ""

    @EpoxyAttribute
    var fieldPreviewUrl: String = ""

    @EpoxyAttribute
    var fieldArea: Double = 0.0

    /**
     * Compared with fieldArea to decide the recorded state. Both values are formatted by
     * MetricConverter's area converter, progress in short form and area in full.
     */
    @EpoxyAttribute
    var fieldProgress: Double = 0.0

    /**
     * Passed to GeometryToBitmapConverter as the color of the drawn polygon preview.
     */
    @ColorInt
    @EpoxyAttribute
    var color: Int = Color.GRAY

    private val disposables = CompositeDisposable()

    @SuppressLint("SetTextI18n")
    override fun bind(holder: FieldItemHolder) {
        super.bind(holder)

        holder.tvFieldName.text = fieldName

        if (isDeleted.not()) {
            // Produces "<progress> / <area>". For example, progress 2.5 and area 10.0 are each
            // converted to the user's unit system and joined by " / ".
            holder.tvFieldProgress.text = String.format(
                "%s / %s",
                MetricConverter.getArea(holder.tvFieldProgress.context).toUserSystemShort(fieldProgress),
                MetricConverter.getArea(holder.tvFieldProgress.context).toUserSystemStr(fieldArea)
            )
        } else {
            holder.tvFieldProgress.setText(R.string.deleted)
            // The delete color is set only here. The later textColor call is skipped for deleted
            // rows so that it does not overwrite this color.
            holder.tvFieldProgress.setTextColor(
                holder.tvFieldProgress.context
                    .resources
                    .getColor(R.color.delete_color)
            )
        }


        showFieldPreview(holder)

        holder.btnTaskFieldMenu.setOnClickListener { view ->
            onFieldActionClick?.onShowPopupView(view, fieldId)
        }

        holder.vIsFieldSelected.visibility = if (isSelected) View.VISIBLE else View.GONE

        holder.rlTaskField.setOnClickListener { view ->
            onFieldClick?.onClick(view)
        }

        // For a field that is not deleted, progress equal to or above the area counts as recorded.
        // With both left at 0.0, the field counts as recorded.
        val isRecorded = isDeleted.not() && fieldProgress >= fieldArea

        val textColorRes = if (isRecorded) R.color.black else R.color.task_secondary_text_color
        // Passing 0 removes the end drawable, so a recycled view that showed the check loses it.
        // For example, 9.9 of 10.0 gives the secondary color and no icon, while 10.0 of 10.0 gives
        // black and the check.
        val recordedIcon = if (isRecorded) R.drawable.ic_black_check else 0

        if (isDeleted.not()) holder.tvFieldProgress.textColor(textColorRes)
        holder.tvFieldProgress.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, recordedIcon, 0)
    }

    override fun unbind(holder: FieldItemHolder) {
        super.unbind(holder)
        disposables.dispose()
    }

    private fun showFieldPreview(holder: FieldItemHolder) {
        drawFieldPreview(holder)
    }

    private fun drawFieldPreview(holder: FieldItemHolder) {
        // With a null polygon the placeholder is loaded instead.
        fieldPolygon?.let {
            val ctx = holder.ivFieldPreview.context
            // When the view's context fails isValid, no load starts and the view keeps whatever
            // image it already had.
            if (!ctx.isValid) return

            Glide.with(ctx)
                .load(GeometryToBitmapConverter.makeFieldAreaPreview(it, color))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .into(holder.ivFieldPreview)
        } ?: drawPlaceholder(holder)
    }

    private fun drawPlaceholder(holder: FieldItemHolder) {

        val ctx = holder.ivFieldPreview.context
        if (!ctx.isValid) return

        Glide.with(ctx)
            .load(R.drawable.field_2)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.field_2))
            .into(holder.ivFieldPreview)
    }

}
