/*
 * Renders a dialog-sized card where the user picks a synchronization range and then starts
 * syncing. The composable holds no state of its own: it reads `state` only to build the bodies of
 * the three option cards, and it sends every interaction out through the single `event` callback.
 * Tapping a card sends `OnOptionChoose` with that card's option, and the bottom button sends
 * `StartSync`. So the event handler owns the current choice and decides when sync runs.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.toRichHtmlString
import com.alvorix.lanvilin.R

/**
 * The caller's `modifier` goes to the inner column, not to the card. The card always gets a fresh
 * `Modifier` with a fixed width, so callers cannot resize or reposition the card itself through
 * this parameter.
 */
@Composable
fun SynchronizationContent(
    modifier: Modifier = Modifier,
    state: SynchronizationDateState,
    event: (SynchronizationDateEvent) -> Unit
) {
    // The width comes from `R.dimen.dialog_width` and the height follows the content, so the card
    // sizes like a dialog whatever container hosts it.
    Card(
        modifier = Modifier
            .wrapContentHeight()
            .width(dimensionResource(R.dimen.dialog_width)),
        shape = MaterialTheme.shapes.large,
    ) {
        // The default margin on all sides insets both the scrolling options and the button row
        // from the card edge.
        Column(
            modifier = modifier
                .wrapContentHeight()
                .padding(
                    all = dimensionResource(R.dimen.asb_default_margin)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Of the height left for weighted children, this column takes six parts and the button
            // row one. For example, 700 dp splits into 600 dp and 100 dp. The vertical scroll lets
            // longer option content scroll inside that share while the button row stays in view.
            Column(
                modifier = Modifier
                    .weight(6f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The icon is decorative: a null `contentDescription` keeps screen readers from
                // announcing it.
                Icon(
                    painter = painterResource(id = R.drawable.ic_sync_vertical),
                    contentDescription = null,
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))

                Text(
                    text = stringResource(R.string.sync_your_data),
                    modifier = Modifier.fillMaxWidth().align(Alignment.CenterHorizontally),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))

                Text(
                    text = stringResource(R.string.sync_choose_options),
                    modifier = Modifier.fillMaxWidth().padding(
                        start = PaddingsDefaults.paddingLarge,
                        end = PaddingsDefaults.paddingLarge,
                        top = PaddingsDefaults.paddingMedium
                    ),
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))

                // `allOptionContent(state, event)` is called here, during composition, and its
                // result becomes the card body. The state-driven look of each card, such as
                // showing which option is selected, comes from these helpers and not from this
                // function. Padding comes before `clickable`, so the horizontal inset lies outside
                // the tap area.
                ElevatedCard(
                    modifier = Modifier
                        .padding(
                            horizontal = PaddingsDefaults.paddingLarge
                        )
                        .wrapContentSize()
                        .clickable {
                            // Tapping anywhere on the card sends the option. The body also
                            // receives `event`, so controls inside it can send events of their
                            // own.
                            event(
                                SynchronizationDateEvent.OnOptionChoose(SynchronizationDateOptions.SynchronizeAll)
                            )
                        },
                    shape = MaterialTheme.shapes.large,
                    elevation = CardDefaults.outlinedCardElevation(),
                    content = allOptionContent(state, event)
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))

                ElevatedCard(
                    modifier = Modifier
                        .padding(
                            horizontal = PaddingsDefaults.paddingLarge
                        )
                        .wrapContentSize()
                        .clickable {
                            // Same pattern as the card above, with `SynchronizeFromMonth` as the
                            // chosen option.
                            event(
                                SynchronizationDateEvent.OnOptionChoose(SynchronizationDateOptions.SynchronizeFromMonth)
                            )
                        },
                    shape = MaterialTheme.shapes.large,
                    elevation = CardDefaults.outlinedCardElevation(),
                    content = fromMonthOptionContent(state, event)
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))

                ElevatedCard(
                    modifier = Modifier
                        .padding(
                            horizontal = PaddingsDefaults.paddingLarge
                        )
                        .wrapContentSize()
                        .clickable {
                            // The custom-date option carries the wall-clock time in milliseconds
                            // since the epoch, read at the moment of the tap. Each tap sends a new
                            // timestamp, so the event handler gets the current moment as the
                            // starting date until something else changes it.
                            event(
                                SynchronizationDateEvent.OnOptionChoose(
                                    SynchronizationDateOptions.SynchronizeFromCustomDate(
                                        System.currentTimeMillis()
                                    )
                                )
                            )
                        },
                    shape = MaterialTheme.shapes.large,
                    elevation = CardDefaults.outlinedCardElevation(),
                    content = fromCustomDateOptionContent(state, event)
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))

                // The note string is passed through `toRichHtmlString`, so markup inside the
                // resource is rendered as formatting rather than shown as raw text.
                Text(
                    text = toRichHtmlString(stringResource(R.string.sync_general_note)),
                    modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingLarge),
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(modifier = Modifier.wrapContentWidth().height(PaddingsDefaults.paddingMedium))
            }

            // This row also receives the caller's `modifier`, and its weight of 1 gives it the one
            // remaining part of the split described above.
            Row(
                modifier = modifier
                    .weight(1f)
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // The weighted spacer takes all free width in the row, which pushes the button to
                // the end edge.
                Spacer(modifier = Modifier.weight(1f))

                // `StartSync` carries no option. Whatever handles events must keep the last
                // `OnOptionChoose` value to know which range to sync.
                BeeButton(onClick = { event(SynchronizationDateEvent.StartSync) }) {
                    Text(text = "Sync")
                }
            }
        }
    }
}
