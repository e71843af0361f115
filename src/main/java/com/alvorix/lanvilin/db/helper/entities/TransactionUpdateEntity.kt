/*
 * Contract for entities that supply ContentValues for transactional updates.
 */
package com.alvorix.lanvilin.db.helper.entities

import android.content.ContentValues

interface TransactionUpdateEntity {
    fun getUpdateContentValuesTransaction(): ContentValues
}
