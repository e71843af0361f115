/*
 * MVP contract for the offer screen: the presenter loads and likes products given a
 * ContentResolver, and the view receives a map from string keys to Int and Boolean pairs.
 */
package com.lanvilin.task_manager.offer.contract

import android.content.ContentResolver
import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.offer.model.Offer

interface OfferContract {
    interface View: MVPView {
        fun updateProductLike(mapping: Map<String, Pair<Int, Boolean>>)
    }

    interface Presenter: MVPPresenter<View> {
        fun requestProductData(resolver: ContentResolver)
        fun likeProduct(resolver: ContentResolver, offer: Offer)
    }
}
