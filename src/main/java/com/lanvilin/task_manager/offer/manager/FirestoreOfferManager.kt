/*
 * Stores per-product like counts in a Firestore collection and exposes reads and updates as RxJava
 * Singles. Construction starts an email sign-in and pushes its result to a BehaviorSubject. Each
 * request checks for a signed-in user and fails at once if sign-in has not completed. Successful
 * reads and updates also refresh rateMap, an in-memory map from product id to count, and the
 * update calls emit that map in full.
 */
package com.lanvilin.task_manager.offer.manager

import com.lanvilin.task_manager.offer.model.Offer
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

class FirestoreOfferManager {

    /**
     * This is set only by a successful sign-in and stays null until then, which makes every
     * request fail.
     */
    private var user: FirebaseUser? = null
    private val fireStore = FirebaseFirestore.getInstance()
    private val fireAuth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * parseData replaces this map as a whole and updateMap patches one entry at a time; the update
     * methods emit this same map.
     */
    private var rateMap = HashMap<String, Int>()

    /**
     * The BehaviorSubject replays the latest sign-in result, so subscribers that arrive after
     * sign-in finishes still receive true or false.
     */
    private val authSubject = BehaviorSubject.create<Boolean>()

    init {
        authenticate()
    }

    fun subscribeToAuthStatus(): Observable<Boolean> {
        return authSubject
    }

    private fun authenticate() {
        // Sign-in runs only when no user is held, and init is the only caller.
        if (user == null) {
            fireAuth.signInWithEmailAndPassword(LOGIN, PASSWORD).addOnCompleteListener {
                if (it.isSuccessful) {
                    user = fireAuth.currentUser
                    authSubject.onNext(true)
                } else {
                    CrashlyticsUtils.logThrowable(it.exception!!)
                    authSubject.onNext(false)
                }
            }
        }
    }

    fun requestLikesForOffers(): Single<Map<String, Int>> {
        return if (user != null) {
            // Bridges the Firestore task callbacks into the Single: on success every document in
            // the collection is parsed, and on failure the exception is passed through.
            Single.create { publisher ->
                val task = fireStore.collection(PRODUCT_TABLE_NAME).get()
                task
                        .addOnSuccessListener {
                            publisher.onSuccess(parseData(it))
                        }
                        .addOnFailureListener {
                            publisher.onError(it)
                        }
            }
        } else {
            Single.error(IllegalStateException("You mast call authenticate method first"))
        }
    }

    fun increaseLikeValue(offer: Offer): Single<Map<String, Int>> {
        return if (user != null) {
            Single.create { publisher ->
                val document = fireStore.collection(PRODUCT_TABLE_NAME).document(offer.id)
                // The transaction reads and then writes the same document, and Firestore reruns
                // the function if that document changes concurrently, so a parallel like is not
                // lost.
                val task = fireStore.runTransaction { transaction ->
                    var currentLikeCount = likeCount(transaction.get(document))
                    // A missing count (-1) aborts the transaction, so liking a product that has no
                    // stored count fails instead of creating one. Otherwise a count of 4 becomes 5
                    // and the whole ProductRate is written back.
                    if (currentLikeCount > -1) {
                        currentLikeCount++
                        transaction.set(document, ProductRate(offer.id, currentLikeCount))
                    } else {
                        throw IllegalStateException("Value cannot be -1")
                    }
                    // The lambda's last value becomes the task result that is handed to the
                    // success listener.
                    currentLikeCount
                }
                // On success the cache is updated with the new count before the full map is
                // emitted, so the emitted map already includes this change.
                task
                        .addOnSuccessListener { currentLikeCount ->
                            updateMap(offer.id, currentLikeCount)
                            publisher.onSuccess(rateMap)
                        }
                        .addOnFailureListener {
                            publisher.onError(it)
                        }
            }
        } else {
            Single.error(IllegalStateException("You mast call authenticate method first"))
        }
    }

    // -1 when the document holds no like count
    private fun likeCount(document: DocumentSnapshot): Int =
            document.data?.get(PRODUCT_LIKE_KEY)?.toString()?.toInt() ?: -1

    fun decreaseLikeValue(offer: Offer): Single<Map<String, Int>> {
        return if (user != null) {
            Single.create { publisher ->
                val document = fireStore.collection(PRODUCT_TABLE_NAME).document(offer.id)
                val task = fireStore.runTransaction { transaction ->
                    var currentLikeCount = likeCount(transaction.get(document))
                    // Unlike the increase path, a missing count is accepted here: -1 drops to -2
                    // and is clamped to 0, so a document with zero likes is written. A count of 0
                    // likewise stays at 0.
                    currentLikeCount--
                    if (currentLikeCount < 0) currentLikeCount = 0
                    // set overwrites the document with both the id and countLike fields, which
                    // match the keys that fromDocumentSnapshot reads back.
                    transaction.set(document, ProductRate(offer.id, currentLikeCount))
                    currentLikeCount
                }
                task
                        .addOnSuccessListener { currentLikeCount ->
                            updateMap(offer.id, currentLikeCount)
                            publisher.onSuccess(rateMap)
                        }
                        .addOnFailureListener {
                            publisher.onError(it)
                        }
            }
        } else {
            Single.error(IllegalStateException("You mast call authenticate method first"))
        }
    }

    private fun updateMap(id: String, likeCount: Int) {
        rateMap[id] = likeCount
    }

    private fun parseData(querySnapshot: QuerySnapshot): Map<String, Int> {
        val map = HashMap<String, Int>()
        // Keys come from each document's id field, not from the document name. Documents without
        // that field share the empty key, and a later duplicate overwrites an earlier one.
        querySnapshot.documents.forEach {
            val rate = ProductRate.fromDocumentSnapshot(it)
            map[rate.id] = rate.countLike
        }
        // Replacing the cache here drops any counts recorded by updateMap that this query did not
        // return.
        rateMap = map
        return map
    }

    data class ProductRate(val id: String, val countLike: Int) {
        companion object {
            fun fromDocumentSnapshot(document: DocumentSnapshot): ProductRate {
                // A missing count defaults to 99 here, unlike likeCount, which returns -1.
                val amountLikes = document.data?.get(PRODUCT_LIKE_KEY)?.toString()?.toInt() ?: DEFAULT_LIKE_VALUE
                // An id field that is absent or not a string yields an empty id.
                val id = document.data?.get(PRODUCT_ID_KEY) as? String ?: ""
                return ProductRate(id, amountLikes)
            }
        }
    }

    companion object {
        private const val PRODUCT_TABLE_NAME = "billing_product_rates"
        private const val PRODUCT_LIKE_KEY = "countLike"
        private const val PRODUCT_ID_KEY = "id"
        private const val DEFAULT_LIKE_VALUE = 99
        private const val LOGIN = "offers@demo.example"
        private const val PASSWORD = "PASSWORD_PLACEHOLDER"
    }
}
