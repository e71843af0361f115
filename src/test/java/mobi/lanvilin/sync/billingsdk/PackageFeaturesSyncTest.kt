package mobi.lanvilin.sync.billingsdk

import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.billing.ServicePackagesUpdate
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.testing.MainLooper
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/**
 * The package features of the service-package update from the app's start, against the server
 * stand-in: a feature the user's paid package holds (set by the test) is switched on and stored;
 * once the server holds it no more (unpaid), the next update switches it off.
 */
@RunWith(RobolectricTestRunner::class)
class PackageFeaturesSyncTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun paidFeatureComesOnAndGoesWhenUnpaid() {
        val app = RuntimeEnvironment.getApplication()
        val server = StubServer.shared().apply { addUser(EMAIL, PASSWORD) }
        thread { OAuthHelper.getInstance(app).authorize(EMAIL, PASSWORD) }.join()
        server.setActiveFeatures(EMAIL, "AB_CURVE")

        ServicePackagesUpdate.update(app)

        assertTrue(MainLooper.runUntil(15) { ServicePackagesUpdate.isFeatureActive(PackageFeature.AB_CURVE) })
        assertFalse(ServicePackagesUpdate.isFeatureActive(PackageFeature.AB_STRAIGHT))
        val features = SelriVelSpatiaDatabase.getInstance(app).packageFeaturesDao()
        assertEquals(listOf(PackageFeature.AB_CURVE), features.getAllFeatures().orEmpty().map { it.packageFeature })

        server.setActiveFeatures(EMAIL)
        ServicePackagesUpdate.update(app)

        assertTrue(MainLooper.runUntil(15) { !ServicePackagesUpdate.isFeatureActive(PackageFeature.AB_CURVE) })
        assertTrue(MainLooper.runUntil(15) { features.getAllFeatures().orEmpty().isEmpty() })
    }

    companion object {
        private const val EMAIL = "farmer@example.com"
        private const val PASSWORD = "farmer"
    }
}
