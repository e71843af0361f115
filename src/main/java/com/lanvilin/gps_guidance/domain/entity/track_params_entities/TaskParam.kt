/*
 * Pairs an optional task entity with an optional entity type; both default to null, and nothing
 * here checks that they agree.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.property.EntityType
import com.alvorix.lanvilin.db.entity.tasks.TaskEntity

data class TaskParam(
    val task: TaskEntity? = null,
    val taskType: EntityType? = null
)
