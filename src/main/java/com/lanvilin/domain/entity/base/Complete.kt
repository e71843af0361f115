/*
 * Wraps a string defaulting to "Complete"; asComplete ignores its receiver entirely.
 */
package com.lanvilin.domain.entity.base

class Complete(val value: String = "Complete")

fun Any.asComplete(value: String = "Complete") = Complete(value)
