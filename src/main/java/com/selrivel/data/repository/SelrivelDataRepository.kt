package com.selrivel.data.repository

/**
 * A repository of data that does not come from a device: the cloud, web services, the local
 * database or NTRIP casters. SelrivelDataFactory builds them.
 */
interface SelrivelDataRepository
