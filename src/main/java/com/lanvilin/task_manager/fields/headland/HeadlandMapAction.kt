/*
 * Wraps one FieldHeadLand as the only value of a map action.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand

data class HeadlandMapAction(
    val fieldHeadLand: FieldHeadLand
)
