/*
 * Writes a minimal ISO-XML zip into the app's cache and runs ZipFileUploadService on it. Each test
 * polls uploadStateFlow until it reaches either a Success or an Error state. The first test starts
 * the service directly and checks three things: the ISOXmlUploaded state, a 200 reply on the
 * import path in StubServer's request log, and that the service stopped itself. The second routes
 * the same upload through TasksTabFragment, registering the service's binder first, then detaches
 * the fragment before the upload starts. It checks that the crash file does not name the fragment.
 */
package com.lanvilin.task_manager.prescription_map

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.auth.OAuthHelper
import com.lanvilin.task_manager.prescription_map.upload_service.UploadingZipResult
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadService
import com.lanvilin.task_manager.prescription_map.upload_service.ZipFileUploadType
import com.lanvilin.task_manager.tasks.TasksActivity
import com.lanvilin.task_manager.tasks.task_list.TasksTabFragment
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.Assert.assertFalse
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
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync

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
        // The archive holds one entry, TASKDATA/TASKDATA.XML, with an empty ISO11783_TaskData
        // root. It lives in cacheDir, so Uri.fromFile gives a file URI the service can open.
        val zip = File(app.cacheDir, "TASKDATA.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("TASKDATA/TASKDATA.XML"))
            it.write("<ISO11783_TaskData/>".toByteArray())
        }

        val intent = Intent(app, ZipFileUploadService::class.java)
            .putExtra(ZipFileUploadService.ZIP_UPLOAD_TYPE, ZipFileUploadType.ISOXml(Uri.fromFile(zip).toString()))
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1. The upload goes on
        // after this returns, so the state is read only after the loop below.
        val service = Robolectric.buildService(ZipFileUploadService::class.java, intent).create().startCommand(0, 1).get()
        // The loop also stops on Error, so a failed upload surfaces through state.toString() in
        // the assertion message.
        MainLooper.runUntil(20) {
            service.uploadStateFlow.value.let { it is UploadingZipResult.Success || it is UploadingZipResult.Error }
        }

        val state = service.uploadStateFlow.value
        assertTrue(state.toString(), state is UploadingZipResult.Success.ISOXmlUploaded)
        // Each log entry is matched as text that contains the import path and ends with the status
        // 200.
        assertTrue(StubServer.shared().requestLog().any { it.contains("iso11783p10/sync/import") && it.endsWith("200") })
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /** The task list's view is destroyed (another screen took its place) while its upload runs: the upload ends without crashing the list. */
    @Test
    fun anUploadEndingAfterTheTaskListLeftTheScreenDoesNotCrashIt() {
        val app = RuntimeEnvironment.getApplication()
        setDeviceId("tablet-upload")
        signInAndSync(EMAIL, PASSWORD)
        val zip = File(app.cacheDir, "TASKDATA.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("TASKDATA/TASKDATA.XML"))
            it.write("<ISO11783_TaskData/>".toByteArray())
        }
        val intent = Intent(app, ZipFileUploadService::class.java)
            .putExtra(ZipFileUploadService.ZIP_UPLOAD_TYPE, ZipFileUploadType.ISOXml(Uri.fromFile(zip).toString()))
        // The service is only created here, not started. This lets its binder be registered for
        // binding now, while the upload itself starts only after the fragment is detached.
        val upload = Robolectric.buildService(ZipFileUploadService::class.java, intent).create()
        val service = upload.get()
        // Under Robolectric, bindService with this intent gets the service's own binder, so the
        // task list's side can reach the running service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, ZipFileUploadService::class.java),
            ComponentName(app, ZipFileUploadService::class.java), service.onBind(intent))

        val activity = Robolectric.buildActivity(TasksActivity::class.java).setup().get()
        val list = activity.supportFragmentManager.findFragmentByTag("TasksTabFragment") as TasksTabFragment
        // Opens the file picker for a result, as the list's upload action does.
        list.onUploadISOXMLRequested()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // The picker's answer is the zip's file URI, as if a user had chosen that file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        // The condition is always false, so the main looper simply runs for the whole period and
        // the work posted by the picker result gets done.
        MainLooper.runUntil(1) { false }
        // commitNow detaches the fragment at once and destroys its view before the upload begins.
        activity.supportFragmentManager.beginTransaction().detach(list).commitNow()

        upload.startCommand(0, 1)
        MainLooper.runUntil(20) {
            service.uploadStateFlow.value.let { it is UploadingZipResult.Success || it is UploadingZipResult.Error }
        }
        // One more looper run lets callbacks posted after the final state reach the detached
        // fragment.
        MainLooper.runUntil(1) { false }

        val state = service.uploadStateFlow.value
        assertTrue(state.toString(), state is UploadingZipResult.Success.ISOXmlUploaded)
        // The test passes if the crash file in ExternalDataManager.APP_FOLDER_PATH is absent, or
        // if it exists but does not mention TasksTabFragment.
        val crash = File(ExternalDataManager.APP_FOLDER_PATH, "Crash.txt")
        assertFalse(crash.exists() && crash.readText().contains("TasksTabFragment"))
    }
}
