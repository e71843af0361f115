/*
 * Shows a modal dialog of sound and voice alert toggles, with one row per SoundBipNotificationItem
 * and each row backed by a stored preference. While composing, SoundVoiceAlert reads each item's
 * preference into item.value and hands it to the private SettingItem row. That row's switch keeps
 * its own state and calls back so the new value is written through lanviLinSettings. Dismissal
 * always goes through onDismiss, whether from the dialog's own dismiss request or from the cancel
 * button.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.lanvilin.gps_guidance.ui.dialog.safety.SoundBipNotificationItem
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

@Composable
fun SoundVoiceAlert(
    bipItems: List<SoundBipNotificationItem>,
    onDismiss: () -> Unit
) {
    // Dialog stays on screen as long as it is composed, so the caller must stop composing
    // SoundVoiceAlert when onDismiss runs.
    Dialog(onDismissRequest = { onDismiss() }) {
        BeeSelectableOutlinedCard(
            selected = false,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.background)
                    .padding(PaddingsDefaults.paddingMedium),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = R.string.sound_voice_alert),
                    style = MaterialTheme.typography.titleSmall
                )
                Spacer(
                    modifier = Modifier
                        .height(PaddingsDefaults.paddingMedium)
                        .fillMaxWidth()
                )
                // item.value is reloaded from the preference on every composition of this loop,
                // falling back to item.defValue when nothing is stored, so the row starts from the
                // saved setting rather than from whatever value the item already held.
                bipItems.forEach { item ->
                    item.value = lanviLinSettings.getPref(item.prefName, item.defValue)
                    Spacer(
                        modifier = Modifier
                            .height(PaddingsDefaults.paddingSmall)
                            .fillMaxWidth()
                    )
                    SettingItem(
                        checked = item.value,
                        icon = item.icon,
                        textRes = item.bipName,
                        onCheckedChange = remember(item) {
                            {
                                // Items with a blank prefName still show a working switch, but
                                // toggling it stores nothing.
                                if (item.prefName.isNotBlank())
                                    lanviLinSettings.setPref(item.prefName, it)
                            }
                        }
                    )
                }
                Row(
                    modifier = Modifier
                        .wrapContentHeight()
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Spacer(
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f)
                    )
                    // Cancel only closes the dialog; each toggle was already saved at the moment
                    // its switch changed.
                    BeeButton(onClick = { onDismiss() }) {
                        Text(text = stringResource(id = android.R.string.cancel))
                    }
                }
            }
        }
    }
}

@Composable
private fun SettingItem(
    modifier: Modifier = Modifier,
    checked: Boolean,
    icon: Int,
    textRes: Int,
    onCheckedChange: (Boolean) -> Unit
) {
    // state takes checked only on this row's first composition. After that only the switch changes
    // it, so a different checked passed in later does not move the switch.
    var state by remember {
        mutableStateOf(checked)
    }
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = modifier
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        // icon and textRes are resource ids; the icon is decorative, with no content description.
        Image(painterResource(id = icon), contentDescription = null)
        Text(
            text = stringResource(id = textRes),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = PaddingsDefaults.paddingMedium, vertical = 0.dp),
            style = MaterialTheme.typography.bodyMedium
        )
        // The switch updates the local state first so it redraws at once, then forwards the same
        // value to the caller to be persisted.
        Switch(
            checked = state,
            onCheckedChange = {
                state = it
                onCheckedChange(it)
            }
        )
    }
}
