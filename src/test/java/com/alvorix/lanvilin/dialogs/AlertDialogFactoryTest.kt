package com.alvorix.lanvilin.dialogs

import android.content.DialogInterface
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import com.alvorix.lanvilin.viewcomp.DialogListItem
import com.lanvilin.testing.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A dialog built by the factory with a list of choices: the rows show, and OK hands over the ids of those checked. */
@RunWith(RobolectricTestRunner::class)
class AlertDialogFactoryTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theCheckedChoicesReachTheListener() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val chosen = mutableListOf<Int>()
        val factory = AlertDialogFactory(activity, "Filter", "Pick the fix types", DialogInterface.OnClickListener { _, _ -> })
        factory.setMultiChoiceItems(listOf(DialogListItem(4, "GPS", null), DialogListItem(7, "RTK", null))) { ids -> chosen += ids }
        val dialog = factory.create()
        dialog.show()
        shadowOf(Looper.getMainLooper()).idle()

        val list = find(dialog.window!!.decorView) { it is ListView } as ListView
        assertEquals(2, list.adapter.count)
        list.performItemClick(list.getChildAt(1), 1, 7L)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(7), chosen)
    }
}
