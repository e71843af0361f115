/*
 * Renders one add-on as a rounded card. The card shows a single-line "lifetime" header beside a
 * status label, then the add-on image, its centered name and its description, and finally a refund
 * button when the add-on is refundable. The caller's modifier comes first in the chain, so it sets
 * the card's size and outer spacing before the clip and background are applied. On tablets the
 * description box takes the height left over in the Column and scrolls inside it. A preview draws
 * the card with sample content inside the app theme.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

/**
 * Keeps no state of its own. Every value comes from the parameters, and a press on the refund
 * button is passed back to the caller through onRefundClick.
 */
@Composable
internal fun AddonItem(
    modifier: Modifier = Modifier,
    refundable: Boolean,
    name: String,
    description: String,
    image: Painter,
    subtitle: String?,
    onMoreDetailsClick: (moduleId: String) -> Unit,
    onRefundClick: () -> Unit
) {
    // The clip comes before the background so the surface color is painted only inside the rounded
    // corners. With the order reversed, the background would fill the full rectangle.
    Box(
        modifier = modifier
            .clip(shape = RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(color = MaterialTheme.colorScheme.surfaceContainer)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(PaddingsDefaults.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f, fill = false) lets the header shrink so the status label always keeps
                // its full width. basicMarquee then scrolls the text sideways when the uppercased
                // string still overflows its one line.
                Text(
                    text = stringResource(R.string.common_lifetime).uppercase(),
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .padding(
                            horizontal = PaddingsDefaults.paddingSmall
                        )
                        .basicMarquee(),
                    maxLines = 1
                )
                // The refundable flag is passed in as the label's status, so the label and the
                // refund button always follow the same value.
                SubscriptionStatusLabel(
                    modifier = Modifier,
                    subscriptionStatus = refundable
                )
            }
            Spacer(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )
            // The image fills the card's width and is capped at 250 dp tall. The painter is scaled
            // to fit inside those bounds. A null contentDescription makes accessibility services
            // treat the image as decorative.
            Image(
                painter = image,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 250.dp),
                contentDescription = null,
            )
            Spacer(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )

            // align overrides the Column's Start alignment for this child only, and textAlign also
            // centers each wrapped line of a long name.
            Text(
                text = name,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
            Spacer(
                modifier = Modifier
                    .wrapContentWidth()
                    .height(PaddingsDefaults.paddingMedium)
            )
            // On tablets the description takes the remaining height and scrolls
            val textModifier = if (isTablet()) {
                // weight(1f) sizes the box from the space left after the fixed-height children.
                // verticalScroll then lets a description longer than that space scroll instead of
                // being cut off.
                Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            } else {
                // On phones the plain Modifier lets the box wrap the whole description, so the
                // card grows with the length of the text.
                Modifier
            }

            Box(
                modifier = textModifier
            ) {
                Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            if (refundable) {
                BeeTextButton(
                    onClick = { onRefundClick() },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The button label is a fixed literal, so it is not localized the way the
                    // header is.
                    Text(text = "Test billing server")
                }
            }
        }
    }
}

@Preview(
    showBackground = true,
    backgroundColor = 0xFF000000,
)
@Composable
fun AddonItemPreview() {
    // ApplicationTheme supplies the app's color scheme and typography, so MaterialTheme values
    // resolve here the same way they do in the app.
    ApplicationTheme {
        AddonItem(
            refundable = false,
            name = "The 24-hour employee",
            description = "The important thing is not to stop questioning. Curiosity has its own reason for existing.But you must stay with the questions.Like those who read while it is still dark. You love it does not change anything. The purpose of life is a life of purpose.",
            image = painterResource(R.drawable.module_support),
            subtitle = "Only once",
            onMoreDetailsClick = {},
            onRefundClick = {}
        )
    }
}
