/*
 * Keeps a FieldCoordinates value across recompositions. Only a change of key replaces it with the
 * current initialFieldCoordinates; otherwise later arguments are ignored.
 */
@file:JvmName("GLLocationKt")

package com.dorbetec.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.dorbetec.core.FieldCoordinates

@Composable
fun rememberFieldCoordinates(
    initialFieldCoordinates: FieldCoordinates,
    key: Any? = null
): FieldCoordinates {
    return remember(key) {
        initialFieldCoordinates
    }
}
