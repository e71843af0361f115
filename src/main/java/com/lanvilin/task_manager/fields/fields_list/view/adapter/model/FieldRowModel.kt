/*
 * Epoxy model for one field card. bind copies the name, info text, selection state and validity
 * warning into the holder's views, loads a preview image and wires the click handlers, and unbind
 * clears those handlers. The preview is drawn from the polygon and crop colour through
 * GeometryToBitmapConverter when a polygon is set; otherwise a static drawable is loaded. Both
 * paths go through Glide with disk caching off. Row clicks and popup menu clicks only call the
 * callback attributes, so the caller performs every action.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter.model

import android.graphics.Color
import android.widget.PopupMenu
import androidx.annotation.ColorInt
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.lanvilin.task_manager.fields.fields_list.view.adapter.holder.FieldRowHolder
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.disposables.CompositeDisposable

@EpoxyModelClass(layout = R.layout.item_field_cards_view)
abstract class FieldRowModel :
    EpoxyModelWithHolder<FieldRowHolder>() {

    @EpoxyAttribute
    var onRowClicked: (() -> Unit)? = null

    @EpoxyAttribute
    var onDeleteClicked: (() -> Unit)? = null

    @EpoxyAttribute
    var showCheckBox: Boolean = false

    @EpoxyAttribute
    var selectedItem: Boolean = false

    @EpoxyAttribute
    var fieldName: String = ""

    @EpoxyAttribute
    var fieldInfo: String = ""

    @JvmField
    @EpoxyAttribute
    var fieldPolygon: MultiPolygon? = null

    @EpoxyAttribute
    var fieldPreviewUrl: String = ""

    @EpoxyAttribute
    var fieldGeometryValid: Boolean = true

    @ColorInt
    @EpoxyAttribute
    var cropColor: Int = Color.GRAY

    private val disposables = CompositeDisposable()

    override fun bind(holder: FieldRowHolder) {
        holder.tvFieldName.text = fieldName
        holder.tvFieldInfo.text = fieldInfo
        holder.cvFieldRow.setOnClickListener { onRowClicked?.invoke() }

        // The checkbox and the overflow icon never show together. With showCheckBox true the
        // checkbox is visible and the icon is gone; with false it is the other way round.
        holder.cbSelectField.isVisible = showCheckBox
        holder.ivMenu.isVisible = !showCheckBox
        holder.cbSelectField.isChecked = selectedItem

        showFieldPreview(holder)
        // The warning icon is shown only when fieldGeometryValid is false.
        holder.ivFieldWarning.isGone = fieldGeometryValid

        // The popup is rebuilt on every click from menu_delete_field. Each item's title is passed
        // through translate before the popup is shown.
        holder.ivMenu.setOnClickListener {
            val popupMenu = PopupMenu(it.context, it)
            popupMenu.menuInflater.inflate(R.menu.menu_delete_field, popupMenu.menu)

            for (i in 0 until popupMenu.menu.size()) {
                val menuItem = popupMenu.menu.getItem(i)
                menuItem.title = menuItem.title.toString().translate()
            }

            // Any item chosen from this popup calls onDeleteClicked. Returning true marks the
            // click as handled.
            popupMenu.setOnMenuItemClickListener {
                onDeleteClicked?.invoke()
                true
            }
            popupMenu.show()
        }
    }

    /**
     * Clears the listeners so a recycled holder no longer calls this model's lambdas.
     */
    override fun unbind(holder: FieldRowHolder) {
        disposables.dispose()
        holder.cvFieldRow.setOnClickListener(null)
        holder.cbSelectField.setOnCheckedChangeListener(null)
        holder.ivMenu.setOnClickListener(null)
    }

    private fun showFieldPreview(holder: FieldRowHolder) {
        if (fieldPolygon != null) {
            drawFieldPreview(holder)
        } else {
            drawPlaceholder(holder)
        }
    }

    /**
     * fieldPolygon is read again through let because it is a mutable var. If it is null here,
     * nothing is loaded.
     */
    private fun drawFieldPreview(holder: FieldRowHolder) {
        fieldPolygon?.let { multiPolygon ->
            with(holder.ivFieldPreview.context) {
                // When isValid is false for the view's context, the method returns before
                // Glide.with is called, so nothing is loaded.
                if (!isValid) return

                // The generated image is not cached on disk, and field_2 is shown until the load
                // finishes.
                Glide.with(this)
                    .load(GeometryToBitmapConverter.makeFieldAreaPreview(multiPolygon, cropColor))
                    .apply(
                        diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.field_2)
                    )
                    .into(holder.ivFieldPreview)
            }
        }
    }

    /**
     * The static drawable goes through Glide, like the polygon preview. Glide.into then replaces
     * any earlier request still targeting this recycled ImageView.
     */
    private fun drawPlaceholder(holder: FieldRowHolder) {
        with(holder.ivFieldPreview.context) {
            if (!isValid) return

            Glide.with(this)
                .load(R.drawable.field_2)
                .apply(
                    diskCacheStrategyOf(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.field_2)
                )
                .into(holder.ivFieldPreview)
        }
    }
}
