/*
 * Renders the lazy-list card for one addon position. It takes the addon at the given index and
 * turns its type into a localized title, description and icon. It then hands these to AddonItem,
 * together with the billing entity's active flag and buy link and the two click callbacks.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.domain.entity.AddonEntity
import com.lanvilin.task_manager.billing.ui.new_subscription.components.AddonItem
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonDescription
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonIcon
import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.getAddonName

internal class AddonItemContent(
    private val items: List<AddonEntity>,
    private val onMoreDetailsClicked: (String) -> Unit,
    private val onRefundClicked: () -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Indexes items with no bounds check, so the lazy list must be sized from this same list;
        // an index at or past items.size throws IndexOutOfBoundsException.
        val addon = items[index]
        // Addons without a known type are not shown.
        val addonType = addon.addonType ?: return

        // These resource lookups run only for addons that have a type, because the early return
        // comes first.
        val addonTitle = stringResource(id = addonType.getAddonName())
        val addonDescription = stringResource(id = addonType.getAddonDescription())
        val addonIcon = painterResource(id = addonType.getAddonIcon())
        // Each card is 240dp wide and fills the height its parent allows. The wrapper lambda is
        // remembered with onMoreDetailsClicked as its key, so AddonItem receives the same instance
        // across recompositions until that callback changes.
        AddonItem(
            modifier =
                Modifier
                    .width(240.dp)
                    .fillMaxHeight(),
            isActive = addon.billingEntity.isActive,
            title = addonTitle,
            subtitle = addonDescription,
            iconRes = addonIcon,
            buyLink = addon.billingEntity.buyLink,
            onMoreDetailsClicked =
                remember(onMoreDetailsClicked) {
                    { link: String -> onMoreDetailsClicked(link) }
                },
            onRefundClicked = onRefundClicked,
        )
    }
}
