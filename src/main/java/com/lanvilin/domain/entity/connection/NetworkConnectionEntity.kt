/*
 * Pairs whether a network link is up with its network kind.
 */
package com.lanvilin.domain.entity.connection

data class NetworkConnectionEntity(
	val isConnected: Boolean,
	val networkType: NetworkType
)
