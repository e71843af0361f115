/*
 * Serializable survey-in configuration whose duration and accuracy limit are carried as strings.
 */
package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.model.RtkMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class L2SurveyConfigDto(
    @SerialName("rtk_mode")
    val rtkMode: String = RtkMode.SURVEY.code,
    @SerialName("svin_min_dur")
    val timeDuration: String,
    @SerialName("svin_acc_limit")
    val accuracyLimit: String
)
