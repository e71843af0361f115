/*
 * Wraps a fragment as a no-argument function that always returns that same instance.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment

@Suppress("ClassName")
class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
