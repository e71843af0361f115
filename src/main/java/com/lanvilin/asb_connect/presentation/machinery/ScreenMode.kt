/*
 * Names the three modes the machinery screen can be in.
 */
package com.lanvilin.asb_connect.presentation.machinery

enum class ScreenMode {
    VIEW, SELECT, MULTISELECT
}
