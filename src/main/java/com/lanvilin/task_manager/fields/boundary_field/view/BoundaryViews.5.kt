package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.lanvilin.task_manager.fields.boundary_field.BoundaryState
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.task_manager.view.InfoButton
import com.lanvilin.task_manager.view.PainterSwitch
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity

/**
 * Holds no state of its own; every value comes from the caller, and every user action goes back as
 * a BoundaryInnerEvent through uiEvent.
 */
@Composable
fun FieldSavePanel(
    modifier: Modifier = Modifier,
    fieldName: String,
    description: String,
    area: Double,
    crop: CropEntity?,
    group: HandbookCategoryEntity?,
    hidden: Boolean,
    fieldNameState: BoundaryState.FieldNameState,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    // Needed by MetricConverter.getArea, which formats the area for the user's unit system.
    val context = LocalContext.current
    Column(modifier = modifier.padding(PaddingsDefaults.paddingMedium)) {
        // Weighting this column gives all leftover height to the scrollable form, which keeps the
        // InfoButton below it on screen however long the form gets.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // The hide toggle only appears while hidden is false and animates in and out when that
            // flag changes.
            AnimatedVisibility(visible = !hidden) {
                HideUnhideView(modifier = Modifier.fillMaxWidth()) {}
            }
            // The overlay Box is declared after the field, so it draws on top and takes every tap;
            // both fill the same fixed-height box, so the whole field area is covered.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        dimensionResource(R.dimen.headland_distance_item_height)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                GeneralEditText(
                    modifier = Modifier.fillMaxSize(),
                    value = MetricConverter.getArea(context).toUserSystemStr(area),
                    label = stringResource(R.string.area),
                    maxLength = 8,
                    enabled = true,
                )
                // Overlay that turns a click on the area field into an edit request
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable {
                            uiEvent.invoke(BoundaryInnerEvent.OnAreaEditClicked)
                        },
                )
            }
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // An acceptable name maps to an empty hint, so no message shows; the other two states
            // each show their own error text.
            val fieldNameHint: String = when (fieldNameState) {
                is BoundaryState.FieldNameState.Acceptable -> {
                    ""
                }
                is BoundaryState.FieldNameState.EmptyName -> {
                    stringResource(R.string.gps_measuring_field_name_error)
                }
                is BoundaryState.FieldNameState.NameIsDuplicated -> {
                    stringResource(R.string.duplicate_field_name)
                }
            }

            GeneralEditText(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.headland_distance_item_height)),
                value = fieldName,
                label = stringResource(R.string.field_name),
                hint = fieldNameHint,
                maxLength = 30,
                enabled = false,
                onValueChange = {
                    uiEvent.invoke(BoundaryInnerEvent.OnFieldNameUpdated(name = it))
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // A null crop shows the "select" placeholder; tapping opens the crop dialog instead of
            // taking typed text.
            EditTextBoundary(
                modifier = Modifier.fillMaxWidth(),
                name = crop?.name ?: stringResource(R.string.select),
                label = stringResource(R.string.crop),
                onClick = {
                    uiEvent.invoke(BoundaryInnerEvent.OnCropTypeDialogShow)
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            // Same pattern as the crop row: a null group shows the placeholder and a tap opens the
            // group dialog.
            EditTextBoundary(
                modifier = Modifier.fillMaxWidth(),
                name = group?.name ?: stringResource(R.string.select),
                label = stringResource(R.string.group),
                onClick = {
                    uiEvent.invoke(BoundaryInnerEvent.OnGroupTypeDialogShow)
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            GeneralEditText(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensionResource(R.dimen.headland_distance_item_height)),
                value = description,
                label = stringResource(R.string.description),
                maxLength = 30,
                enabled = false,
                onValueChange = {
                    uiEvent.invoke(BoundaryInnerEvent.OnDescriptionUpdated(description = it))
                }
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        // Sits outside the scrolling column, so it stays visible below the form.
        InfoButton(
            modifier = Modifier.fillMaxWidth(),
            buttonName = stringResource(R.string.gps_measuring_tip_title)
        ) {
            uiEvent.invoke(BoundaryInnerEvent.OnInfoButtonClick)
        }
    }
}

@Composable
fun EditTextBoundary(
    modifier: Modifier = Modifier,
    name: String,
    label: String,
    @DrawableRes extra: Int = 0,
    onClick: () -> Unit,
){
    // The whole row is the tap target. The TextField drops every edit, so its text always equals
    // name and changes only when the caller passes a new one.
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.headland_distance_item_height))
            .clickable { onClick.invoke() }
    ) {
        TextField(
            modifier = Modifier
                .fillMaxSize(),
            value = name,
            enabled = true,
            label = {
                Text(label)
            },
            onValueChange = {},
            colors = TextFieldDefaults.colors().copy(disabledTextColor = Color.Black),
            trailingIcon = {
                when (extra) {
                    // A zero extra, the default, shows the forward arrow; any other value leaves
                    // the trailing slot empty, so the drawable passed in is never drawn here.
                    0 -> {
                        Icon(
                            painter = painterResource(id = R.drawable.arrow_forward_ios24),
                            contentDescription = "",
                            tint = Color.Black
                        )
                    }
                    else -> {

                    }
                }
            }
        )
    }
}

@Composable
private fun HideUnhideView(
    modifier: Modifier = Modifier,
    onHideUnhideClick: (Boolean) -> Unit,
) {
    // The switch position lives only here, starts unchecked each time this view enters
    // composition, and reaches callers solely through onHideUnhideClick.
    var show by remember { mutableStateOf(false) }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = stringResource(R.string.hide))
        Spacer(
            modifier = Modifier.weight(1f)
        )
        PainterSwitch(
            modifier = Modifier,
            checked = show,
            onCheckedChange = {
                show = it
                onHideUnhideClick.invoke(it)
            }
        )
    }

}
