/*
 * Loads like data for offers and toggles the current user's like. Each result reaches the view as
 * a map from offer id to a pair of the manager's value and the user's own liked flag.
 * requestProductData reacts to auth status, fetches likes and joins in the locally stored flags.
 * likeProduct picks increase or decrease from the stored flag, then saves the new flag and
 * refreshes the view. Both subscriptions go into the inherited disposables, and errors are only
 * logged.
 */
package com.lanvilin.task_manager.offer.presenter

import android.content.ContentResolver
import com.lanvilin.gps_guidance.presenter.BasePresenter
import com.lanvilin.task_manager.offer.contract.OfferContract
import com.lanvilin.task_manager.offer.manager.FirestoreOfferManager
import com.lanvilin.task_manager.offer.model.Offer
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OffersPresenter : BasePresenter<OfferContract.View>(), OfferContract.Presenter {

    private val offerManager = FirestoreOfferManager()

    override fun requestProductData(contentResolver: ContentResolver) {
        disposables.add(
            offerManager.subscribeToAuthStatus()
                .filter { it }
                .switchMapSingle {
                    offerManager.requestLikesForOffers()
                }
                .subscribeOn(Schedulers.io())
                .map { likeDataMap ->
                    val currentUser = UserDBHelper.getCurrentUser(contentResolver)
                    likeDataMap.map {
                        // Example: with the value v for "market_rtk_base_station" and a stored
                        // like, the entry becomes ("market_rtk_base_station", (v, true)).
                        it.key to Pair(
                            first = it.value,
                            second = currentUser.isUserLikeOffer(contentResolver, it.key)
                        )
                    }.toMap()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.updateProductLike(it)
                }, {
                    // onError ends this stream, so auth changes after an error trigger no further
                    // fetches.
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    override fun likeProduct(contentResolver: ContentResolver, offer: Offer) {
        val currentUser = UserDBHelper.getCurrentUser(contentResolver)
        // The flag is read before the request, and it decides both the direction of the call and
        // the value saved afterwards.
        val userLikeOffer = currentUser.isUserLikeOffer(contentResolver, offer.id)

        val updateSingle =
            if (userLikeOffer)
                offerManager.decreaseLikeValue(offer)
            else
                offerManager.increaseLikeValue(offer)

        disposables.add(updateSingle.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The local flag is written only after the manager's update succeeds: 0 after an
                // unlike, 1 after a like.
                currentUser.saveUpdatePropertyValue(
                    contentResolver,
                    offer.id,
                    if (userLikeOffer) 0 else 1
                )
                val resultMap = it.map {offerId ->
                    offerId.key to Pair(
                        first = offerId.value,
                        second = currentUser.isUserLikeOffer(contentResolver, offerId.key)
                    )
                }.toMap()
                mvpView?.updateProductLike(resultMap)
            }, {
                CrashlyticsUtils.logThrowable(it)
            })
        )
    }
}
