/*
 * Wraps a fragment as a no-argument function returning that same fragment on every call.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment

@Suppress("ClassName")
class FragmentProviderCopy(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
