package com.lanvilin.passbuilder.pass_builder

import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import java.util.HashMap
import java.util.TreeMap

/**
 * Параметры прохода
 */
data class PassParameters(
    /**
     * Паттерн прохода
     */
    var pattern: NavigationPattern,
    /**
     * Полигон рабочей зоны в выбранной системе координат
     */
    var areaGeometry: Geometry? = null,
    /**
     * Азимут общего направления движения
     */
    var bearing: Double,
    /**
     * Сторона выезда
     */
    var side: Int,
    /**
     * Ширина прохода
     */
    var distance: Double,
    /**
     * Смещение
     */
    var offset: Double = 0.0,
    /**
     * Количество поворотных полос
     */
    var headlandPasses: Int = 0,
    /**
     * Паттерн навигации для внутреннего поля
     */
    var innerPattern: NavigationPattern? = null,
    /**
     * Начато ли движение
     */
    var isMovementStarted: Boolean = false,
    /**
     * Началось ли построение геометрии
     */
    var isGeometryStarted: Boolean = false,
    /**
     * Первая точка
     */
    var pointA: Point? = null,
    /**
     * Вторая точка
     */
    var pointB: Point? = null,
    /**
     * Текущая позиция
     */
    var currentLocation: Point? = null,
    /**
     * Вспомогательный маршрут
     */
    var baseRoute: Geometry? = null,
    /**
     * Является ли копия вспомогательного маршрута стороной поля
     */
    var isBaseRouteCopySideOfField: Boolean = false,
    /**
     * Номер нового прохода
     */
    var newPassIndex: Int = 0,
    /**
     * Номер удлиняемого прохода
     */
    var lengthenPassIndex: Int = 0,
    /**
     * Точка, до которой удлиняется проход
     */
    var lengthenPassPoint: Coordinate? = null,
    /**
     * Удаление до ближайшей точки поля при удлинении прохода
     */
    var lengthenDistance: Double = 0.0,
    /**
     * Сгенерированные проходы
     */
    var passes: HashMap<PassType, TreeMap<Int, LineString>> = hashMapOf(),
    /**
     * Тип источника построенного прохода
     */
    var sourceType: String = "ORIGINAL",
    /**
     * Название маршрута
     */
    var routeName: String = "",
    var uTurnParameters: UTurnParameters? = null,
    var isRoundedMultiHeadland: Boolean = false,
    var isReversibleImplement: Boolean = false
)
