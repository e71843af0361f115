/*
 * Returns the fragment's host activity each time it is invoked, and throws if the fragment is not
 * attached to one.
 */
package com.lanvilin.gps_guidance.ui.map

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.jvm.internal.Lambda

internal class RecordTrackMapFragmentActivityViewModelDefault1(private val fragment: Fragment) :
    Lambda<FragmentActivity>(0), Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
