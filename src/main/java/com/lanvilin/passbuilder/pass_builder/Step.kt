/*
 * Steps form a singly linked chain through nextStep, and each one holds its completion check and
 * its action as callbacks.
 */
package com.lanvilin.passbuilder.pass_builder

class Step (
    val id: Int,
    val type: StepType,
    var isCompleted: Function0<Boolean>,
    var actionToDo: Function0<Unit>,
    var actionRequests: Array<ActionRequest>? = null,
    var nextStep: Step? = null
) {
    fun hasNext() = nextStep != null
}
