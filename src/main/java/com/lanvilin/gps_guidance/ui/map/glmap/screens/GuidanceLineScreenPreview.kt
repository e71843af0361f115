package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanvilin.task_manager.routes.model.SavedRoute

@Composable
fun GuidanceLineScreenPreview(){
    val route = SavedRoute("someId",1,"Some Name")
    // Five empty lambdas fill the callback parameters by position, so the preview renders without
    // reacting to events.
    GuidanceLineScreen(
        modifier = Modifier.fillMaxSize(),
        listOf(route),
        {},
        {},
        {},
        {},
        {}
    )
}
