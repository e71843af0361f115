package com.lanvilin.passbuilder.pass_builder

/**
 * Тип готового прохода
 */
enum class PassType {
    /**
     * Проход внутреннего поля
     */
    INNER,
    /**
     * Проход поворотной полосы
     */
    HEADLAND,
    /**
     * Дополнительный дублирующий проход поворотной полосы для переходного поля
     */
    ADDITIONAL,
    /**
     * Проход разворота
     */
    U_TURN,
    /**
     * Проход ручного разворота
     */
    U_TURN_MANUAL,
    /**
     * Единственный проход навигации
     */
    SINGLE_NAVIGATION
}
