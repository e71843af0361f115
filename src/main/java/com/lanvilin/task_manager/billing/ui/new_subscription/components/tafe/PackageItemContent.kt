/*
 * Draws one package card in a lazy list, picked by index from the held package list. Each call
 * reads that entry's subscription type. When the type is present, it draws a card whose name and
 * description are string resources mapped from that type. When the type is null, nothing is
 * emitted for that index.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components.tafe

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.domain.entity.PackageEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageDescription
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getPaidPackageName

class PackageItemContent(
    private val items: List<PackageEntity>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall inside items, or the list lookup throws.
        val packageSubscriptionType = items[index].packageSubscriptionType
        // Packages without a subscription type are not shown
        if (packageSubscriptionType != null) {
            PackageItemTafe(
                modifier = Modifier
                    .width(240.dp)
                    .fillMaxHeight(),
                name = stringResource(id = packageSubscriptionType.getPaidPackageName()),
                description = stringResource(id = packageSubscriptionType.getPaidPackageDescription())
            )
        }
    }
}
