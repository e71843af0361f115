/*
 * Provides two map overlay controls built with Compose. SetPoiByUserLocationButton is a stateless
 * round icon button that only passes its click on to the caller. ExpandablePoiButton keeps a local
 * expanded flag. Its main FAB flips the flag, and while the flag is true a row of three small
 * buttons slides in beside it. Each small button reports a POI type to the caller (null,
 * "OBSTACLE" or "NOTE") and then flips the flag again, which closes the row. The chosen type is
 * not stored here: the caller passes it back as selectedType, and it only decides which small
 * button is highlighted.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.theme.LocalSizes
import com.alvorix.lanvilin.R

// Кнопка создания POI по текущему местоположению
@Composable
fun SetPoiByUserLocationButton(onClick: () -> Unit = {}) {
    // The size is set first, then shadow and background both use CircleShape, so the shadow and
    // the surface fill follow the same round outline.
    IconButton(
        onClick = onClick,
        modifier = Modifier
            .size(LocalSizes.current.mapBigFabSize)
            .shadow(4.dp, CircleShape)
            .background(color = MaterialTheme.colorScheme.surface, shape = CircleShape)

    ) {
        // The tint is onPrimaryContainer, the same colour ExpandablePoiButton uses as the
        // container colour of the selected type button.
        Icon(
            painter = painterResource(id = R.drawable.ic_poi_pointer),
            contentDescription = "Add POI by current location",
            tint = MaterialTheme.colorScheme.onPrimaryContainer

        )
    }
}

// Расширяемая кнопка выбора типа POI (без типа, OBSTACLE, NOTE)
@Composable
fun ExpandablePoiButton(
    selectedType: String? = null,
    onSelectPoiType: (String?) -> Unit = {}
) {
    // The flag is held with remember, so the open state survives recomposition but is lost when
    // this composable leaves composition. It starts closed.
    var expanded by remember { mutableStateOf(false) }

    // BottomEnd alignment anchors the row at the box's bottom-right corner, and the row's end and
    // bottom padding keep it 16.dp away from those edges.
    Box(
        modifier = Modifier.wrapContentSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        // Основной контейнер для кнопок и expandable части
        Row(
            modifier = Modifier
                .wrapContentSize(Alignment.Center)
                .padding(
                    end = 16.dp,
                    bottom = 16.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(
                16.dp
            ),
            verticalAlignment = Alignment.Top
        ) {
            // Кнопка POI (theme-aware, FAB)
            FloatingActionButton(
                onClick = { expanded = !expanded },
                modifier = Modifier.size(LocalSizes.current.mapBigFabSize),
                shape = CircleShape,
                contentColor = MaterialTheme.colorScheme.secondary
            ) {
                // Both the icon and its content description depend on expanded, so this one FAB
                // works as both the open control and the close control.
                Icon(
                    painter = painterResource(
                        id = if (expanded) {
                            R.drawable.ic_16_close
                        } else {
                            R.drawable.ic_poi_filled
                        }
                    ),
                    contentDescription = if (expanded) "Close" else "Open",
                    tint = MaterialTheme.colorScheme.primary
                )

            }

            // Кнопки выбора типа POI, видны только в раскрытом состоянии
            AnimatedVisibility(
                visible = expanded
            ) {
                // The outer row aligns its children to the Top, so this row starts level with the
                // FAB's top edge and then moves down by this 8.dp padding.
                Row(
                    modifier = Modifier.padding(top = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Choosing "no type" passes null to the caller and then toggles expanded. This
                    // row is shown while expanded is true, so the toggle normally closes it.
                    SmallFloatingActionButton(
                        onClick = {
                            onSelectPoiType(null)
                            expanded = !expanded
                        },
                        modifier = Modifier
                            .size(60.dp)
                            .align(Alignment.CenterVertically),
                        shape = CircleShape,
                        containerColor = if (selectedType == null) {
                            // This button is highlighted when selectedType is null, which is also
                            // the parameter's default, so it is the marked button when no type is
                            // passed in.
                            MaterialTheme.colorScheme.onPrimaryContainer
                        } else FloatingActionButtonDefaults.containerColor
                    ) {
                        Icon(Icons.Default.Clear, contentDescription = "Add POI")
                    }
                    // This works like the null button. The comparison below is an exact string
                    // match, so a selectedType with different casing, such as "obstacle",
                    // highlights none of the three buttons.
                    SmallFloatingActionButton(
                        onClick = {
                            onSelectPoiType("OBSTACLE")
                            expanded = !expanded
                        },
                        modifier = Modifier
                            .size(60.dp)
                            .align(Alignment.CenterVertically),
                        shape = CircleShape,
                        containerColor = if (selectedType == "OBSTACLE") {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        } else FloatingActionButtonDefaults.containerColor
                    ) {
                        Icon(Icons.Default.Clear, contentDescription = "Add Obstacle")
                    }
                    // This is the last option. Any selectedType other than null, "OBSTACLE" or
                    // "NOTE" leaves all three buttons in the default container colour.
                    SmallFloatingActionButton(
                        onClick = {
                            onSelectPoiType("NOTE")
                            expanded = !expanded
                        },
                        modifier = Modifier
                            .size(60.dp)
                            .align(Alignment.CenterVertically),
                        shape = CircleShape,
                        containerColor = if (selectedType == "NOTE") {
                            MaterialTheme.colorScheme.onPrimaryContainer
                        } else FloatingActionButtonDefaults.containerColor
                    ) {
                        Icon(Icons.Default.Clear, contentDescription = "Add Note")
                    }
                }
            }
        }
    }
}
