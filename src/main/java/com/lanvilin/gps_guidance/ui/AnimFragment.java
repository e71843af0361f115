/*
 * Base fragment that attaches itself over the whole activity content and toggles its visibility
 * with animations chosen by subclasses. add() attaches it hidden, so show() must follow before
 * anything appears; remove, hide and show all reach the fragment manager through
 * requireActivity(), so they need an attached fragment.
 */
package com.lanvilin.gps_guidance.ui;

import androidx.annotation.AnimRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class AnimFragment extends Fragment {

    /**
     * Adds the fragment to android.R.id.content and hides it in the same transaction, so the view
     * is created but stays invisible until show() is called.
     */
    public void add(AppCompatActivity activity) {
        activity.getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(getEnterAnim(), 0)
                .add(android.R.id.content, this)
                .hide(this)
                .commit();
    }

    public void remove() {
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, getExitAnim())
                .remove(this)
                .commit();
    }

    /**
     * Uses commitAllowingStateLoss, so hiding still goes through after the activity has saved its
     * state; add, remove and show use commit(), which throws in that case.
     */
    public void hide() {
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .hide(this)
                .commitAllowingStateLoss();
    }

    public void show() {
        requireActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(getEnterAnim(), 0)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .show(this)
                .commit();
    }

    /**
     * Zero means no animation for that direction; subclasses override getEnterAnim and getExitAnim
     * to return anim resources.
     */
    @AnimRes
    public int getEnterAnim() {
        return 0;
    }

    @AnimRes
    public int getExitAnim() {
        return 0;
    }

}
