/*
 * Kinds of reference book a Refbook row can record, with one value.
 */
package com.lanvilin.datastore.model.dictionary

enum class RefBookType {
    STEER_READY_TRACTOR
}
