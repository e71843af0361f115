package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

import java.util.ArrayList
import java.util.Collections

/**
 * Решатель, который будет для данной линии находить все пересечения
 */
class LoopSolverComplexLine: LoopSolver {


    /**
     * Every pair of non-adjacent segments (i, i+1) and (j, j+1), with j ≥ i+2, is tested. Each
     * crossing goes to behavior, which edits coordinateList in place. The list is new, so changes
     * to its length do not change the input line.
     */
    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        val coordinateList: ArrayList<Coordinate> = ArrayList(line.coordinates.size)
        Collections.addAll(coordinateList, *line.coordinates)


        // With fewer than 4 points, every pair of segments is adjacent, so nothing can cross.
        if (coordinateList.size < 4) {
            return GeometryUtils.cloneLinestring(line)
        }

        val factory = line.factory

        var i = 0
        // The size is re-read on every pass because behavior may change the list length. i stops
        // at size-4 so that at least segment i+2 exists.
        while (i < coordinateList.size - 3) {
            var coordinateFirst = coordinateList[i]
            var coordinateFirst2 = coordinateList[i + 1]

            var line1: LineString = factory.createLineString(arrayOf(coordinateFirst, coordinateFirst2))

            var j = i + 2
            while (j < coordinateList.size - 1) {
                var eternal = true
                /**
                 * (designation) Это внутренний цикл который нужен для
                 * для того чтобы убедиться что после каждого действия с сммещением точек
                 * мы проверили все точки на вероятные пересечения с нашей точкой
                 */
                while (eternal) {
                    val coordinateSecond = coordinateList[j]
                    val coordinateSecond2 = coordinateList[j+1]

                    val line2 = factory.createLineString(arrayOf(coordinateSecond, coordinateSecond2))

                    // Adjacent segments share a point and would always intersect, so j starts at
                    // i+2.
                    if (line1.intersects(line2)) {
                        /**
                         * Если пересечение было найдено - мы вызываем наше поведение
                         * Потовое поведение получит все данные и инициализирует алгоритм
                         * перемещения точек
                         */
                        val intersection = line1.intersection(line2).coordinates[0]
                        behavior.execute(coordinateList, i, j, intersection)
                        /**
                         * Первый отрезок пересобирается по изменённым точкам,
                         * и тот же второй отрезок проверяется снова
                         */
                        line1 = factory.createLineString(arrayOf(coordinateFirst, coordinateList[i + 1]))
                        // The same j is retried while the segments still cross, so ending the
                        // retry relies on behavior removing the crossing or shortening the list.
                        if (j + 1 >= coordinateList.size) {
                            eternal = false
                        }
                    } else {
                        /**
                         * Внутренний цикл (designation) считаем закрытым
                         * и перемещаем внешний цикл
                         */
                        eternal = false
                    }
                }
                j++
            }
            i++
        }

        return factory.createLineString(coordinateList.toTypedArray())
    }
}
