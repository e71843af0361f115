// Stand-in for Compose ui-tooling-preview (not served by Maven Central): device names for @Preview.
package androidx.compose.ui.tooling.preview

object Devices {
    const val DEFAULT = ""
    const val TABLET = "spec:width=1280dp,height=800dp,dpi=240"
}
