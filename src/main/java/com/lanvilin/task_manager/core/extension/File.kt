package com.lanvilin.task_manager.core.extension

import java.io.File

/**
 * A missing file counts as empty.
 */
fun File.isEmpty(): Boolean = !exists() || length() == 0L
