/*
 * Draws one choice in a profile-picking list as a selectable outlined card with three text lines:
 * the caller's source label, the vehicle's profile name and the installation's profile name. The
 * card keeps no state. Whether it shows as selected comes from isSelected, and a tap only reports
 * back, so the caller must update isSelected for the highlight to move.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard

/**
 * One selectable card of the wrong-profile dialog: where the profile is stored, the vehicle and
 * its power-steer profile. A tap hands the card's installation to [onProfileSelected].
 */
@Composable
fun SelectVehicleProfileView(
    modifier: Modifier = Modifier,
    vehicle: VehicleDetailsEntity?,
    isSelected: Boolean,
    installation: ASBInstallationEntity?,
    source: String,
    onProfileSelected: (ASBInstallationEntity?) -> Unit,
) {
    // The click handler is added onto the caller's modifier. It passes installation as given, so a
    // null installation reaches onProfileSelected as null.
    BeeSelectableOutlinedCard(
        selected = isSelected,
        modifier = modifier.clickable { onProfileSelected(installation) },
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = source,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(4.dp))
            // orEmpty turns a null vehicle or a null name into an empty line. The installation
            // text below is handled the same way.
            Text(
                text = vehicle?.vehicleProfileName.orEmpty(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = installation?.profileName.orEmpty(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
