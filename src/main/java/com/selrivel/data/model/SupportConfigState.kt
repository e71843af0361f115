/*
 * Support check result: either an available config string or the single NotAvailable object.
 */
package com.selrivel.data.model

sealed interface SupportConfigState {
    data class Available(val config: String) : SupportConfigState
    data object NotAvailable : SupportConfigState
}
