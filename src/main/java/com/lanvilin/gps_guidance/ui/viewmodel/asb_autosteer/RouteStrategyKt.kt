/*
 * Merges every strategy's action flow into one flow, so a single collector gets all their actions.
 */
@file:JvmName("RouteStrategyKt")

package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge

fun Collection<RouteStrategy>.getActionsFlow(): Flow<RouteAction> =
    merge(*map { it.routeActionsFlow }.toTypedArray())
