/*
 * Holds a locale and a country read from one Firestore document; the constructor is private, so
 * fromDocument is the only way to build one.
 */
package com.alvorix.lanvilin.util.marketing

import com.google.firebase.firestore.DocumentSnapshot

class MarketingCountryEntity private constructor(
        val locale: String?,
        val country: String?) {

    companion object {
        /**
         * Either field comes back null when the document has no field of that name.
         */
        fun fromDocument(document: DocumentSnapshot): MarketingCountryEntity {
            return MarketingCountryEntity(
                    document.getString(DocumentFields.LOCALE),
                    document.getString(DocumentFields.COUNTRY)
            )
        }
    }

    private object DocumentFields {
        const val LOCALE = "locale"
        const val COUNTRY = "country"
    }
}
