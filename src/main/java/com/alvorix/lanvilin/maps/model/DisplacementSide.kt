package com.alvorix.lanvilin.maps.model

/**
 * value is passed as the side argument of DisplacementParameters; CENTER draws no offset.
 */
enum class DisplacementSide(val value: Int) {
    CENTER(0), RIGHT(1), LEFT(-1);
}
