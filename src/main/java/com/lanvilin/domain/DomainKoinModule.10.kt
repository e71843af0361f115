package com.lanvilin.domain

import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.GetTaskForDoneUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import org.koin.dsl.module

// Koin module definitions for subscription, headland and task use cases.
object DomainKoinModule {

    /**
     * factory builds a fresh use case on every injection, so no state is carried between callers;
     * only the repository can be shared, depending on how it is declared.
     */
    private val subscriptionModule = module {
        // get<SubscriptionRepository>() resolves when the use case is requested, so a missing
        // repository definition fails at that moment, not when this module loads.
        factory { GetSubscriptionStateUseCase(get<SubscriptionRepository>()) }
        factory { SaveCloseSubscriptionView(get<SubscriptionRepository>()) }
        factory { GetPurchasedStateUseCase(get<SubscriptionRepository>()) }
        factory { CheckAsymmetricPremium(get<SubscriptionRepository>()) }
        factory { CheckSectionControlPremiumUseCase(get<SubscriptionRepository>()) }
        factory { CheckSteerReadyPremiumUseCase(get<SubscriptionRepository>()) }
    }

    /**
     * All headland use cases wrap a FieldHeadLandRepository, so any shared state belongs in the
     * repository; a use case's own fields are lost with each new instance.
     */
    private val headlandModule = module {
        factory { LoadPolygonOptionsUseCase(get<FieldHeadLandRepository>()) }
        factory { LoadHeadLandUseCase(get<FieldHeadLandRepository>()) }
        factory { SaveHeadLandUseCase(get<FieldHeadLandRepository>()) }
        factory { LoadHeadlandsForFieldUseCase(get<FieldHeadLandRepository>()) }
        factory { DeleteHeadlandUseCase(get<FieldHeadLandRepository>()) }
        factory { HeadlandsShouldShowTutorialUseCase(get<FieldHeadLandRepository>()) }
        factory { LoadTrackHeadlandsUseCase(get<FieldHeadLandRepository>()) }
        factory { DeleteHeadlandByFieldUseCase(get<FieldHeadLandRepository>()) }
    }

    /**
     * Each task use case resolves an EasyStartTaskFlowRepository; any added dependency also needs
     * a definition in a loaded module.
     */
    private val taskModule = module {
        factory { GetTaskForDoneUseCase(get<EasyStartTaskFlowRepository>()) }
        factory { SetTaskAsDoneUseCase(get<EasyStartTaskFlowRepository>()) }
        factory { GetDateForTaskMovementUseCase(get<EasyStartTaskFlowRepository>()) }
    }

}
