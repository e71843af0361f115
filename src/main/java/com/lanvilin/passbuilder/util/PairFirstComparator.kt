/*
 * Orders pairs by comparing their first values; non-pair arguments fail the cast.
 */
package com.lanvilin.passbuilder.util

class PairFirstComparator<T>() : Comparator<Any> {
    override fun compare(o1: Any, o2: Any) = compareValues(
        (o1 as Pair<Double, Any>).first, (o2 as Pair<Double, Any>).first)

}
