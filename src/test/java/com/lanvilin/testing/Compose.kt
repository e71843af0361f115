package com.lanvilin.testing

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The first view at or under [view] that passes [test]. */
fun find(view: View, test: (View) -> Boolean): View? = when {
    test(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
    else -> null
}

/** Every node of the Compose content under [view]. */
fun semantics(view: View): List<SemanticsNode> {
    fun roots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
        else -> emptyList()
    }
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
    return roots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
}

/** Whether [node] shows [text], as a label or in a text field. */
fun shows(node: SemanticsNode, text: String) =
    node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
        node.config.getOrNull(SemanticsProperties.EditableText)?.text == text

/** A tap on [node] (or the clickable it is in), after the screen's next frame (its event collectors start then). */
fun click(node: SemanticsNode) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        .config[SemanticsActions.OnClick].action!!.invoke()
}

/** A tap on what shows [text] under [root], once it shows. */
fun click(root: View, text: String) {
    var node: SemanticsNode? = null
    assertTrue(MainLooper.runUntil(15) { node = semantics(root).firstOrNull { shows(it, text) }; node != null })
    click(node!!)
}
