/*
 * Four categories of update: new, improved, fixed and attention.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

enum class WhatsNeUpdateType {
    NEW,
    IMPROVED,
    FIXED,
    ATTENTION
}
