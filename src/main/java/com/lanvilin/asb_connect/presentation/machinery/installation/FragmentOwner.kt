/*
 * Host that opened the installation flow; ScreenInitialData parcels it by name.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

enum class FragmentOwner {
    DASHBOARD, NAVIGATION
}
