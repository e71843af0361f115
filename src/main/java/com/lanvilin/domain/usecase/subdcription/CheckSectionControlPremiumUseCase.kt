/*
 * Reports whether the user holds the section premium. run builds no failure of its own: whatever
 * boolean the subscription repository returns is wrapped in success.
 */
package com.lanvilin.domain.usecase.subdcription

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckSectionControlPremiumUseCase(
    private val subscriptionRepository: SubscriptionRepository,
) : UseCase<Boolean, Unit>() {
    override suspend fun run(params: Unit): Result<Boolean> =
        success(subscriptionRepository.isUserHasSectionPremium())
}
