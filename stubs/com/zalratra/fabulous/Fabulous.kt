// Stand-in for the Fabulous FAB menu library (com.zalratra.fabulous, not served by Maven Central):
// a main FloatingActionButton that opens a menu resource as small buttons around itself. A tap on
// the main button opens or closes the menu; the pattern places and animates the items, the
// transition animates the main button; a tap on an item goes to the fragment's
// onOptionsItemSelected, as a menu item would.
package com.zalratra.fabulous

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

class Fabulous private constructor(
    private val fragment: Fragment,
    private val fab: FloatingActionButton,
    private val menuId: Int,
    private val pattern: FabulousPattern?,
    private val transition: FabulousTransition?,
) {

    private val items = mutableListOf<FloatingActionButton>()
    private var open = false

    init {
        fab.setOnClickListener { if (open) closeMenu() else openMenu() }
    }

    private fun openMenu() {
        val parent = fab.parent as? ViewGroup ?: return
        if (open) return
        open = true
        val context = fab.context
        val menu = PopupMenu(context, fab).menu
        MenuInflater(context).inflate(menuId, menu)
        val menuItems = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }
        menuItems.forEach { item -> items.add(itemButton(parent, item)) }
        transition?.getOpeningAnimation(fab)?.start()
        // The items' sizes are known once they are laid out.
        parent.post {
            if (!open) return@post
            items.forEachIndexed { position, button ->
                val startX = startX(button)
                val startY = startY(button)
                button.x = startX
                button.y = startY
                button.visibility = View.VISIBLE
                val end = pattern?.getFinalPosition(button, startX, startY, position, items.size)
                    ?: FabulousPosition(startX, startY - (position + 1) * fab.height)
                (pattern?.getOpeningAnimation(button, end.x, end.y) ?: moveTo(button, end)).start()
            }
        }
    }

    fun closeMenu() {
        if (!open) return
        open = false
        val parent = fab.parent as? ViewGroup
        transition?.getClosingAnimation(fab)?.start()
        items.toList().forEach { button ->
            val home = FabulousPosition(startX(button), startY(button))
            val animation = pattern?.getClosingAnimation(button, home.x, home.y) ?: moveTo(button, home)
            animation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    parent?.removeView(button)
                }
            })
            animation.start()
        }
        items.clear()
    }

    private fun itemButton(parent: ViewGroup, item: MenuItem): FloatingActionButton {
        val button = FloatingActionButton(fab.context)
        button.size = FloatingActionButton.SIZE_MINI
        button.setImageDrawable(item.icon)
        button.contentDescription = item.title
        button.visibility = View.INVISIBLE
        button.setOnClickListener { fragment.onOptionsItemSelected(item) }
        parent.addView(button, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return button
    }

    private fun startX(button: FloatingActionButton) = fab.x + (fab.width - button.width) / 2f

    private fun startY(button: FloatingActionButton) = fab.y + (fab.height - button.height) / 2f

    private fun moveTo(button: FloatingActionButton, position: FabulousPosition) = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(button, View.X, position.x),
            ObjectAnimator.ofFloat(button, View.Y, position.y),
        )
    }

    class Builder(private val fragment: Fragment) {
        private var fab: FloatingActionButton? = null
        private var menuId = 0
        private var pattern: FabulousPattern? = null
        private var transition: FabulousTransition? = null

        fun setFab(fab: FloatingActionButton) = apply { this.fab = fab }

        fun setMenuId(menuId: Int) = apply { this.menuId = menuId }

        fun setMenuPattern(pattern: FabulousPattern) = apply { this.pattern = pattern }

        fun setFabTransition(transition: FabulousTransition) = apply { this.transition = transition }

        fun build(): Fabulous = Fabulous(
            fragment,
            checkNotNull(fab) { "setFab was not called" },
            menuId,
            pattern,
            transition,
        )
    }
}
