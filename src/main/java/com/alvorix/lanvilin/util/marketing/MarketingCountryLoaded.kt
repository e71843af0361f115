/*
 * Callback that receives the whole list of entities once the collection read succeeds.
 */
package com.alvorix.lanvilin.util.marketing

interface MarketingCountryLoaded {
    fun onCountryLoad(countries: List<MarketingCountryEntity>)
}
