// Stand-in for Icons.Filled.Remove of material-icons-extended (not served by Maven Central): a
// minus sign, drawn here for the stand-in.
package androidx.compose.material.icons.filled

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.materialIcon
import androidx.compose.material.icons.materialPath
import androidx.compose.ui.graphics.vector.ImageVector

val Icons.Filled.Remove: ImageVector
    get() {
        _remove?.let { return it }
        return materialIcon(name = "Filled.Remove") {
            materialPath {
                moveTo(19f, 13f)
                horizontalLineTo(5f)
                verticalLineTo(11f)
                horizontalLineTo(19f)
                close()
            }
        }.also { _remove = it }
    }

private var _remove: ImageVector? = null
