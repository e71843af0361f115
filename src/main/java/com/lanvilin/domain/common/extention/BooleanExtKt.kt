/*
 * Maps true to 1 and false to 0; going back, only 1 reads as true.
 */
@file:JvmName("BooleanExtKt")

package com.lanvilin.domain.common.extention

fun Boolean.asInt(): Int = if (this) 1 else 0
fun Int.asBoolean(): Boolean = this == 1
