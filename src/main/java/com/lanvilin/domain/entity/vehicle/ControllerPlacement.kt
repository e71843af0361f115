package com.lanvilin.domain.entity.vehicle

/**
 * empty() picks BONNET by default, not UNDEFINE.
 */
enum class ControllerPlacement {
    /** Положение контроллера не определено.  */
    UNDEFINE,

    /** Контроллер установлен на крыше.  */
    ROOF,

    /** Контроллер установлен на Капоте.  */
    BONNET
}
