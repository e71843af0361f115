/*
 * Streams three documents of the Firestore "support-config" collection as flows of DTOs, and each
 * flow emits again whenever its document changes. A missing document maps to a default-constructed
 * DTO, and the mapping runs on the injected dispatcher.
 */
package com.selrivel.data.firebase.source

import com.selrivel.data.firebase.dto.GetAsbConfigDto
import com.selrivel.data.firebase.dto.PageCategoriesDto
import com.selrivel.data.firebase.dto.SupportConfigDto
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.snapshots
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Passing a different dispatcher changes where the snapshot mapping runs, with Dispatchers.IO as
 * the default.
 */
class SupportConfigFirebaseDataSource(
    private val firestore: FirebaseFirestore,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    companion object {
        private const val COLLECTION_SUPPORT_CONFIG = "support-config"
        private const val DOCUMENT_SUPPORT_CONFIG = "configuration"
        private const val DOCUMENT_GET_ASB_CONFIG = "get_asb_config"
        private const val DOCUMENT_PAGE_CATEGORIES = "page_categories"
    }

    /**
     * The flow is cold: the snapshot listener starts when the flow is collected and is removed
     * when the collector is cancelled.
     */
    fun getSupportConfig(): Flow<SupportConfigDto> =
        firestore
            .collection(COLLECTION_SUPPORT_CONFIG)
            .document(DOCUMENT_SUPPORT_CONFIG)
            .snapshots()
            .map { snapshot -> snapshot.toObject(SupportConfigDto::class.java) ?: SupportConfigDto() }
            .flowOn(ioDispatcher)

    fun fetchGetAsbConfig(): Flow<GetAsbConfigDto> =
        firestore
            .collection(COLLECTION_SUPPORT_CONFIG)
            .document(DOCUMENT_GET_ASB_CONFIG)
            .snapshots()
            .map { snapshot -> snapshot.toObject(GetAsbConfigDto::class.java) ?: GetAsbConfigDto() }
            .flowOn(ioDispatcher)

    fun getPageCategories(): Flow<PageCategoriesDto> =
        firestore
            .collection(COLLECTION_SUPPORT_CONFIG)
            .document(DOCUMENT_PAGE_CATEGORIES)
            .snapshots()
            .map { snapshot -> snapshot.toObject(PageCategoriesDto::class.java) ?: PageCategoriesDto() }
            .flowOn(ioDispatcher)
}
