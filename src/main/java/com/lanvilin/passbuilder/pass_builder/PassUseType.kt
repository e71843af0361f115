package com.lanvilin.passbuilder.pass_builder

/**
 * Тип использования геометрии прохода
 */
enum class PassUseType {
    /**
     * Обычный проход
     */
    REGULAR,
    /**
     * Проход для колеи
     */
    TRAM_LINE,
}
