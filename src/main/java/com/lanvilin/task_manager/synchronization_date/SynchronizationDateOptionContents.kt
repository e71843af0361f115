package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import java.util.Date

/*
 * Bodies of the three option cards of SynchronizationContent. Each shows a radio button (checked
 * for the chosen option), the option's title and the date the sync would start from; the card
 * itself sends the choice when tapped, and so does the radio button.
 */

/**
 * Everything from the start of the previous year (the date stored for a null choice).
 */
internal fun allOptionContent(
    state: SynchronizationDateState,
    event: (SynchronizationDateEvent) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    OptionRow(
        selected = state.option is SynchronizationDateOptions.SynchronizeAll,
        title = stringResource(R.string.sync_all_data),
        subtitle = stringResource(R.string.sync_since_date, state.startOfPreviousYear),
        onSelect = {
            event(SynchronizationDateEvent.OnOptionChoose(SynchronizationDateOptions.SynchronizeAll))
        },
    )
}

/**
 * The last month only.
 */
internal fun fromMonthOptionContent(
    state: SynchronizationDateState,
    event: (SynchronizationDateEvent) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    OptionRow(
        selected = state.option is SynchronizationDateOptions.SynchronizeFromMonth,
        title = stringResource(R.string.sync_last_month),
        subtitle = stringResource(R.string.sync_since_date, state.oneMonthEarlier),
        onSelect = {
            event(SynchronizationDateEvent.OnOptionChoose(SynchronizationDateOptions.SynchronizeFromMonth))
        },
    )
}

/**
 * From a date the user picks. The date is shown underlined once this option is chosen; tapping it
 * opens the date picker (OnCustomDateClick).
 */
internal fun fromCustomDateOptionContent(
    state: SynchronizationDateState,
    event: (SynchronizationDateEvent) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    val customDate = (state.option as? SynchronizationDateOptions.SynchronizeFromCustomDate)?.date
    OptionRow(
        selected = customDate != null,
        title = stringResource(R.string.sync_custom_date),
        subtitle = customDate?.let {
            stringResource(R.string.sync_since_date, state.dateFormat.format(Date(it)))
        },
        subtitleModifier = Modifier.clickable { event(SynchronizationDateEvent.OnCustomDateClick) },
        subtitleDecoration = TextDecoration.Underline,
        onSelect = {
            event(
                SynchronizationDateEvent.OnOptionChoose(
                    SynchronizationDateOptions.SynchronizeFromCustomDate(System.currentTimeMillis())
                )
            )
        },
    )
}

@Composable
private fun OptionRow(
    selected: Boolean,
    title: String,
    subtitle: String?,
    onSelect: () -> Unit,
    subtitleModifier: Modifier = Modifier,
    subtitleDecoration: TextDecoration? = null,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                vertical = PaddingsDefaults.paddingSmall,
                horizontal = PaddingsDefaults.paddingMedium
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onSelect)
        Column(modifier = Modifier.padding(start = PaddingsDefaults.paddingSmall)) {
            Text(text = title, style = MaterialTheme.typography.titleSmall)
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    modifier = subtitleModifier,
                    style = MaterialTheme.typography.bodySmall,
                    textDecoration = subtitleDecoration,
                )
            }
        }
    }
}
