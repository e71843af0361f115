/*
 * Shows fields in a RecyclerView list, and each row has the field's name, its converted distance,
 * its area with the crop name and a geometry preview; the tapped field goes to the listener. Rows
 * are matched by foId, but their contents never count as unchanged, so each submitted list rebinds
 * every row that remains.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.core.extension.isValid
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.ItemSelectFieldBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.objects.response.CropEntity
import com.vividsolutions.jts.geom.MultiPolygon

class FieldListAdapter(
    private val context: Context,
    val clickListener: FieldClickListener
) : ListAdapter<FieldEntity, FieldListAdapter.FieldViewHolder>(FieldsDiff) {

    interface FieldClickListener {
        fun onFieldClick(fieldEntity: FieldEntity)
    }

    /**
     * Binds one row; the click handler it sets captures the bound entity, so each rebind replaces
     * it with the current field.
     */
    inner class FieldViewHolder(
        private val binding: ItemSelectFieldBinding,
        clickListener: FieldClickListener
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(fieldEntity: FieldEntity) {
            with(binding) {
                tvTrackItemName.text = fieldEntity.name
                // The distance is converted to the user's unit system before the negative and
                // small-value checks below are applied.
                val length = MetricConverter.getLength(context).toUserSystem(fieldEntity.distance)
                // A negative length clears the distance text. Values below 0.1 show as
                // "<0.1", so 0.04 becomes "<0.1" plus the unit.
                if (length >= 0.0) {
                    tvDistance.text = "${if (length >= 0.1) lanviLinHelper.getFloatFormat().format(length) else "<0.1"} " +
                            MetricConverter.getLength(context).unit
                } else {
                    tvDistance.text = ""
                }
                setDefaultFieldData(fieldEntity, tvAreaCropValue)
                drawFieldPreview(ivMapPreview, fieldEntity.geometry)
                root.setOnClickListener {
                    clickListener.onFieldClick(fieldEntity)
                }
            }
        }

        /**
         * A null geometry clears any pending Glide request and the image, so a recycled row does
         * not keep another field's preview. Otherwise a bitmap is built from the polygon on every
         * bind and loaded without disk caching, with field_2 shown until it is ready; nothing
         * loads when the context fails isValid.
         */
        private fun drawFieldPreview(
            imageView: ImageView,
            fieldPolygon: MultiPolygon?
        ) {
            if (fieldPolygon == null) {
                if (imageView.context.isValid) {
                    Glide.with(imageView.context).clear(imageView)
                }
                imageView.setImageDrawable(null)
            }
            fieldPolygon?.let { polygon ->
                val context: Context = imageView.context
                if (!context.isValid) {
                    return
                }
                Glide.with(context)
                    .load(GeometryToBitmapConverter.makeFieldAreaPreview(polygon))
                    .apply(
                        RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.field_2)
                    ).into(imageView)
            }
        }

        /**
         * Looks up the crop by the field's crop id through the content resolver on each bind and
         * writes "area - crop". When no crop is found, it falls back to the translated
         * culture_no_data text.
         */
        private fun setDefaultFieldData(current: FieldEntity, textView: TextView) {
            val crop: CropEntity? = CropDBHelper.getCropByFoId(context.contentResolver, current.getCropId())
            val areaStr = MetricConverter.getArea(context).toUserSystemStr(current.area)
            val cropName = crop?.name ?: context.getString(R.string.culture_no_data).translate()
            val areaCrop = String.format("%s - %s", areaStr, cropName)
            textView.text = areaCrop
        }
    }

    object FieldsDiff : DiffUtil.ItemCallback<FieldEntity>() {
        override fun areItemsTheSame(oldItem: FieldEntity, newItem: FieldEntity): Boolean {
            return oldItem.foId == newItem.foId
        }

        override fun areContentsTheSame(oldItem: FieldEntity, newItem: FieldEntity): Boolean {
            // Always false, so DiffUtil redraws matching rows on each update instead of comparing
            // their fields.
            return false
        }
    }

    /**
     * Inflating with attachToRoot false lets the row take layout params from the parent while
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder =
        FieldViewHolder(
            ItemSelectFieldBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            clickListener
        )

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
