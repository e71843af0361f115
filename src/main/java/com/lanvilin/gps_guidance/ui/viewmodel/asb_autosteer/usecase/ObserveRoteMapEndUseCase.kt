/*
 * Emits a Complete result whenever the pass map from DataHub holds no INNER passes, and drops
 * every other emission. The Rx stream is bridged with asFlow, and each emission is cast to a
 * HashMap keyed by PassType whose INNER entry, when present, is a TreeMap.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.passbuilder.pass_builder.PassType
import java.util.HashMap
import java.util.TreeMap
import kotlin.Result
import kotlin.Unit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.rx2.asFlow

class ObserveRoteMapEndUseCase : FlowUseCase<Complete, Unit>() {

    override fun createFlow(params: Unit): Flow<Result<Complete>> {
        return DataHub.observePasses().asFlow().mapNotNull {
            // rxjava отдаёт HashMap, а внутри него TreeMap
            val passes = it as HashMap<PassType, *>

            // A missing INNER entry counts as size 0, so a map that holds only other pass types
            // still completes.
            val size = (passes[PassType.INNER] as TreeMap<*, *>?)?.size ?: 0
            if (passes.isEmpty() || size <= 0) {
                success(Complete())
            } else {
                // mapNotNull discards this null, so a non-empty INNER map emits nothing.
                null
            }
        }
    }
}
