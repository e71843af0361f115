/*
 * A closed set of save-failure cases. Each one is a singleton object, so a when over them needs no
 * else branch.
 */
package com.lanvilin.task_manager.fields.headland

sealed class SaveHeadlandErrors {
    data object EmptyDistanceError : SaveHeadlandErrors()
    data object TooBigDistanceError : SaveHeadlandErrors()
    data object NameError : SaveHeadlandErrors()
    data object NotEnoughPointsError : SaveHeadlandErrors()
    data object InvalidHeadlandPolygon : SaveHeadlandErrors()
}
