// Stand-in for ConstraintLayout for Compose (androidx.constraintlayout:constraintlayout-compose,
// not served by Maven Central): references, anchors and the scope in which children declare their
// links (see ConstraintLayout.kt).
package androidx.constraintlayout.compose

import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Identifies one child of a ConstraintLayout, or the layout itself (parent). */
@Stable
class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    internal val isParent: Boolean get() = id === PARENT_ID

    /**
     * Unlike the library's reference, this one has no baseline anchor, so baseline alignment
     * cannot be declared.
     */
    val start = ConstraintLayoutBaseScope.VerticalAnchor(this, low = true)
    val end = ConstraintLayoutBaseScope.VerticalAnchor(this, low = false)
    val top = ConstraintLayoutBaseScope.HorizontalAnchor(this, low = true)
    val bottom = ConstraintLayoutBaseScope.HorizontalAnchor(this, low = false)
}

internal val PARENT_ID = Any()

abstract class ConstraintLayoutBaseScope internal constructor() {

    /** An edge along the horizontal axis: start or end. */
    class VerticalAnchor internal constructor(
        internal val ref: ConstrainedLayoutReference,
        internal val low: Boolean,
    )

    /** An edge along the vertical axis: top or bottom. */
    class HorizontalAnchor internal constructor(
        internal val ref: ConstrainedLayoutReference,
        internal val low: Boolean,
    )

    /** A hash of the helpers (chains, barriers, guidelines) declared; this stand-in has none. */
    var helpersHashCode: Int = 0
        private set

    /** Forgets the references and helpers of the previous pass. */
    open fun reset() {
        helpersHashCode = 0
    }
}

class ConstraintLayoutScope internal constructor() : ConstraintLayoutBaseScope() {

    fun createRef(): ConstrainedLayoutReference = ConstrainedLayoutReference(Any())

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences(this)

    @Stable
    fun Modifier.constrainAs(
        ref: ConstrainedLayoutReference,
        constrainBlock: ConstrainScope.() -> Unit,
    ): Modifier = this.then(ConstraintParentData(ref, constrainBlock))

    /** Hands out new references on demand, for destructuring. */
    class ConstrainedLayoutReferences internal constructor(private val scope: ConstraintLayoutScope) {
        private val refs = ArrayList<ConstrainedLayoutReference>()

        private fun ref(index: Int): ConstrainedLayoutReference {
            while (refs.size <= index) refs.add(scope.createRef())
            return refs[index]
        }

        operator fun component1() = ref(0)
        operator fun component2() = ref(1)
        operator fun component3() = ref(2)
        operator fun component4() = ref(3)
        operator fun component5() = ref(4)
        operator fun component6() = ref(5)
        operator fun component7() = ref(6)
        operator fun component8() = ref(7)
        operator fun component9() = ref(8)
        // The library's reference set destructures up to sixteen references; this one stops at
        // ten, so an eleventh destructured reference does not compile.
        operator fun component10() = ref(9)
    }
}

internal class Link(val ref: ConstrainedLayoutReference, val low: Boolean, val margin: Dp)

/** Where one child's edges are linked, declared in Modifier.constrainAs. */
class ConstrainScope internal constructor(internal val ref: ConstrainedLayoutReference) {

    val parent = ConstrainedLayoutReference(PARENT_ID)

    internal var startLink: Link? = null
    internal var endLink: Link? = null
    internal var topLink: Link? = null
    internal var bottomLink: Link? = null

    val start = VerticalAnchorable { anchor, margin -> startLink = Link(anchor.ref, anchor.low, margin) }
    val end = VerticalAnchorable { anchor, margin -> endLink = Link(anchor.ref, anchor.low, margin) }
    val top = HorizontalAnchorable { anchor, margin -> topLink = Link(anchor.ref, anchor.low, margin) }
    val bottom = HorizontalAnchorable { anchor, margin -> bottomLink = Link(anchor.ref, anchor.low, margin) }

    /**
     * The library's form also takes gone margins and a bias; here a child linked on both sides is
     * always centered, as with bias 0.5.
     */
    fun linkTo(
        start: ConstraintLayoutBaseScope.VerticalAnchor,
        end: ConstraintLayoutBaseScope.VerticalAnchor,
        startMargin: Dp = 0.dp,
        endMargin: Dp = 0.dp,
    ) {
        this.start.linkTo(start, startMargin)
        this.end.linkTo(end, endMargin)
    }

    fun linkTo(
        top: ConstraintLayoutBaseScope.HorizontalAnchor,
        bottom: ConstraintLayoutBaseScope.HorizontalAnchor,
        topMargin: Dp = 0.dp,
        bottomMargin: Dp = 0.dp,
    ) {
        this.top.linkTo(top, topMargin)
        this.bottom.linkTo(bottom, bottomMargin)
    }

    fun centerHorizontallyTo(other: ConstrainedLayoutReference) = linkTo(other.start, other.end)

    fun centerVerticallyTo(other: ConstrainedLayoutReference) = linkTo(other.top, other.bottom)

    fun centerTo(other: ConstrainedLayoutReference) {
        centerHorizontallyTo(other)
        centerVerticallyTo(other)
    }
}

class VerticalAnchorable internal constructor(
    private val set: (ConstraintLayoutBaseScope.VerticalAnchor, Dp) -> Unit,
) {
    /**
     * Unlike the library's linkTo, this one has no goneMargin parameter.
     */
    fun linkTo(anchor: ConstraintLayoutBaseScope.VerticalAnchor, margin: Dp = 0.dp) = set(anchor, margin)
}

class HorizontalAnchorable internal constructor(
    private val set: (ConstraintLayoutBaseScope.HorizontalAnchor, Dp) -> Unit,
) {
    fun linkTo(anchor: ConstraintLayoutBaseScope.HorizontalAnchor, margin: Dp = 0.dp) = set(anchor, margin)
}

internal class ConstraintParentData(
    val ref: ConstrainedLayoutReference,
    val block: ConstrainScope.() -> Unit,
) : ParentDataModifier {
    override fun Density.modifyParentData(parentData: Any?): Any = this@ConstraintParentData
}
