/*
 * Reads every document of the target-marketing-country Firestore collection and converts each one
 * to a MarketingCountryEntity. It then hands the full list to the injected callback. On failure
 * the exception is only logged, so the callback is not called at all.
 */
package com.alvorix.lanvilin.util.marketing

import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.utils.CrashlyticsUtils

class TargetMarketingCountryRepository(
        val fireStore: FirebaseFirestore,
        val marketingCountryLoaded: MarketingCountryLoaded) {
    companion object {
        const val FIRESTORE_MARKETING_KEY = "target-marketing-country"
    }

    fun loadCountryList() {
        // Filled only inside the success listener, so it stays empty until the asynchronous get
        // completes.
        val countryArray = mutableListOf<MarketingCountryEntity>()

        fireStore
                .collection(FIRESTORE_MARKETING_KEY)
                .get()
                .addOnSuccessListener { documents ->
                    for (document in documents) {
                        countryArray.add(MarketingCountryEntity.fromDocument(document))
                    }

                    marketingCountryLoaded.onCountryLoad(countryArray)
                }
                .addOnFailureListener { exception ->
                    CrashlyticsUtils.logThrowable(exception)
                }
    }
}
