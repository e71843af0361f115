/*
 * Holds every argument of one SubscriptionStatusScreenContent call so the same call can be
 * repeated later with a new composer.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.SubscriptionScreenState

// Re-runs the screen content with the captured arguments when its scope is recomposed.
internal class SubscriptionStatusScreenLambda3(
    private val paddingValues: PaddingValues,
    private val modifier: Modifier,
    private val state: SubscriptionScreenState,
    private val onPlanSelected: (String) -> Unit,
    private val onBackClicked: () -> Unit,
    private val onRestoreClicked: () -> Unit,
    private val onMoreDetailsClicked: (String) -> Unit,
    private val onRefundClicked: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The two stored change masks are passed back unchanged, and flags comes from whoever runs
     * this. The argument order must follow SubscriptionStatusScreenContent's parameters exactly:
     * three arguments are () -> Unit and two are (String) -> Unit, so swapping any of them would
     * still compile.
     */
    override fun invoke(composer: Composer, flags: Int) {
        SubscriptionStatusScreenContent(
            paddingValues,
            modifier,
            state,
            onPlanSelected,
            onBackClicked,
            onRestoreClicked,
            onMoreDetailsClicked,
            onRefundClicked,
            changed,
            changed1,
            composer,
            flags,
        )
    }
}
