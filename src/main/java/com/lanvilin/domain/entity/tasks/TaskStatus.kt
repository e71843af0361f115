/*
 * Task states with explicit codes 1, 3 and 4, which differ from their ordinals.
 */
package com.lanvilin.domain.entity.tasks

enum class TaskStatus(val statusCode: Int) {
    OPEN(1), IN_PROGRESS(3), DONE(4)
}
