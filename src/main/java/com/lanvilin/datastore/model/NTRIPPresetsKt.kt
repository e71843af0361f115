/*
 * Sets the JVM class name for this file's top-level members, here a private comma separator.
 */
@file:JvmName("NTRIPPresetsKt")

package com.lanvilin.datastore.model

private const val SEPARATOR = ","
