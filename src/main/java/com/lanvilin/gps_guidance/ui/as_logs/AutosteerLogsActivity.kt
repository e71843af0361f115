/*
 * Shows a plain-text list of autosteer log files from the app's external files folder, with a
 * button that closes the screen. initControls binds the view and then reads the folder. readData
 * checks that the folder exists, and readFiles lists the matching files.
 */
package com.lanvilin.gps_guidance.ui.as_logs

import android.os.Bundle
import android.view.View

import com.alvorix.lanvilin.core.BaseToolBarActivity
import com.alvorix.lanvilin.databinding.AsLogsActivityBinding

import java.io.File

class AutosteerLogsActivity : BaseToolBarActivity() {

  private lateinit var binding: AsLogsActivityBinding

  override fun initControls(savedInstanceState: Bundle?) {
    super.initControls(savedInstanceState)
    binding = AsLogsActivityBinding.inflate(layoutInflater).also {
      setContentView(it.root)
    }

    binding.btnOk.setOnClickListener {
      finish()
    }

    fAddButton.visibility = View.GONE
    floatingActionsMenu.visibility = View.GONE
    readData()
  }

  private fun readData() {
    val path =
      getExternalFilesDir(null)?.path + File.separator + "lanviLin" + File.separator
    val targetLocation = File(path)
    if (!targetLocation.exists()) {
      binding.tvData.text = "CAN'T FIND LOGS FOLDER $path"
      return
    }

    readFiles(targetLocation)
  }

  private fun readFiles(folder: File) {
    val strBuilder = StringBuilder()

    folder.listFiles()
      .asList()
      .filter { it.name.startsWith("Autosteer_") }
      .takeIf { it.isNotEmpty() }
      ?.forEach {
        // Writes one entry per file: its name, the raw lastModified milliseconds, and the size in
        // whole kilobytes by integer division, so a 2047-byte file shows 1Kb.
        strBuilder.append(it.name).append("\t*\t")
          .append(it.lastModified()).append("\t*\t")
          .append(it.length() / 1024).append("Kb")
          .append("\n- - - - - - - - - - - - - - - - - - - - - - - - ")
      }
      ?.also {
        binding.tvData.text = strBuilder.toString()
      }
      ?: run {
        binding.tvData.text = "NO AUTOSTEER LOG FILES"
      }
  }
}
