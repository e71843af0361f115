package com.lanvilin.task_manager.fields

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditActivity
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.lanvilin.datastore.model.subscription.PackageFeature
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryFragment
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.util.Calendar

/** The tabs of a field's info panel, reached as the field list opens a field (FieldEditActivity with its id). */
@RunWith(RobolectricTestRunner::class)
class FieldInfoTabsTest {

    companion object {
        private const val EMAIL = "field-tabs@example.com"
        private const val PASSWORD = "fields"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    @After
    fun tearDown() {
        StubServer.shared().setActiveFeatures(EMAIL)
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }

    @Test
    fun cropHistoryAddsAnEntryAndListsIt() {
        val fieldId = signInWithAField()
        val cr = RuntimeEnvironment.getApplication().contentResolver
        // The season and crop handbooks come with the organization's sync.
        val year = Calendar.getInstance().let { if (it[Calendar.MONTH] < Calendar.FEBRUARY) it[Calendar.YEAR] - 1 else it[Calendar.YEAR] }
        SeasonDBHelper.SEASON_DB_HELPER.insert(cr, SeasonsEntity(-1, year.toString()))
        CropDBHelper.saveCrop(cr, CropEntity().apply { name = "Barley" })

        val tab = openTab(fieldId, 3) as CropHistoryFragment
        tab.requireView().findViewById<View>(R.id.btn_add_new).performClick()
        assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        pick(dialog.findViewById(R.id.tv_period)!!)
        pick(dialog.findViewById(R.id.tv_crop)!!)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(MainLooper.runUntil(15) { !dialog.isShowing })
        val saved = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(cr, fieldId)
        assertEquals(listOf("Barley"), saved.map { it.cropName })
        assertTrue(MainLooper.runUntil(15) { listed(tab.requireView().findViewById(R.id.rv_crop_history_list), "Barley") })
    }

    @Test
    fun layersTabListsTheFieldsLayerAndOpensItsEditor() {
        val fieldId = signInWithAField()
        // Opening a layer is a paid feature (prescription maps).
        StubServer.shared().setActiveFeatures(EMAIL, "PRESCRIPTION_MAP")
        ServicePackagesUpdate.update(RuntimeEnvironment.getApplication())
        assertTrue(MainLooper.runUntil(15) { ServicePackagesUpdate.isFeatureActive(PackageFeature.PRESCRIPTION_MAP) })
        // A layer of the field, as the prescription map upload and sync store it.
        runBlocking {
            GlobalContext.get().get<FieldMapLayerRepository>()
                .insertFieldLayerData(FieldLayerData(FieldMapLayerEntity(name = "Nitrogen rate", fieldId = fieldId), emptyList()))
        }

        val tab = openTab(fieldId, 4)
        var row: SemanticsNode? = null
        assertTrue(MainLooper.runUntil(15) {
            row = semantics(tab.requireView()).firstOrNull { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Nitrogen rate" } == true }
            row != null
        })
        generateSequence(row) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()

        val started = mutableListOf<String?>()
        assertTrue(MainLooper.runUntil(15) {
            generateSequence { shadowOf(tab.requireActivity()).nextStartedActivityForResult }.forEach { started += it.intent.component?.className }
            FieldMapLayerEditActivity::class.java.name in started
        })
    }

    private fun signInWithAField(): Int {
        setDeviceId("tablet-field-tabs")
        signInAndSync(EMAIL, PASSWORD)
        return FieldDBHelper.insert(RuntimeEnvironment.getApplication().contentResolver, "North field", "", -1,
            FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1).toInt()
    }

    /** The field's screen, as a tap on it in the list opens it, with its info panel turned to [position]. */
    private fun openTab(fieldId: Int, position: Int): Fragment {
        System.setProperty("robolectric.bindRealServices", "true") // its info binds the app's upload service
        val intent = Intent(RuntimeEnvironment.getApplication(), FieldEditActivity::class.java)
            .putExtra(FieldsActivity.EXTRA_FIELD_ID, fieldId)
        val editor = Robolectric.buildActivity(FieldEditActivity::class.java, intent).setup().get()
        assertTrue(MainLooper.runUntil(15) { editor.supportFragmentManager.findFragmentByTag("FieldInfoFragment")?.isResumed == true })
        val info = editor.supportFragmentManager.findFragmentByTag("FieldInfoFragment")!!
        info.requireView().findViewById<ViewPager>(R.id.vp_field_info).currentItem = position
        var tab: Fragment? = null
        assertTrue(MainLooper.runUntil(15) {
            tab = info.childFragmentManager.fragments.firstOrNull { it.isResumed && it.userVisibleHint }
            tab != null
        })
        return tab!!
    }

    /** A tap on the first row of the drop-down (its popup list does not show under Robolectric). */
    private fun pick(view: AutoCompleteTextView) {
        view.onItemClickListener.onItemClick(null, view, 0, 0)
    }

    /** Whether a row of [list] shows [text], scrolling the list (laid out at a tablet's size) through its rows as a user does. */
    private fun listed(list: RecyclerView, text: String): Boolean =
        (0 until (list.adapter?.itemCount ?: 0)).any { position ->
            list.scrollToPosition(position)
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            shown(list, text)
        }

    /** Every node of the Compose content under [view]. */
    private fun semantics(view: View): List<SemanticsNode> {
        fun roots(v: View): List<ViewRootForTest> = when (v) {
            is ViewRootForTest -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { roots(v.getChildAt(it)) }
            else -> emptyList()
        }
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { all(it) }
        return roots(view).flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    private fun shown(root: View, text: String): Boolean = when (root) {
        is TextView -> root.text.toString() == text
        is ViewGroup -> (0 until root.childCount).any { shown(root.getChildAt(it), text) }
        else -> false
    }
}
