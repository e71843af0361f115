/*
 * Declares a repository that streams lists of SteerReadyRef as a Flow.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.SteerReadyRef
import kotlinx.coroutines.flow.Flow

interface SteerReadyRefProfileRepository: FirebaseRepository {
    fun getSteerReadyRef(): Flow<List<SteerReadyRef>>
}
