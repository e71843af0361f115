package com.lanvilin.task_manager.tasks.task_edit.widget

/**
 * After a pick, onOperationSelect always runs first, even for id -1. saveOperation follows only
 * for id -1.
 */
interface SelectTaskOperationCallback {
    /**
     *  Method calling, when user selected element in autocomplite
     *  @param[operationId] id of selected element
     */
    fun onOperationSelect(operationId: Long)

    /**
     *  Method calling, when user confirm saving new Operation
     *  @param[operationName] name of new Task Operation
     */
    fun saveOperation(operationName: String)
}
