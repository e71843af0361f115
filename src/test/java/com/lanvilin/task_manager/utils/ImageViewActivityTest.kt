package com.lanvilin.task_manager.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.attachment.AttachmentDBHelper
import com.alvorix.lanvilin.db.entity.attachment.DocumentAttachmentEntity
import com.github.chrisbanes.photoview.PhotoView
import com.lanvilin.task_manager.utils.attaches.ImageViewActivity
import com.lanvilin.task_manager.utils.attaches.ImageViewPager
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A task's photo, saved as an attachment, opens in the image viewer as the task screen opens it (its uri and the photo's id). */
@RunWith(RobolectricTestRunner::class)
class ImageViewActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anAttachedPhotoIsShown() {
        val app = RuntimeEnvironment.getApplication()
        val photo = DocumentAttachmentEntity("Image", DocumentAttachmentEntity.getFileName() + ".png", "TASK-photo", false)
        photo.saveFile(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        val id = AttachmentDBHelper.ATTACHMENT_DB_HELPER.insert(app.contentResolver, photo)

        val intent = Intent(app, ImageViewActivity::class.java)
            .putExtra("FK_URI", "TASK-photo")
            .putExtra("ATTACHMENT_ID", id.toInt())
        val activity = Robolectric.buildActivity(ImageViewActivity::class.java, intent).setup().get()

        val pager = activity.findViewById<ImageViewPager>(R.id.ivp_pager)
        assertTrue(MainLooper.runUntil(15) { (pager.getChildAt(0) as? PhotoView)?.drawable != null })
    }
}
