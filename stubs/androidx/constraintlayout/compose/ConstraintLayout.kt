// Stand-in for ConstraintLayout for Compose (androidx.constraintlayout:constraintlayout-compose,
// not served by Maven Central): a simple working layout. Each child takes a reference from
// createRefs() and, in Modifier.constrainAs, links its start/end/top/bottom to edges of the parent
// or of another child, with margins. A child linked on both sides of an axis is centered between
// the two anchors; linked on one side it sits at that anchor plus its margin; unlinked it sits at
// the start/top. Children keep their own measured size. The layout wraps its children unless its
// constraints fix its size.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import kotlin.math.max
import kotlin.math.roundToInt

@Composable
fun ConstraintLayout(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    val scope = remember { ConstraintLayoutScope() }
    Layout(
        modifier = modifier,
        content = {
            scope.reset()
            scope.content()
        },
    ) { measurables, constraints ->
        val children = measurables.map { measurable ->
            val data = measurable.parentData as? ConstraintParentData
            val links = ConstrainScope(data?.ref ?: ConstrainedLayoutReference(Any()))
            data?.block?.invoke(links)
            Child(links, measurable.measure(constraints.copy(minWidth = 0, minHeight = 0)))
        }
        val solver = Solver(this, children)
        val width = if (constraints.hasFixedWidth) constraints.maxWidth
        else solver.wrapSize(true).coerceIn(constraints.minWidth, constraints.maxWidth)
        val height = if (constraints.hasFixedHeight) constraints.maxHeight
        else solver.wrapSize(false).coerceIn(constraints.minHeight, constraints.maxHeight)
        val x = solver.place(true, width)
        val y = solver.place(false, height)
        layout(width, height) {
            children.forEachIndexed { index, child -> child.placeable.place(x[index], y[index]) }
        }
    }
}

private class Child(val links: ConstrainScope, val placeable: Placeable)

private class Solver(private val density: Density, private val children: List<Child>) {

    private val byRef = HashMap<ConstrainedLayoutReference, Int>().apply {
        children.forEachIndexed { index, child -> put(child.links.ref, index) }
    }

    private fun size(index: Int, horizontal: Boolean) =
        if (horizontal) children[index].placeable.width else children[index].placeable.height

    private fun margin(link: Link?) = if (link == null) 0 else with(density) { link.margin.roundToPx() }

    private fun lowLink(index: Int, horizontal: Boolean) =
        if (horizontal) children[index].links.startLink else children[index].links.topLink

    private fun highLink(index: Int, horizontal: Boolean) =
        if (horizontal) children[index].links.endLink else children[index].links.bottomLink

    /** The size that holds every child where its links put it, with its trailing margin. */
    fun wrapSize(horizontal: Boolean): Int {
        val position = place(horizontal, null)
        var result = 0
        for (i in children.indices) {
            result = max(result, position[i] + size(i, horizontal) + margin(highLink(i, horizontal)))
        }
        return result
    }

    /** Positions along one axis; with parentSize null, links to the parent's far edge are ignored. */
    fun place(horizontal: Boolean, parentSize: Int?): IntArray {
        val position = arrayOfNulls<Int>(children.size)
        val visiting = BooleanArray(children.size)

        fun resolve(index: Int): Int {
            position[index]?.let { return it }
            if (visiting[index]) return 0
            visiting[index] = true
            fun anchor(link: Link): Int? {
                if (link.ref.isParent) return if (link.low) 0 else parentSize
                val other = byRef[link.ref] ?: return null
                val start = resolve(other)
                return if (link.low) start else start + size(other, horizontal)
            }
            val size = size(index, horizontal)
            val lowLink = lowLink(index, horizontal)
            val highLink = highLink(index, horizontal)
            val low = lowLink?.let { link -> anchor(link)?.let { it + margin(link) } }
            val high = highLink?.let { link -> anchor(link)?.let { it - margin(link) } }
            val result = when {
                low != null && high != null -> low + ((high - low - size) / 2f).roundToInt()
                low != null -> low
                high != null -> high - size
                else -> 0
            }
            visiting[index] = false
            position[index] = result
            return result
        }

        return IntArray(children.size) { resolve(it) }
    }
}
