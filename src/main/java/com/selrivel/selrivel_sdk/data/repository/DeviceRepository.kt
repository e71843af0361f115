package com.selrivel.selrivel_sdk.data.repository

/**
 * A repository of one device's settings, reached over its REST API. RepositoryFactory builds the
 * implementation that fits the device type.
 */
interface DeviceRepository
