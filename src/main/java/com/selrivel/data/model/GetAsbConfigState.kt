/*
 * Either no usable configuration or an available one carrying its data.
 */
package com.selrivel.data.model

sealed interface GetAsbConfigState {
    data object NotAvailable : GetAsbConfigState
    data class Available(val config: GetAsbConfigData) : GetAsbConfigState
}
