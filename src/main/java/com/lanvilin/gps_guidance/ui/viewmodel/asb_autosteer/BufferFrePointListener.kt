/*
 * Callbacks for a batch of A/B curve points being sent and for reaching the curve's last point.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import com.lanvilin.domain.entity.navigation.ABCurvePointEntity

interface BufferFrePointListener {

    fun onASBCurveSend(points: List<ABCurvePointEntity>)

    fun onCurveLastPointReach()
}
