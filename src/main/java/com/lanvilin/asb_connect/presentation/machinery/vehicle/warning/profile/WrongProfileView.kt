/*
 * Shows a warning body for when the vehicle profile stored in a steering controller differs from
 * the one in a task, and lets the user pick one of the two. Two remembered state values track the
 * pick: a flag that a choice was made and the chosen installation. Each of the two profile cards
 * writes both values through its selection callback. The card highlights are recomputed from those
 * values on every recomposition, and the confirm button reads them. The cancel button reports only
 * through its own callback and leaves the state unchanged.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton

/**
 * Every vehicle and installation parameter may be null and the controller name defaults to empty,
 * so the screen still renders with no data. The caller owns both callbacks. onContinueClick
 * receives the installation picked here, which is typed as nullable and so may be null.
 */
@Composable
internal fun WrongProfileView(
    controllerVehicle: VehicleDetailsEntity? = null,
    controllerInstallation: ASBInstallationEntity? = null,
    taskVehicle: VehicleDetailsEntity? = null,
    taskInstallation: ASBInstallationEntity? = null,
    steeringControllerName: String = "",
    onReselectClick: () -> Unit,
    onContinueClick: (ASBInstallationEntity?) -> Unit
) {
    // Holds the installation the user picked. It stays null until a card reports a selection, and
    // it survives recomposition but not leaving the composition.
    var selectedInstallation by remember { mutableStateOf<ASBInstallationEntity?>(null) }
    // Kept separate from selectedInstallation because a null selection cannot tell "nothing
    // chosen" apart from a chosen null value. This flag alone enables the confirm button and gates
    // both card highlights.
    var hasChosenProfile by remember { mutableStateOf(false) }

    // Scroll position for the content column below, remembered so it is kept across
    // recompositions.
    val scrollState = rememberScrollState()

    Column(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.surface, RoundedCornerShape(15.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With fill = false, the outer column measures the button row first and gives this
        // scrolling part only the remaining space, capped at what it needs. As the only weighted
        // child, its 0.8 weight still yields all of that remaining space. On a short screen the
        // content therefore scrolls while the buttons stay visible.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(0.8f, false)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Image(
                painter = painterResource(R.drawable.ic_warning_sign_triangle),
                contentDescription = "",
                modifier = Modifier
                    .size(dimensionResource(R.dimen.asb_my_equipment_component_image_size))
                    .align(Alignment.CenterHorizontally),

                )

            Text(
                text = stringResource(R.string.vehicle_profile_mismatch),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.profile_mismatch_message),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Shows the label and the given controller name side by side. With the default empty
            // name, only the label and the 8 dp gap appear.
            Row(
                modifier = Modifier.align(Alignment.Start),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = stringResource(R.string.steering_controller),
                    modifier = Modifier
                        .wrapContentSize(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )

                Spacer(modifier = Modifier.width(8.dp))

                Text(
                    text = steeringControllerName,
                    modifier = Modifier
                        .wrapContentSize(),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(8.dp))

            Text(
                text = stringResource(R.string.asb_select_powersteer_profile),
                modifier = Modifier.align(Alignment.Start),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium,
            )

            Spacer(modifier = Modifier.height(8.dp))

            // Both cards take weight 1f, so they split the row width equally after the 8 dp
            // spacer.
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A card counts as selected when its installation's id matches the chosen one's,
                // so an equal-id copy of the same installation also highlights it. Before any
                // choice, no card is selected.
                val isControllerSelected = hasChosenProfile && selectedInstallation?.id == controllerInstallation?.id
                SelectVehicleProfileView(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    vehicle = controllerVehicle,
                    isSelected = isControllerSelected,
                    installation = controllerInstallation,
                    source = stringResource(R.string.stored_in_controller),

                    onProfileSelected = {
                        hasChosenProfile = true
                        selectedInstallation = it
                    })

                Spacer(modifier = Modifier.width(8.dp))
                // Uses the same id rule as the controller card. If both installations share an id,
                // both cards show as selected at once. The same happens if both installations are
                // null while a null selection is held.
                val isTaskSelected = hasChosenProfile && selectedInstallation?.id == taskInstallation?.id

                SelectVehicleProfileView(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    vehicle = taskVehicle,
                    isSelected = isTaskSelected,
                    installation = taskInstallation,
                    source = stringResource(R.string.stored_in_task),
                    onProfileSelected = {
                        hasChosenProfile = true
                        selectedInstallation = it
                    })

            }

            Spacer(modifier = Modifier.height(8.dp))

            // Sets the closing warning text on the error container colour with 10 dp rounded
            // corners, apart from the profile cards above it.
            Box(
                modifier = Modifier
                    .background(
                        MaterialTheme.colorScheme.errorContainer,
                        RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(16.dp),
                    text = stringResource(R.string.profile_warning_message),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }

        // Sits outside the scrolling column so both actions stay on screen, and is aligned to the
        // end edge of the dialog.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.End)
                .align(Alignment.End),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Cancel only forwards to onReselectClick; it neither clears nor passes on the current
            // selection.
            BeeTonalButton(
                onClick = { onReselectClick() },
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd),
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Disabled until a card has been tapped. Once enabled, it passes selectedInstallation
            // as read at click time, so a later tap on the other card changes what is sent.
            BeeButton(
                onClick = { onContinueClick(selectedInstallation) },
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd),
                enabled = hasChosenProfile,
                {
                    Text(
                        text = stringResource(R.string.asb_reselect),
                    )
                }
            )
        }
    }
}
