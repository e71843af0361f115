/*
 * Builds the Firebase-backed repositories by creating a data source from a Firebase singleton and
 * wrapping it in the matching Impl class. FirebaseFirestore.getInstance() and
 * FirebaseStorage.getInstance() use the default FirebaseApp, so Firebase must be initialised
 * before any of these functions run. They are extensions on SelrivelDataFactory so that its create
 * method can call them, but they read none of its state.
 */
package com.selrivel.data.repository.factory

import com.selrivel.data.firebase.source.FirmwareFileFirebaseDataSource
import com.selrivel.data.firebase.source.FirmwarePackFirebaseDataSource
import com.selrivel.data.firebase.source.SteerReadyRefFirebaseDataSource
import com.selrivel.data.firebase.source.SupportConfigFirebaseDataSource
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.FirmwareFileRepository
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.data.repository.SteerReadyRefProfileRepository
import com.selrivel.data.repository.SupportConfigRepository
import com.selrivel.data.repository.impl.FirmwareFileRepositoryImpl
import com.selrivel.data.repository.impl.FirmwarePackRepositoryImpl
import com.selrivel.data.repository.impl.SteerReadyRefProfileRepositoryImpl
import com.selrivel.data.repository.impl.SupportConfigRepositoryImpl
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The Dispatchers.IO default only applies to direct callers; SelrivelDataFactory.create always
 * passes its own dispatcher, which goes to both the data source and the repository.
 */
fun SelrivelDataFactory.createFirmwarePackRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): FirmwarePackRepository {
    val source = FirmwarePackFirebaseDataSource(
        firestore = FirebaseFirestore.getInstance(),
        ioDispatcher = ioDispatcher,
    )
    return FirmwarePackRepositoryImpl(
        dataSource = source,
        ioDispatcher = ioDispatcher,
    )
}

fun SelrivelDataFactory.createFirmwareFileRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): FirmwareFileRepository {
    // Firmware files come from Firebase Storage, while the other three repositories here read from
    // Firestore.
    val source = FirmwareFileFirebaseDataSource(
        firebaseStorage = FirebaseStorage.getInstance(),
        ioDispatcher = ioDispatcher,
    )
    return FirmwareFileRepositoryImpl(
        dataSource = source,
        ioDispatcher = ioDispatcher,
    )
}

fun SelrivelDataFactory.createSupportConfigRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): SupportConfigRepository {
    val source = SupportConfigFirebaseDataSource(
        firestore = FirebaseFirestore.getInstance(),
        ioDispatcher = ioDispatcher,
    )
    return SupportConfigRepositoryImpl(
        dataSource = source,
        ioDispatcher = ioDispatcher,
    )
}

fun SelrivelDataFactory.createSteerReadyRefRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): SteerReadyRefProfileRepository {
    val source = SteerReadyRefFirebaseDataSource(
        firestore = FirebaseFirestore.getInstance(),
        ioDispatcher = ioDispatcher,
    )
    // Unlike the other three functions, the dispatcher reaches only the data source here, because
    // this Impl takes no dispatcher argument.
    return SteerReadyRefProfileRepositoryImpl(
        dataSource = source,
    )
}
