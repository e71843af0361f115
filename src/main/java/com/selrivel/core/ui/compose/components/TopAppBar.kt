/*
 * Wraps the Material 3 TopAppBar so the bar is filled with the theme's secondary color, and passes
 * every other parameter straight through. The colors start from TopAppBarDefaults, and only the
 * container and the three content colors are replaced, so the rest, such as the scrolled container
 * color, keep their defaults. The file-level opt-in is needed because these top app bar APIs are
 * marked experimental.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * Top app bar with the secondary color as container and onSecondary for its content.
 */
@Composable
fun BeeDarkTopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    expandedHeight: Dp = TopAppBarDefaults.TopAppBarExpandedHeight,
    windowInsets: WindowInsets = TopAppBarDefaults.windowInsets,
    scrollBehavior: TopAppBarScrollBehavior? = null,
) {
    val appBarColors = TopAppBarDefaults.topAppBarColors()
    // Despite their names, these two values hold the scheme's secondary and onSecondary colors.
    val primaryColor = MaterialTheme.colorScheme.secondary
    val onPrimaryColor = MaterialTheme.colorScheme.onSecondary

    // scrolledContainerColor is not replaced. With a scrollBehavior, the container can therefore
    // change to the default scrolled color once content scrolls under it.
    TopAppBar(
        title = title,
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        expandedHeight = expandedHeight,
        windowInsets = windowInsets,
        colors = appBarColors.copy(
            containerColor = primaryColor,
            navigationIconContentColor = onPrimaryColor,
            titleContentColor = onPrimaryColor,
            actionIconContentColor = onPrimaryColor,
        ),
        scrollBehavior = scrollBehavior,
    )
}
