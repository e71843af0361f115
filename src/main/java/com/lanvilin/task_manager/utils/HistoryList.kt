/*
 * Keeps an undo/redo history whose last pushed item is the current state. Undo moves that item to
 * a forward stack and returns the new last item, redo moves it back, and push clears the forward
 * stack.
 */
package com.lanvilin.task_manager.utils

class HistoryList<T> {

    private val steps = mutableListOf<T>()
    private val forwardSteps = mutableListOf<T>()

    fun push(action: T) {
        steps.add(action)
        forwardSteps.clear()
    }

    fun undo(): T {
        forwardSteps.add(steps.removeAt(steps.lastIndex))
        return steps.last()
    }

    fun redo(): T {
        steps.add(forwardSteps.removeAt(forwardSteps.lastIndex))
        return steps.last()
    }

    /**
     * Undo needs two steps because one must remain to return. Callers should check canUndo or
     * canRedo first, since undo and redo throw when too few items exist.
     */
    fun canUndo() = steps.size > 1
    fun canRedo() = forwardSteps.isNotEmpty()
}
