/*
 * Marker interface adding nothing to MVPView; the safety dialog implements it.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

import com.lanvilin.gps_guidance.view.MVPView

interface AutosteerSafetyView : MVPView
