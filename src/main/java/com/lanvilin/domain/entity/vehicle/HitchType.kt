package com.lanvilin.domain.entity.vehicle

/** Тип навесного.  */
enum class HitchType {
    /** Драбар (буксируемая навеска).  */
    DRAWBAR,

    /** Трехточечная (навесная).  */
    THREE_POINT,

    /** Что-то другое.  */
    OTHER
}
