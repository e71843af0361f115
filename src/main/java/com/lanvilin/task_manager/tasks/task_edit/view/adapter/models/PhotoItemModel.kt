/*
 * Epoxy model for one photo thumbnail. It loads imageUrl through Glide when set, otherwise it
 * decodes the locally stored file named by imageName. The image is center-cropped with a
 * placeholder, and taps are forwarded to onPhotoClick.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.graphics.BitmapFactory
import android.view.View

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.holder.PhotoHolder
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R

@EpoxyModelClass(layout = R.layout.task_photo_item)
abstract class PhotoItemModel : EpoxyModelWithHolder<PhotoHolder>() {

    @EpoxyAttribute
    var imageName: String? = null

    @EpoxyAttribute
    var imageUrl: String? = null

    @EpoxyAttribute
    @JvmField
    var isGeoJson = false

    @EpoxyAttribute
    var onPhotoClick: View.OnClickListener? = null

    override fun bind(holder: PhotoHolder) {
        super.bind(holder)

        // Runs for any non-null URL, so an empty URL starts this load and then the fallback below.
        // The fallback's load then replaces this one in the view.
        imageUrl?.let {
            Glide.with(holder.ivPhotoHolder.context)
                .load(it)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_photo_placeholder)
                        .centerCrop()
                )
                .into(holder.ivPhotoHolder)
        }

        // No remote URL: fall back to the locally stored attachment file
        if (imageUrl.isNullOrEmpty() && imageName != null) {
            Glide.with(holder.ivPhotoHolder.context)
                .load(BitmapFactory.decodeFile(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + imageName))
                .apply(RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_photo_placeholder)
                    .centerCrop()
                )
                .into(holder.ivPhotoHolder)
        }

        // The lambda reads onPhotoClick when tapped, so a null callback makes the tap do nothing.
        holder.ivPhotoHolder.setOnClickListener { view ->
            onPhotoClick?.onClick(view)
        }
    }


}
