/*
 * Builds an Epoxy group that holds one carousel of attachment items. Each attachment becomes a
 * GeoJsonItemModel_ if it is flagged as GeoJSON, otherwise a PhotoItemModel_, and is keyed by its
 * foId. Clicks on either kind call onAttachmentClick with the id, the name and whether the
 * attachment is GeoJSON.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import android.view.View

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelGroup
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity

class PhotosCarouselModelGroup(
    photos: List<DocumentAttachmentEntity>,
    click: OnTaskParameterClick?
) : EpoxyModelGroup(R.layout.task_fields_holder, buildModels(photos, click)) {

    companion object {
        /**
         * Lives in the companion object because its result is needed as a superclass constructor
         * argument, before any instance exists.
         */
        private fun buildModels(
            photos: List<DocumentAttachmentEntity>,
            click: OnTaskParameterClick?
        ): List<EpoxyModel<*>> {
            // models collects the carousel items, while childModels holds what the group itself
            // contains.
            val models = mutableListOf<EpoxyModel<*>>()

            val childModels = mutableListOf<EpoxyModel<*>>()

            photos.forEach {

                if (it.isGeoJson) {
                    val geoJsonModel = GeoJsonItemModel_()
                        .id(it.foId)
                        .fileName(it.name)
                        .onItemClick(View.OnClickListener { view ->
                            click?.onAttachmentClick(it.foId, it.name, true)
                        })

                    models.add(geoJsonModel)
                }
                else {
                    val model = PhotoItemModel_()
                        .id(it.foId)
                        .imageUrl(it.url)
                        .imageName(it.name)
                        .onPhotoClick(View.OnClickListener { view ->
                            click?.onAttachmentClick(it.foId, it.name, false)
                        })

                    models.add(model)
                }
            }

            // This carousel is the group's only child. An empty photos list yields a carousel with
            // no items.
            childModels.add(
                FieldCarouselModel_()
                    .id("photos")
                    .models(models)
                    .paddingDp(16)
            )

            return childModels
        }
    }

}
