package com.lanvilin.domain

import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.mapper.ScanTypesMapperImpl
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import com.lanvilin.domain.usecase.asb.SaveAutoImplementUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypesUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypesUseCase
import com.lanvilin.domain.usecase.implement.ImplementTypesMigrateTo1081VersionUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

// Koin modules that register the implement, operation type, auto-implement,
// scan type mapper and dictionary translation use cases.
object DomainKoinModule {

    private val implementModule: Module = module {
        // factory builds a new use case on every lookup. get() resolves the constructor argument
        // at that moment, so a missing binding fails at injection time, not when the module loads.
        factory { GetImplementTypesUseCase(get()) }

        factory { GetOperationTypesUseCase(get()) }

        factory { GetOperationTypeWithImplementUseCase(get()) }

        factory { GetOperationTypeByIdUseCase(get()) }

        factory { GetImplementTypeByIdUseCase(get()) }

        factory { ImplementTypesMigrateTo1081VersionUseCase(get()) }

        factory { SaveAutoImplementUseCase(get()) }
    }

    private val mapperModules = module {
        // single keeps one ScanTypesMapperImpl for the container's lifetime. It is bound only as
        // ScanTypesMapper, so a lookup by the Impl type fails.
        single<ScanTypesMapper> { ScanTypesMapperImpl() }
    }

    private val translationModule: Module = module {
        factory {
            LoadDictTranslationUseCase(get())
        }
    }
}
