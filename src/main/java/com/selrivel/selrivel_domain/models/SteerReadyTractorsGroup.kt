/*
 * Groups tractor models under a brand; an item's id defaults to -1 and its handshake may be null.
 */
package com.selrivel.selrivel_domain.models

data class SteerReadyTractorsGroup(
    val brand: String,
    val items: List<TractorsItem>
) {
    data class TractorsItem(
        val id: Long = -1,
        val brand: String,
        val model: String,
        val verified: Boolean,
        val handshake: Int?
    )
}
