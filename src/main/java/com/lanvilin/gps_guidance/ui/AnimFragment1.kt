/*
 * A base fragment that places itself over the activity's root content view and animates its own
 * showing and removal. Call add first: it puts the fragment over android.R.id.content but hidden,
 * so nothing appears until show runs. The other three methods use requireActivity, so the fragment
 * must already be attached. Subclasses choose the animations by overriding the two getters, where
 * 0 means no animation.
 */
package com.lanvilin.gps_guidance.ui

import androidx.annotation.AnimRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding

import com.lanvilin.ui.android_components.BaseBindingFragment

abstract class AnimFragment1<Binding : ViewBinding>(@LayoutRes contentLayoutId: Int = 0) : BaseBindingFragment<Binding>(contentLayoutId) {

    fun add(activity: AppCompatActivity) {
        activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(getEnterAnim(), 0)
                .add(android.R.id.content, this)
                .hide(this)
                .commit()
    }

    fun remove() {
        requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, getExitAnim())
                .remove(this)
                .commit()
    }

    /**
     * Uses commitAllowingStateLoss, so it does not throw after the activity has saved its state,
     * though such a hide can be lost on restore.
     */
    fun hide() {
        requireActivity().supportFragmentManager.beginTransaction()
                .hide(this)
                .commitAllowingStateLoss()
    }

    fun show() {
        requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(getEnterAnim(), 0)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .show(this)
                .commit()
    }

    @AnimRes
    open fun getEnterAnim() = 0

    @AnimRes
    open fun getExitAnim() = 0
}
