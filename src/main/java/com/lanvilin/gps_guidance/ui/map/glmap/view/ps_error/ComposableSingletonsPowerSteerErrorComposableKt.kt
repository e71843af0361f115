package com.lanvilin.gps_guidance.ui.map.glmap.view.ps_error

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.AsbSteeringError
import com.alvorix.lanvilin.R

object PowerSteerErrorComposableSingletons {
  /**
   * A null contentDescription means accessibility services skip this close icon.
   */
  internal var lambda_1: @Composable () -> Unit = {
    Icon(
      painter = painterResource(id = R.drawable.ic_asb_close),
      contentDescription = null,
    )
  }

  /**
   * The sample error repeats the statusResId string four times in the error list, so the entries differ
   * only in count, not text.
   */
  internal var lambda_2: @Composable () -> Unit = {
    PowerSteerErrorComposable(
      asbError = AsbSteeringError(
        statusResId = R.string.calibration_error,
        solveMsgResIds = arrayListOf(
          R.string.calibration_error,
          R.string.calibration_error,
          R.string.calibration_error,
          R.string.calibration_error,
        ),
      ),
    )
  }
}
