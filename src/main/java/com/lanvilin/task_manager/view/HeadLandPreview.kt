/*
 * Builds Compose design-time previews of the headland editing screen and its parts, each wrapped
 * in ApplicationTheme. HeadLandScreenPortrait takes HeadlandState.EMPTY and fills in a small fixed
 * field. It then lays ManagementPanelPreview and HeadlandMap side by side in a Row, and adds
 * MeasurementsDialog when showDialog is true. The other previews show the panel, the type switcher
 * and the dialog alone, with event callbacks that do nothing. Only HeadlandTogglePreview keeps
 * state, so its switcher can change its selection in interactive preview.
 */
package com.lanvilin.task_manager.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.lanvilin.task_manager.fields.headland.view.HandledTypeSwitcher
import com.lanvilin.task_manager.fields.headland.view.HeadlandMap
import com.lanvilin.task_manager.fields.headland.view.ManagementPanel
import com.lanvilin.task_manager.fields.headland.view.MeasurementsDialog
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.GeometryFactory

/**
 * The frame is fixed at 360 by 640 dp; multiplying by 1 leaves both sizes unchanged.
 */
@Preview(
    showBackground = true,
    widthDp = 360 * 1,
    heightDp = 640 * 1
)
@Composable
fun HeadLandScreenPortrait(showDialog: Boolean = false) {

    // The factory is used only to build the two empty LineStrings that FieldHeadLand requires.
    val factory = GeometryFactory()
    // The perimeter repeats its first point at the end, which closes the outline. The center is
    // that same first point. The selected point is the second vertex, which is also the end of
    // segmentLinePoints.
    val fakeField = HeadlandState.EMPTY.copy(
        mapGraphic = HeadlandState.MapGraphic(
            fieldPerimeter = listOf(
                LatLng(17.0003, 30.0002),
                LatLng(17.0005, 30.0000),
                LatLng(17.0010, 30.0008),
                LatLng(17.0003, 30.0002),
            )
        ),
        center = LatLng(17.0003, 30.0002),
        segmentLinePoints = listOf(
            LatLng(17.0003, 30.0002),
            LatLng(17.0005, 30.0000),
        ),
        selectedPoint = LatLng(17.0005, 30.0000),
        fieldHeadLand = FieldHeadLand(
            id = 0,
            name = "",
            uri = "",
            fieldId = 0,
            headLandType = HeadLandType.SIDE_LINE,
            traverseDirection = TraverseDirection.DESCENDING,
            distanceFromCorner = 0.0,
            headLandLine = factory.createLineString(emptyArray()),
            headLandOnPerimeterSegment = factory.createLineString(emptyArray())
        ),

        )

    ApplicationTheme {

        Box(
            Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // fillMaxWidth(0.32f) gives the panel 32% of the row, about 115 dp of 360.
                // HeadlandMap's weight(1f) then takes the remaining width.
                ManagementPanelPreview(
                    Modifier.fillMaxWidth(fraction = 0.32f)
                )

                HeadlandMap(
                    modifier = Modifier.weight(1f),
                    uiState = fakeField,
                    onEvent = { }
                )
            }
            // showDialog defaults to false, so the annotated preview shows no dialog. A caller
            // passing true adds it inside the Box after the Row.
            if (showDialog){
                MeasurementsDialog(
                    value = 100,
                    uiEvent = { },
                    lengthUnits = LengthUnits.CENTIMETERS,
                    onDismiss = { }
                )
            }
        }
    }

}

@Preview()
@Composable
fun ManagementPanelPreview(modifier: Modifier= Modifier) {
    ApplicationTheme {
        // The caller's modifier is extended rather than replaced, so a width fraction passed in is
        // kept while the white background and full height are added.
        ManagementPanel(
            modifier = modifier.background(Color.White).fillMaxHeight(),
            headlandName = "TestHeadland",
            value = 1000,
            mode = HeadLandType.RING,
            unitDimensionPostfix = "cm",
            uiEvent = {},
        )
    }
}

@Preview
@Composable
fun HeadlandTogglePreview(){
    // remember keeps the selection across recompositions, starting at RING. onToggled writes the
    // chosen type back, which recomposes the switcher with it selected.
    var selectedToggle by remember { mutableStateOf(HeadLandType.RING) }
    ApplicationTheme {
        HandledTypeSwitcher(
            selectedType = selectedToggle,
            onToggled = { selectedToggle = it}
        )
    }
}




@Preview
@Composable
fun DistancePanelPreview(){
    // Uses the same dialog arguments as HeadLandScreenPortrait, shown without the screen behind
    // it.
    ApplicationTheme { MeasurementsDialog(uiEvent = {}, onDismiss = {}, lengthUnits = LengthUnits.CENTIMETERS, value = 100) }
}
