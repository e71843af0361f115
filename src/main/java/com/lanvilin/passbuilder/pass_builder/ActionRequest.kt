/*
 * Describes one requested action by owner, action id and request type, with a mutable result slot
 * that is filled in after creation.
 */
package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder

class ActionRequest(val ownerId: Int, val action_type_id: PassBuilder.ActionId, val type: ActionRequestType, var isHasToBeCloned: Boolean = false) {

    enum class ActionRequestType {
        AWAIT_EVENT, SET_POINT, SET_ROUTE, SET_GEOMETRY, SET_PASS_INDEX, SET_NUMBER, SET_PATTERN
    }

    var result: Any? = null

    /**
     * The copy keeps the owner, action id, type and clone flag, but its result starts as null.
     */
    fun clone(): ActionRequest {
        return ActionRequest(ownerId, action_type_id, type, isHasToBeCloned)
    }

}
