package com.lanvilin.task_manager.fields

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StubServer

/** Signed in (on a tablet) with the first sync done, and a square field "North field" of about 1.1 x 0.7 km at 50 N 30 E. */
fun signInWithAField(email: String, password: String): Int {
    setDeviceId("tablet-field-tabs")
    signInAndSync(email, password)
    return FieldDBHelper.insert(RuntimeEnvironment.getApplication().contentResolver, "North field", "", -1,
        FieldEntity.GeometrySource.MANUAL,
        listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1).toInt()
}

/** The server's subscription for [email] gives the feature [name]; the app's package update takes it. */
fun activate(email: String, name: String, feature: PackageFeature) {
    StubServer.shared().setActiveFeatures(email, name)
    ServicePackagesUpdate.update(RuntimeEnvironment.getApplication())
    assertTrue(MainLooper.runUntil(15) { ServicePackagesUpdate.isFeatureActive(feature) })
}

/** The field's screen, as a tap on it in the list opens it, with its info panel turned to [position]. */
fun openTab(fieldId: Int, position: Int): Fragment {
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

/** The activity [fragment] started (for a result) to show [screen]. */
fun started(fragment: Fragment, screen: Class<*>): Intent {
    var intent: Intent? = null
    assertTrue(MainLooper.runUntil(15) {
        generateSequence { shadowOf(fragment.requireActivity()).nextStartedActivityForResult }
            .firstOrNull { it.intent.component?.className == screen.name }?.let { intent = it.intent }
        intent != null
    })
    return intent!!
}
