/*
 * Adapts a data source of reference-book DTOs to the domain's tractor-model operations, running
 * every call on an injected dispatcher (IO by default). Reads map each DTO to a domain item, while
 * create and update build a RefBookDTO from their arguments and hand it to the source. No mutable
 * state is shared, so calls need no order.
 */
package com.example.data.repository.impl

import android.util.Log
import com.selrivel.data.model.RefBookDTO
import com.selrivel.data.model.toDomain
import com.selrivel.data.network.source.SteerReadyTractorsDataSource
import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup
import com.selrivel.selrivel_domain.repository.SteerReadyTractorsRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SteerReadyTractorsRepositoryImpl(
    val dataSource: SteerReadyTractorsDataSource,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : SteerReadyTractorsRepository {

    // GET: Отримуємо весь список
    override suspend fun getTractorsList(): List<SteerReadyTractorsGroup.TractorsItem> =
        withContext(dispatcher) {
            // Both the fetch and the mapping run inside withContext, so the conversion also
            // happens on the dispatcher.
            val list = dataSource.getAllRefBooks()
            list.map { it.toDomain() }
        }

    // CREATE: Додаємо і повертаємо ID нового рядка
    override suspend fun addTractorModel(
        brand: String,
        model: String,
        handshake: Int?,
        isVerified: Boolean
    ): Long =
        withContext(dispatcher) {
            // The id is omitted, so the constructor's default is used and the stored id must come
            // from the source's reply.
            val newRecord = RefBookDTO(
                brand = brand,
                model = model,
                verified = isVerified,
                handshake = handshake
            )
            val created = dataSource.createRefBook(newRecord)
            Log.d("SteerReadyTractorsDataSourceImpl", created.toString())
            // Returns the id of the record the source sent back, not of newRecord.
            created.id
        }

    // DELETE: Видаляємо
    override suspend fun deleteTractorModel(id: Long) =
        withContext(dispatcher) {
            // The expression body returns whatever deleteRefBook returns.
            dataSource.deleteRefBook(id)
        }

    override suspend fun updateTractorModel(
        id: Long,
        brand: String,
        newModel: String,
        newHandshake: Int?,
        isVerified: Boolean
    ) {
        withContext(dispatcher) {
            // Passing id lets the source target an existing record, and every other field is
            // replaced with the given values.
            val updated = RefBookDTO(
                id = id,
                brand = brand,
                model = newModel,
                verified = isVerified,
                handshake = newHandshake
            )
            dataSource.updateRefBook(updated)
            Log.d("SteerReadyTractorsDataSourceImpl", Unit.toString())
        }
    }
}
