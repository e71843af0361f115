package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.compose.runtime.Composable

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.passbuilder.pass_builder.PassType
import com.selrivel.core.ui.compose.theme.localGLColors

val mockedFieldData: FieldLayerData =
	FieldLayerData(
		FieldMapLayerEntity(
			name = "Mocked",
			iconUri = "https://random.imagecdn.app/500/150",
		),
		emptyList(),
	)

fun PassType.isNeedToShowRouteMarkers(): Boolean =
	when (this) {
		// These types hide route markers. Any other type, including ones added later, shows them
		// by default.
		PassType.ADDITIONAL,
		PassType.U_TURN,
		PassType.U_TURN_MANUAL,
		PassType.SINGLE_NAVIGATION,
		-> false

		else -> true
	}

/**
 * There is no else branch, so a new PassType will not compile until it is given a colour here.
 */
@Composable
fun PassType.getPassColor() =
	when (this) {
		PassType.INNER -> localGLColors.current.inactiveGuideLine
		PassType.HEADLAND -> localGLColors.current.inactiveGuideLine
		PassType.ADDITIONAL -> localGLColors.current.inactiveGuideLine
		PassType.U_TURN_MANUAL -> localGLColors.current.uturn
		PassType.U_TURN -> localGLColors.current.uturn
		PassType.SINGLE_NAVIGATION -> localGLColors.current.boundaries
	}
