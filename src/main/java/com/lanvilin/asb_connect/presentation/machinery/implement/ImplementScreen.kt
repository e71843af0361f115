/*
 * Describes which pickers the implement-type step shows: the operation-type list, the
 * implement-type list, or both together. The companion returns a single-list screen when isPhone
 * is true and All otherwise.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import java.io.Serializable

sealed class ImplementScreen : Serializable {
    object OperationTypeScreen : ImplementScreen() {
        /**
         * Returning the singleton keeps object identity after deserialisation, which the contains
         * checks below depend on.
         */
        private fun readResolve(): Any = OperationTypeScreen
    }
    object ImplementTypeScreen : ImplementScreen() {
        private fun readResolve(): Any = ImplementTypeScreen
    }
    object All : ImplementScreen() {
        private fun readResolve(): Any = All
    }

    val isShowOperationType
        get() = listOf(OperationTypeScreen, All).contains(this)

    val isShowImplementType
        get() = listOf(ImplementTypeScreen, All).contains(this)

    companion object {
        fun getOperationTypeScreen(isPhone: Boolean) = if (isPhone) OperationTypeScreen else All
        fun getImplementTypeScreen(isPhone: Boolean) = if (isPhone) ImplementTypeScreen else All
    }
}
