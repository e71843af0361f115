/*
 * Wraps a view model as a (FieldEntity) -> Unit function that calls postField on it.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.alvorix.lanvilin.db.entity.FieldEntity

import kotlin.jvm.internal.FunctionReferenceImpl

private class PostFieldFunctionReference(viewModel: Any) :
    FunctionReferenceImpl(1, viewModel, TrackParamsViewModel::class.java, "postField",
        "postField(Lcom/alvorix/lanvilin/db/entity/FieldEntity;)V", 0), (FieldEntity) -> Unit {
    /**
     * The receiver is stored as Any, so passing anything other than a TrackParamsViewModel fails
     * with a ClassCastException here.
     */
    override fun invoke(fieldEntity: FieldEntity) {
        (this.receiver as TrackParamsViewModel).postField(fieldEntity)
    }
}
