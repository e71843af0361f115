// Stand-in for Icons.Filled.MyLocation of material-icons-extended (not served by Maven Central):
// a ring with a center dot and four ticks, drawn here for the stand-in.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder

val Icons.Filled.MyLocation: ImageVector
    get() {
        _myLocation?.let { return it }
        return materialIcon(name = "Filled.MyLocation") {
            // The library draws this icon from its own path data; here an even-odd fill of the
            // radius-8 and radius-6 circles leaves a ring 2 units wide.
            materialPath(pathFillType = PathFillType.EvenOdd) {
                circle(12f, 12f, 8f)
                circle(12f, 12f, 6f)
            }
            materialPath {
                circle(12f, 12f, 3.5f)
                rect(11f, 1f, 13f, 4f)
                rect(11f, 20f, 13f, 23f)
                rect(1f, 11f, 4f, 13f)
                rect(20f, 11f, 23f, 13f)
            }
        }.also { _myLocation = it }
    }

private var _myLocation: ImageVector? = null

private fun PathBuilder.circle(cx: Float, cy: Float, r: Float) {
    moveTo(cx - r, cy)
    arcTo(r, r, 0f, false, true, cx + r, cy)
    arcTo(r, r, 0f, false, true, cx - r, cy)
    close()
}

private fun PathBuilder.rect(left: Float, top: Float, right: Float, bottom: Float) {
    moveTo(left, top)
    horizontalLineTo(right)
    verticalLineTo(bottom)
    horizontalLineTo(left)
    close()
}
