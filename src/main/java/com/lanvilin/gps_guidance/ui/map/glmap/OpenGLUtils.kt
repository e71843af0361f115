package com.lanvilin.gps_guidance.ui.map.glmap

import android.opengl.GLES30
import android.os.Build

object OpenGLUtils {
    private const val GL_EXT_FRAG_DEPTH = "GL_EXT_frag_depth"

    fun isFragDepthExtensionAvailable(): Boolean {
        // Needs a current GL context on this thread. Without one, glGetString returns null, which
        // counts as unsupported.
        val extensions = GLES30.glGetString(GLES30.GL_EXTENSIONS)
        // The model check comes first, so the extension string is never consulted on those
        // devices.
        return isPotatoDevice() || (extensions != null && extensions.contains(GL_EXT_FRAG_DEPTH))
    }

    // Devices whose model name contains "Kcosit" are always treated as supporting frag depth
    private fun isPotatoDevice() = Build.MODEL.contains("Kcosit")


}
