/*
 * Maps a GetAsbConfigDto to GetAsbConfigData field for field, with no parsing or conversion of any
 * value.
 */
@file:JvmName("GetAsbConfigDtoKt")

package com.selrivel.data.firebase.dto

import com.selrivel.data.model.GetAsbConfigData

fun GetAsbConfigDto.asExternalModel(): GetAsbConfigData = GetAsbConfigData(
    bannedList = bannedList,
    groupName = groupName,
    params = params,
    rolloutList = rolloutList,
    status = status
)
