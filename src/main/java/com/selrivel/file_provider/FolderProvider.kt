package com.selrivel.file_provider

import android.content.Context
import java.io.File

/**
 * Base of the SDK's folders: they lie under the app's internal files folder, or under its
 * external files folder for what the user may take off the phone. The application calls
 * initialize once before any folder is asked for.
 */
abstract class FolderProvider {

    /**
     * The internal folder at the given path below the files folder, made if missing.
     */
    protected fun getInternalFolder(postfix: String): File =
        File(appContext().filesDir, postfix).apply { mkdirs() }

    /**
     * The external folder at the given path below the external files folder, made if missing;
     * the internal files folder stands in when there is no external storage.
     */
    protected fun getExternalFolder(postfix: String): File {
        val root = appContext().getExternalFilesDir(null) ?: appContext().filesDir
        return File(root, postfix.trimStart(SEPARATOR)).apply { mkdirs() }
    }

    companion object {
        const val SEPARATOR = '/'

        @Volatile
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context) {
            this.context = context.applicationContext
        }

        private fun appContext(): Context =
            context ?: throw IllegalStateException("FolderProvider.initialize was not called")
    }
}
