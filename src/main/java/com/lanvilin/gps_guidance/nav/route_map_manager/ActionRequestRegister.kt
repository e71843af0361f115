/*
 * Stores action requests in a map under generated string keys, which callers keep to check for or
 * remove a request later; clear empties the map.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.passbuilder.pass_builder.ActionRequest

class ActionRequestRegister : UniqueRegister<ActionRequest> {

    private val register = HashMap<String, ActionRequest>()

    override fun register(entity: ActionRequest): String {
        val uri = generateUri(entity)
        register[uri] = entity
        return uri
    }

    /**
     * Returns null when the key is not registered.
     */
    override fun unregister(uri: String): ActionRequest? {
        return register.remove(uri)
    }

    override fun contains(uri: String): Boolean {
        return register.containsKey(uri)
    }

    override fun clear() {
        register.clear()
    }

    /**
     * Keys start from the identity hash rather than equals, so registering the same instance twice
     * yields the same key and replaces the entry.
     */
    private fun generateUri(entity: ActionRequest): String {
        return "AC:${System.identityHashCode(entity)}" +
                "_${entity.type.name}_${entity.action_type_id.name}"
    }
}
