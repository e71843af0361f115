/*
 * Draws a Google Map with a field outline and numbered tram line polylines, and fits the camera to
 * the outline. TramLineMap turns the integer map type into a MapType and moves the camera whenever
 * field changes. It then draws the outline through MapField and one Path per entry in paths,
 * highlighting lines whose index is in selectedIndexes. Path draws the polyline and, for the start
 * line only, adds PathMarker bubbles at both ends showing that line's index.
 */
package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.selrivel.core.ui.compose.theme.LocalMapColors
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.MarkerComposable
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.Polyline
import com.alvorix.lanvilin.R

@Composable
fun TramLineMap(
  modifier: Modifier = Modifier,
  mapType: Int,
  field: List<LatLng>,
  paths: List<Pair<Int, List<LatLng>>>,
  selectedIndexes: List<Int>,
  selectedTramLineColor: Color,
  startLineIndex: Int,
  points: List<LatLng> = emptyList()
) {

  val mainColor = colorResource(id = R.color.map_perimeter_line_color)

  // The saver keeps the camera position across recreation, and the effect below moves it again
  // only when field changes.
  val cameraPositionState = rememberSaveable(saver = CameraPositionState.Saver) {
    CameraPositionState()
  }

  // Fit the camera to the field outline
  LaunchedEffect(field) {
    // LatLngBounds.Builder.build() throws when no point was included, so an empty outline leaves
    // the camera where it is.
    if (field.isEmpty()) {
      return@LaunchedEffect
    }

    val latLngBounds = LatLngBounds.builder().apply {
      field.forEach {
        include(it)
      }
    }.build()

    // The 100 is padding in pixels between the outline's bounds and the map edges.
    val update = CameraUpdateFactory.newLatLngBounds(latLngBounds, 100)

    cameraPositionState.move(update)
  }

  GoogleMap(
    modifier = modifier,
    cameraPositionState = cameraPositionState,
    properties = MapProperties(
      mapType = when (mapType) {
        // For example, 2 gives SATELLITE, while 3 or any other unlisted value gives NONE, a map
        // without base tiles.
        1 -> MapType.NORMAL
        2 -> MapType.SATELLITE
        4 -> MapType.HYBRID
        else -> MapType.NONE
      }
    ),
    uiSettings = MapUiSettings(zoomControlsEnabled = false),
  ) {

    MapField(
      field,
      mainColor,
    )

    // The index in each pair, not its position in the list, drives selection, the start check and
    // the marker label.
    paths.forEach { (index, pathPoints) ->
      val selected = selectedIndexes.contains(index)
      // Keying by index keeps each line's composition tied to that line if paths is reordered.
      key(index) {
        Path(
          points = pathPoints,
          color = if (selected) selectedTramLineColor else LocalMapColors.current.routeColor,
          width = if (selected) 6f else 2f,
          isStart = startLineIndex == index,
          index = index,
          selected = selected
        )
      }
    }
  }
}

@Composable
private fun Path(
    points: List<LatLng>,
    index: Int,
    color: Color,
    width: Float,
    isStart: Boolean,
    selected: Boolean
) {
    Polyline(
        points = points,
        clickable = true,
        color = color,
        width = width
    )

    // Both ends get markers showing the same index, so first() and last() need a non-empty points
    // list.
    if (isStart) {
        val startPoint = points.first()
        val endPoint = points.last()
        PathMarker(position = startPoint, index = index, selected)
        PathMarker(position = endPoint, index = index, selected)
    }
}

@Composable
private fun PathMarker(position: LatLng, index: Int, selected: Boolean) {

    // MarkerComposable draws its content as a bitmap, and passing selected as a key redraws it
    // when the text color must change.
    MarkerComposable(
        keys = *listOf(selected).toTypedArray(),
        state = MarkerState(
            position = position
        )
    ) {
        Box(
            modifier = Modifier
                .background(Color.White, BubbleShape())
                .padding(
                    horizontal = LocalSizes.current.paddingExtraSmall,
                    vertical = LocalSizes.current.paddingMedium,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = index.toString(),
                color = if (selected) MaterialTheme.colorScheme.scrim else MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }
}

@Composable
private fun MapField(
    points: List<LatLng>,
    color: Color,
) {
    // A polyline stays open unless the outline's last point repeats its first.
    Polyline(
        points = points,
        clickable = false,
        color = color,
        width = 5f
    )
}
