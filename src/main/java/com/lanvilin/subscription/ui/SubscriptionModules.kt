/*
 * Koin setup: each SubscriptionViewModel request builds a new instance with two injected
 * dependencies.
 */
package com.lanvilin.subscription.ui

import org.koin.dsl.module

object SubscriptionModules {

    private val subscriptionViewModel = module {
        factory { SubscriptionViewModel(get(), get()) }
    }

    val modules = module {
        includes(subscriptionViewModel)
    }
}
