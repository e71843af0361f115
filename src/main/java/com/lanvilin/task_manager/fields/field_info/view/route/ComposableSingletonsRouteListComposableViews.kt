package com.lanvilin.task_manager.fields.field_info.view.route

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import com.alvorix.lanvilin.R

// Thin horizontal divider emitted as a lazy list item
internal val routeListDividerItem: @Composable LazyItemScope.() -> Unit = {
    HorizontalDivider(
        thickness = dimensionResource(R.dimen.asb_menu_button_border_width),
        color = colorResource(R.color.black_12)
    )
}
