package com.lanvilin.domain.entity

enum class ProviderSource {
    // Данные введены пользователем вручную
    MANUAL,

    /** Поиск серийного номера в ручную. */
    BASE_STATION,

    /** Мы уже нашли базовую станцию, ее статус RadioMode. */
    BASE_STATION_RADIO_MODE
}
