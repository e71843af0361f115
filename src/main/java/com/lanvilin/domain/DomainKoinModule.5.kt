package com.lanvilin.domain

import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin modules for the contacts and wheel override use cases.
object DomainKoinModule {
    private val systemModule: Module = module {
        // factory builds a fresh use case per injection; get() needs its dependency bound in a
        // loaded module.
        factory { CheckContactUseCase(get()) }
    }

    private val wheelModule: Module = module {
        factory { GetWheelOverrideUseCase(get()) }
        factory { UpdateWheelOverrideUseCase(get()) }
    }

}
