/*
 * Extension functions on SelrivelDataFactory build the database and NTRIP repositories. The two
 * database repositories take their DAO from SelrivelDatabase.getInstance with the given context.
 * The NTRIP repositories wrap a new data source on each call. Every creator takes an I/O
 * dispatcher that defaults to Dispatchers.IO.
 */
package com.selrivel.data.repository.factory

import android.content.Context
import com.selrivel.data.db.SelrivelDatabase
import com.selrivel.data.ntrip_client.MountpointNtripDataSource
import com.selrivel.data.ntrip_client.SourcetableNtripDataSource
import com.selrivel.data.repository.NtripMountpointRepository
import com.selrivel.data.repository.NtripProviderRepository
import com.selrivel.data.repository.NtripSourcetableRepository
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.StaticPositionRepository
import com.selrivel.data.repository.impl.NtripMountpointRepositoryImpl
import com.selrivel.data.repository.impl.NtripProviderRepositoryImpl
import com.selrivel.data.repository.impl.NtripSourcetableRepositoryImpl
import com.selrivel.data.repository.impl.StaticPositionRepositoryImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher goes to the repository, which runs each DAO call on it.
 */
fun SelrivelDataFactory.createNtripProviderRepository(
    context: Context,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): NtripProviderRepository = NtripProviderRepositoryImpl(
    dao = SelrivelDatabase.getInstance(context).ntripProviderDao(),
    ioDispatcher = ioDispatcher,
)

/**
 * Same wiring as the NTRIP provider repository, using the static position DAO.
 */
fun SelrivelDataFactory.createStaticPositionRepository(
    context: Context,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): StaticPositionRepository = StaticPositionRepositoryImpl(
    dao = SelrivelDatabase.getInstance(context).staticPositionDao(),
    ioDispatcher = ioDispatcher,
)

/**
 * Here the dispatcher goes to the data source, not to the repository.
 */
fun SelrivelDataFactory.createNtripMountpointRepository(
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): NtripMountpointRepository = NtripMountpointRepositoryImpl(MountpointNtripDataSource(ioDispatcher))

fun SelrivelDataFactory.createNtripSourcetableRepository(
    @Suppress("UNUSED_PARAMETER") ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): NtripSourcetableRepository = NtripSourcetableRepositoryImpl(SourcetableNtripDataSource())
