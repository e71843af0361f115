/*
 * Declares the callbacks a field info screen's host receives, plus a lookup that finds the nearest
 * fragment or activity implementing them.
 */
package com.lanvilin.task_manager.fields.field_info

import android.net.Uri
import androidx.fragment.app.Fragment
import com.lanvilin.ui.android_components.StateOwner

interface FieldInfoStateOwner : StateOwner {
    fun onMapTypeChange(mapType: Int)

    fun onZipUploadingServiceStartRequested(uri: Uri)

    companion object {
        // Checks the parent fragment first and recurses upward if it does not implement the
        // interface. The activity is checked only when there is no parent. Throws
        // IllegalStateException if nothing matches.
        fun Fragment.findParentAsFieldInfoStateOwner(): FieldInfoStateOwner {
            return (if (parentFragment == null) activity as? FieldInfoStateOwner
            else {
                parentFragment as? FieldInfoStateOwner ?: (requireParentFragment().findParentAsFieldInfoStateOwner())
            }) ?: throw IllegalStateException("Can not find StateOwner from $this")
        }
    }
}
