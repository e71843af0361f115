/*
 * Wraps the task_fields_holder layout around one carousel model. The companion builds that model
 * before the group exists, because the superclass call needs the model list as an argument.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter.models

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelGroup
import com.lanvilin.task_manager.tasks.task_edit.widget.OnFieldActionClick
import com.lanvilin.task_manager.tasks.task_edit.widget.OnTaskParameterClick
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity

@Suppress("DEPRECATION")
@Deprecated("Use FieldCarousel")
class FieldCarouselModelGroup(
        taskDate: String,
        fields: List<FieldEntity>,
        onFieldActionClick: OnFieldActionClick?,
        onTaskParameterClick: OnTaskParameterClick?
) : EpoxyModelGroup(R.layout.task_fields_holder, buildModels(taskDate, fields, onFieldActionClick, onTaskParameterClick)) {

    /**
     * The builder sits in a companion so it can run inside the superclass constructor call, where
     * instance members cannot yet be used.
     */
    companion object {

        // Builds a single carousel with no field models inside.
        private fun buildModels(
                taskDate: String,
                fields: List<FieldEntity>,
                onFieldActionClick: OnFieldActionClick?,
                onTaskParameterClick: OnTaskParameterClick?
        ): List<EpoxyModel<*>> {
            val models: MutableList<EpoxyModel<*>> = mutableListOf()
            // The fixed id "fields" lets Epoxy match this carousel across rebuilds, and paddingDp
            // applies ten dp to every side.
            val carouselModel = FieldCarouselModel_()
                    .id("fields")
                    .models(models)
                    .paddingDp(10)

            return mutableListOf(carouselModel)
        }
    }
}
