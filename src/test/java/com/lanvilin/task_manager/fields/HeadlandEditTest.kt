/*
 * Checks that a field's saved headland can be opened from the field screen's info panel and that
 * its width, changed through the on-screen number keyboard, is stored. The test signs in with a
 * field, turns on the headland feature at the stub server, and saves a 10 m ring headland along
 * the field's edge through the use case. It then opens the field screen's second info page, taps
 * the headland and builds the editor from the intent the tab started. Typing 2500 centimetres and
 * saving must leave 25.0 m in the database. Tear-down clears the features, the real-service
 * binding and Koin, so the next test starts the app fresh.
 */
package com.lanvilin.task_manager.fields

import android.app.Activity
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.task_manager.fields.headland.HeadlandEditActivity
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.click
import com.lanvilin.testing.semantics
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer

/**
 * HeadlandEditActivity, opened from a field's headlands tab. (A class of its own: Koin's Compose scope is kept for
 * the JVM from the first Compose screen that asks for a view model, and each test here starts Koin anew.)
 */
@RunWith(RobolectricTestRunner::class)
class HeadlandEditTest {

    companion object {
        private const val EMAIL = "headland-edit@example.com"
        private const val PASSWORD = "fields"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @After
    fun tearDown() {
        // Passing only the email leaves this user with no named features, so the paid feature
        // turned on in the test does not carry into later tests.
        StubServer.shared().setActiveFeatures(EMAIL)
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }

    @Test
    fun headlandsTabOpensTheEditorAndItSavesANewWidth() {
        val fieldId = signInWithAField(EMAIL, PASSWORD)
        val app = RuntimeEnvironment.getApplication()
        activate(EMAIL, "HEADLAND_MNG", PackageFeature.HEADLAND_MNG) // editing headlands is a paid feature
        // A 10 m ring headland of the field (the editor works its line out again), under the main organization.
        assertTrue(MainLooper.runUntil(15) { OrganizationDBHelper.getMainOrganization(app.contentResolver) != null })
        // Each pair is longitude then latitude, since JTS takes x before y; the ring traces the
        // square that signInWithAField stores and repeats its first corner to close.
        val edge = GeometryFactory().createLineString(listOf(30.0 to 50.0, 30.01 to 50.0, 30.01 to 50.01, 30.0 to 50.01, 30.0 to 50.0)
            .map { Coordinate(it.first, it.second) }.toTypedArray())
        // getOrThrow fails the test on a failed save; otherwise its value is the key that the last
        // line reads the headland back by.
        val headland = runBlocking {
            GlobalContext.get().get<SaveHeadLandUseCase>()(FieldHeadLand(-1, "Ring headland", "", null, HeadLandType.RING,
                TraverseDirection.ASCENDING, 10.0, fieldId, edge, edge)).getOrThrow()
        }

        // Position 1 turns the info panel to its second page, where the field's headlands are
        // listed.
        val tab = openTab(fieldId, 1)
        click(tab.requireView(), "Ring headland")
        // The tab's start is only recorded, so the editor is built by hand from that intent.
        val opened = started(tab, HeadlandEditActivity::class.java)
        val editor = Robolectric.buildActivity(HeadlandEditActivity::class.java, opened).setup().get()
        val screen = editor.window.decorView
        // A tap on the width (10 m, shown in centimetres) opens its keyboard; 2500 typed there and saved.
        var width: SemanticsNode? = null
        assertTrue(MainLooper.runUntil(15) {
            // Matching on the start "1000 " finds 10 m shown in centimetres, whatever unit text
            // follows the number.
            width = semantics(screen).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text?.startsWith("1000 ") == true }
            width != null
        })
        // (the field is covered by a clickable overlay, the next clickable after it)
        semantics(screen).dropWhile { it.id != width!!.id }.first { it.config.getOrNull(SemanticsProperties.EditableText) == null &&
            it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val keyboard = ShadowDialog.getLatestDialog().window!!.decorView
        // Four deletes clear the four digits of 1000 before the new digits go in.
        repeat(4) { keyboard.findViewById<View>(R.id.btn_delete).performClick() }
        listOf(R.id.btn_two, R.id.btn_five, R.id.btn_zero, R.id.btn_zero).forEach { keyboard.findViewById<View>(it).performClick() }
        click(keyboard, editor.getString(R.string.common_save))
        // Waiting for 2500 on the editor shows the keyboard's save has reached it before the
        // screen's own save is tapped.
        assertTrue(MainLooper.runUntil(15) {
            semantics(screen).any { it.config.getOrNull(SemanticsProperties.EditableText)?.text?.startsWith("2500 ") == true }
        })
        click(screen, editor.getString(R.string.common_save))

        assertTrue(MainLooper.runUntil(15) { editor.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The 2500 cm typed are stored as 25.0 m, compared with no tolerance.
        assertEquals(25.0, DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(app.contentResolver, headland).distanceFromCorner, 0.0)
    }
}
