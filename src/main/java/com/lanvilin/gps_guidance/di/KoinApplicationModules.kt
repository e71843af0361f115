/*
 * Starts the global Koin container with a local statistics module plus the app, shared data,
 * domain, presentation, constants and subscription modules. startApplicationKoin must run once,
 * before any injection, because starting global Koin a second time throws.
 */
package com.lanvilin.gps_guidance.di

import android.content.Context
import com.lanvilin.asb_connect.presentation.PresentationKoinModule
import com.lanvilin.data.DataKoinModule
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.DomainKoinModule
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.gps_guidance.data.AppDataModule
import com.lanvilin.gps_guidance.domain.AppDomainModule
import com.lanvilin.gps_guidance.dynamic_logger.DynamicLoggerImpl
import com.lanvilin.gps_guidance.statistics.AsbStatisticsLogger
import com.lanvilin.gps_guidance.ui.AppPresentationModule
import com.lanvilin.statistics.StatisticsLogger
import com.lanvilin.statistics.duration.DurationTracker
import com.lanvilin.statistics.duration.StatisticEventDurationTracker
import com.lanvilin.statistics.error.ErrorState
import com.lanvilin.statistics.error.StatisticErrorState
import com.lanvilin.subscription.ui.SubscriptionModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.dsl.module

/**
 * Because createdAtStart is false, these singletons are built lazily on first request rather than
 * at startup.
 */
private val statisticsModule = module(createdAtStart = false) {
    single<StatisticsLogger> {
        // get() resolves the Context registered by androidContext in startApplicationKoin.
        AsbStatisticsLogger(context = get())
    }
    single<ErrorState> { StatisticErrorState() }
    single { SelriVelSpatiaDatabase.getInstance(get()) }
    // This is a factory, not a single, so each injection gets a fresh tracker and durations are
    // not shared.
    factory<DurationTracker> { StatisticEventDurationTracker() }
    single<DynamicLogger> { DynamicLoggerImpl(get()) }
}

fun startApplicationKoin(
    applicationContext: Context,
) {
    GlobalContext.startKoin {
        // Registers the Context first so that module definitions calling get() for a Context can
        // resolve it.
        androidContext(applicationContext)
        modules(
            statisticsModule,
            AppDataModule.parentModule,
            AppDomainModule.parentModule,
            AppPresentationModule.parentModule,
            PresentationKoinModule.parentModule,
            ConstantsModule.module,
            DataKoinModule.parentModule,
            DomainKoinModule.parentModule,
            SubscriptionModules.modules,
        )
    }
}
