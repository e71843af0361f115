/*
 * Wraps a fragment as a no-argument function that returns that fragment each time it is called.
 */
package com.lanvilin.gps_guidance.ui.settings

import androidx.fragment.app.Fragment

@Suppress("ClassName")
class ViewModelsFragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
