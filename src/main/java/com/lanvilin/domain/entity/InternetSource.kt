package com.lanvilin.domain.entity

enum class InternetSource {
    /**  Access point */
    THIS_DEVICE,

    /**  USB connection */
    ANOTHER_DEVICE,

    ROUTER,
}
