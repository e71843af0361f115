package com.lanvilin.passbuilder.loop_solver

import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehavior
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

import java.util.ArrayList
import java.util.Collections

class LoopSolverRing : LoopSolver {

    /**
     * Пересечение первого и последнего отрезка не проверяется
     */
    override fun solve(line: LineString, behavior: LoopBehavior): LineString {
        // A new list, so behavior's insertions or removals leave the input line untouched.
        val coordinateList: ArrayList<Coordinate> = ArrayList(line.coordinates.size)
        Collections.addAll(coordinateList, *line.coordinates)

        // A closed triangle has 4 points, and its only non-adjacent pair is segment 0 with the
        // last segment, which is skipped. So at least 5 points are needed.
        if (coordinateList.size < 5) {
            return GeometryUtils.cloneLinestring(line)
        }

        val factory = line.factory

        var i = 0
        while (i < coordinateList.size - 3) {
            var coordinateFirst = coordinateList[i]
            var coordinateFirst2 = coordinateList[i + 1]

            // This is built once per i and rebuilt after behavior moves points, so later
            // checks for this i use the current first segment.
            var line1: LineString = factory.createLineString(arrayOf(coordinateFirst, coordinateFirst2))

            val jInc = i + 2

            var j = jInc
            while (j < coordinateList.size - 1) {

                // In a closed ring, the last segment ends where segment 0 starts, so they always
                // touch.
                if (i == 0 && j == coordinateList.size - 2) {
                    j++
                    continue
                }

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

                    if (line1.intersects(line2)) {
                        /**
                         * Если пересечение было найдено - мы вызываем наше поведение
                         * Потовое поведение получит все данные и инициализирует алгоритм
                         * перемещения точек
                         */
                        val intersection = line1.intersection(line2).coordinates[0]
                        behavior.execute(coordinateList, i, j, intersection)
                        /**
                         * Тот же отрезок проверяется снова, пока после него есть ещё точки
                         */
                        if (j + 2 >= coordinateList.size) {
                            eternal = false
                        } else {
                            line1 = factory.createLineString(arrayOf(coordinateList[i], coordinateList[i + 1]))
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

            // This ends the scan if behavior shortened the list so that i+2 falls outside it.
            if (jInc >= coordinateList.size) {
                break
            }
            i++
        }

        return factory.createLineString(coordinateList.toTypedArray())
    }
}
