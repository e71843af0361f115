/*
 * Plain enum of four constants; each constant's name is its only data.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

enum class CojailAction {
    FIELD_ACCEPTED,
    IMPLEMENT_PARAMS,
    TASK_ID,
    APPLICATION_VERSION
}
