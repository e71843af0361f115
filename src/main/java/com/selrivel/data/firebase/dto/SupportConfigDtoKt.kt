/*
 * Copies each SupportConfigDto field unchanged into a SupportConfig, one to one.
 */
package com.selrivel.data.firebase.dto

import com.selrivel.data.model.SupportConfig

fun SupportConfigDto.asExternalModel() = SupportConfig(
    jsonConfig = jsonConfig,
    rolloutList = rolloutList,
    bannedList = bannedList,
    status = status
)
