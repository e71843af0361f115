/*
 * A value type holding a list of JTS marker coordinates.
 */
package com.lanvilin.task_manager.fields.field_side

import com.vividsolutions.jts.geom.Coordinate

data class MovingPerimeterPoint (val markerPointsList: List<Coordinate>)
