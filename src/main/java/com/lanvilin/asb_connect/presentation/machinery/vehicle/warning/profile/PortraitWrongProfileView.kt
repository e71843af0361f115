/*
 * Shows a warning panel for a vehicle profile mismatch and lets the user pick one of two steering
 * profiles: the one stored in the controller or the one stored in the task. Two remembered states,
 * the chosen installation and whether any choice was made, drive both card highlights and the
 * Continue button. Tapping a card calls its onProfileSelected, which sets both states, and
 * Continue hands the chosen installation to onContinueClick. Reselect ignores the selection and
 * only calls onReselectClick.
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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

@Composable
fun PortraitWrongProfileView(
    controllerVehicle: VehicleDetailsEntity? = null,
    controllerInstallation: ASBInstallationEntity? = null,
    taskVehicle: VehicleDetailsEntity? = null,
    taskInstallation: ASBInstallationEntity? = null,
    currentProfileName: String = "",
    onReselectClick: () -> Unit,
    onContinueClick: (ASBInstallationEntity?) -> Unit,
) {
    // Holds the value a card passed to onProfileSelected. It is remembered without keys, so it
    // survives recomposition but is not cleared when the installation parameters change, and a
    // stale choice can carry over.
    val selectedInstallation = remember { mutableStateOf<ASBInstallationEntity?>(null) }
    // Kept apart from selectedInstallation so that nothing is highlighted before the first tap.
    // Without it, a null controllerInstallation would give null == null in isSelected and mark
    // that card selected from the start.
    val hasSelection = remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .background(
                MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(15.dp)
            )
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(0.8f, false) with fill off lets this scrollable part shrink to its content but
        // never grow past its weighted share. The button row below therefore stays on screen when
        // the text and cards are taller than the space.
        Column(
            Modifier.fillMaxWidth()
                .weight(0.8f, false)
                .verticalScroll(rememberScrollState()),
            Arrangement.Top,
            Alignment.Start
        ) {
            Image(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.asb_my_equipment_component_image_size))
                    .align(Alignment.CenterHorizontally),
                painter = painterResource(id = R.drawable.ic_warning_sign_triangle),
                contentDescription = ""
            )
            // Centred title above the explanatory text.
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = stringResource(R.string.vehicle_profile_mismatch),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.profile_mismatch_message),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Puts the steering controller label next to currentProfileName; with the empty
            // default only the label shows.
            Row(
                modifier = Modifier
                    .align(Alignment.Start),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize(),
                    text = stringResource(R.string.steering_controller),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    modifier = Modifier
                        .wrapContentSize(),
                    text = currentProfileName,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Heading that introduces the two profile cards below.
            Text(
                modifier = Modifier
                    .align(Alignment.Start),
                text = stringResource(R.string.asb_select_powersteer_profile),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Highlight is decided by comparing ids, not object identity. If both installations
            // share an id, or both are null, a tap on either card highlights both.
            SelectVehicleProfileView(
                modifier = Modifier.fillMaxWidth(),
                vehicle = controllerVehicle,
                isSelected = hasSelection.value && (selectedInstallation.value?.id == controllerInstallation?.id),
                installation = controllerInstallation,
                source = stringResource(R.string.stored_in_controller),
                onProfileSelected = {
                    hasSelection.value = true
                    selectedInstallation.value = it
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Same as the controller card but fed with the task's vehicle and installation. Both
            // cards write to the same pair of states, so picking one replaces the other.
            SelectVehicleProfileView(
                modifier = Modifier.fillMaxWidth(),
                vehicle = taskVehicle,
                isSelected = hasSelection.value && (selectedInstallation.value?.id == taskInstallation?.id),
                installation = taskInstallation,
                source = stringResource(R.string.stored_in_task),
                onProfileSelected = {
                    hasSelection.value = true
                    selectedInstallation.value = it
                }
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The errorContainer background sets this closing warning apart from the neutral
            // surface around it.
            Box(
                modifier = Modifier.background(
                    MaterialTheme.colorScheme.errorContainer,
                    shape = RoundedCornerShape(10.dp)
                ),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(16.dp),
                    text = stringResource(R.string.profile_warning_message),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Lies outside the weighted scroll column, so the buttons keep their natural height and
        // are pushed to the end edge.
        Row(
            modifier = Modifier
                .wrapContentWidth(Alignment.End)
                .align(Alignment.End),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            // Always enabled and passes nothing back, so the current selection is simply dropped.
            BeeTonalButton(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd),
                onClick = {
                    onReselectClick()
                },
                content = {
                    Text(
                        text = "Reselect"
                    )
                }
            )
            Spacer(modifier = Modifier.width(8.dp))
            // Enabled only once hasSelection is true. The value passed on can still be null if the
            // tapped card supplied a null installation.
            BeeButton(
                modifier = Modifier
                    .wrapContentSize(Alignment.CenterEnd),
                onClick = {
                    onContinueClick(selectedInstallation.value)
                },
                enabled = (hasSelection.value),
                content = {
                    Text(
                        text = "Continue"
                    )
                }
            )
        }
    }
}
