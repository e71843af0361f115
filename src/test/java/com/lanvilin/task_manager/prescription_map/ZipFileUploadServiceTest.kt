package com.lanvilin.task_manager.prescription_map

import android.content.Intent
import android.net.Uri
import com.alvorix.lanvilin.auth.OAuthHelper
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer
import com.lanvilin.testing.MainLooper

/** An ISO-XML task file started for upload, as the task list starts it: sent to the server stand-in, then reported imported. */
@RunWith(RobolectricTestRunner::class)
class ZipFileUploadServiceTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    companion object {
        private const val EMAIL = "upload@example.com"
        private const val PASSWORD = "upload"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @Test
    fun anIsoXmlFileIsUploadedAndReportedImported() {
        val app = RuntimeEnvironment.getApplication()
        OAuthHelper.resetInstance()
        OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD)
        val zip = File(app.cacheDir, "TASKDATA.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("TASKDATA/TASKDATA.XML"))
            it.write("<ISO11783_TaskData/>".toByteArray())
        }

        val intent = Intent(app, ZipFileUploadService::class.java)
            .putExtra(ZipFileUploadService.ZIP_UPLOAD_TYPE, ZipFileUploadType.ISOXml(Uri.fromFile(zip).toString()))
        val service = Robolectric.buildService(ZipFileUploadService::class.java, intent).create().startCommand(0, 1).get()
        MainLooper.runUntil(20) {
            service.uploadStateFlow.value.let { it is UploadingZipResult.Success || it is UploadingZipResult.Error }
        }

        val state = service.uploadStateFlow.value
        assertTrue(state.toString(), state is UploadingZipResult.Success.ISOXmlUploaded)
        assertTrue(StubServer.shared().requestLog().any { it.contains("iso11783p10/sync/import") && it.endsWith("200") })
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
