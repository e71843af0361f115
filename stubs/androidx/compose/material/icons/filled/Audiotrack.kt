// Stand-in for Icons.Filled.Audiotrack of material-icons-extended (not served by Maven Central):
// a musical note, drawn here for the stand-in.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Filled.Audiotrack: ImageVector
    get() {
        _audiotrack?.let { return it }
        return materialIcon(name = "Filled.Audiotrack") {
            materialPath {
                // stem and flag
                moveTo(12f, 3f)
                horizontalLineTo(19f)
                verticalLineTo(7f)
                horizontalLineTo(14f)
                verticalLineTo(17f)
                horizontalLineTo(12f)
                close()
                // note head
                moveTo(6f, 17f)
                arcTo(4f, 3.5f, 0f, false, true, 14f, 17f)
                arcTo(4f, 3.5f, 0f, false, true, 6f, 17f)
                close()
            }
        }.also { _audiotrack = it }
    }

private var _audiotrack: ImageVector? = null
