package com.lanvilin.ui.extensions

/** A null Boolean counts as false. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** A null value gives [default] instead. */
fun <T : Any> T?.orByDefault(default: T): T = this ?: default
