/*
 * Wraps a fragment as a function with no arguments that returns the stored fragment each time.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment

@Suppress("ClassName")
class FragmentProviderCopyTwo(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
