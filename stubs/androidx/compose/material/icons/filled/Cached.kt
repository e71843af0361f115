// Stand-in for Icons.Filled.Cached of material-icons-extended (not served by Maven Central): two
// arrows chasing each other round a circle, drawn here for the stand-in.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path

val Icons.Filled.Cached: ImageVector
    get() {
        _cached?.let { return it }
        return materialIcon(name = "Filled.Cached") {
            // Unlike the library's Cached icon, which is drawn only with filled paths, these arcs
            // are a black stroke 2 units wide; the arrowheads below are filled.
            path(stroke = SolidColor(Color.Black), strokeLineWidth = 2f) {
                moveTo(5f, 12f)
                arcTo(7f, 7f, 0f, false, true, 16.95f, 7.05f)
                moveTo(19f, 12f)
                arcTo(7f, 7f, 0f, false, true, 7.05f, 16.95f)
            }
            materialPath {
                moveTo(18.5f, 5.5f)
                lineTo(19.1f, 9.2f)
                lineTo(15.4f, 8.6f)
                close()
                moveTo(5.5f, 18.5f)
                lineTo(4.9f, 14.8f)
                lineTo(8.6f, 15.4f)
                close()
            }
        }.also { _cached = it }
    }

private var _cached: ImageVector? = null
