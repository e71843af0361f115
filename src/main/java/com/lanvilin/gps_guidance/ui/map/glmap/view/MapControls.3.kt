package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.PoiState
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

// Shows the details of a point of interest: a single row on tablets, two rows on phones,
// followed by a divider and a delete button.
@Composable
fun PoiDetailsView(
    modifier: Modifier,
    poi: PoiState.PoiPoint,
    onDelete: (Int) -> Unit
) {
    if (isTablet()) {
        Row(
            modifier = modifier.background(
                MaterialTheme.colorScheme.inverseSurface,
                shape = MaterialTheme.shapes.small
            ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each of the four items has weight 1f, so they split the row width left after the
            // divider and delete button into equal quarters.
            DetailItem(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.common_name),
                value = poi.name
            )
            DetailItem(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.group),
                value = poi.categoryName ?: stringResource(R.string.group_no_data)
            )
            DetailItem(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.description),
                value = poi.description
            )
            DetailItem(
                modifier = Modifier.weight(1f),
                label = stringResource(R.string.radius),
                value = poi.radius.toString()
            )
            // The 5dp vertical padding makes the divider shorter than the row.
            VerticalDivider(
                modifier = Modifier.padding(vertical = 5.dp)
            )
            // Only the id goes to onDelete, and this button's colours match the row background so
            // it sits inside the same panel.
            IconButton(
                onClick = {
                    onDelete(poi.id)
                },
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                // With a null contentDescription, accessibility services announce no label for
                // this button.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = null
                )
            }
        }
    } else {
        Column(
            modifier = modifier.background(
                MaterialTheme.colorScheme.inverseSurface,
                shape = MaterialTheme.shapes.small
            ),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The compact layout puts two weighted items in each row, so each item gets half the
            // row width.
            Row(
                verticalAlignment = Alignment.Top
            ) {
                DetailItem(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.common_name),
                    value = poi.name
                )
                DetailItem(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.group),
                    value = "-"
                )
            }
            Row(
                verticalAlignment = Alignment.Top
            ) {
                DetailItem(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.description),
                    value = poi.description
                )
                DetailItem(
                    modifier = Modifier.weight(1f),
                    label = stringResource(R.string.radius),
                    value = poi.radius.toString()
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 5.dp)
            )
            // This button also calls onDelete with the id.
            IconButton(
                onClick = {
                    onDelete(poi.id)
                },
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = MaterialTheme.colorScheme.inverseSurface,
                    contentColor = MaterialTheme.colorScheme.inverseOnSurface
                )
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    contentDescription = null
                )
            }
        }
    }
}
