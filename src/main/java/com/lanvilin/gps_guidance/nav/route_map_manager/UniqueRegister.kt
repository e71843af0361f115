/*
 * Stores entities under returned string keys, then checks, removes or clears them.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

interface UniqueRegister<E> {
    fun register(entity: E): String
    fun contains(uri: String): Boolean
    fun unregister(uri: String): E?

    fun clear()
}
