/*
 * Drives DeviceMethodHandler through the Dart side of the channel and checks its replies and side
 * effects: the push device id and stored consent, geocoding and which provider it uses, the cases
 * that answer null, the wait for a first fix, and which native calls reach Dart. Each test gets a
 * fresh activity and a cleared GeocoderShadow, whose recorded latitudes show where a lookup ran.
 */
package app.plugin

import android.Manifest
import android.content.Context
import android.location.Address
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class DeviceMethodHandlerTest {
    /**
     * JUnit builds a new instance for each test, so each one gets its own activity, engine and
     * handler.
     */
    private val dart = DartSide()
    private val app = RuntimeEnvironment.getApplication()

    init {
        GeocoderShadow.reset()
    }

    @Test
    fun deviceIdIsNullUntilInitAliPushRecordsConsentAndRegisters() {
        // One reply, null: no device id exists before push is started.
        assertEquals(listOf(null), dart.call("deviceId").values)
        assertFalse(PushInitializer().isProtocolGranted(app))

        // initAliPush answers once with null; after it an id exists, and the consent is readable
        // both through PushInitializer and in the aliyun_push preferences.
        assertEquals(listOf(null), dart.call("initAliPush").values)

        assertNotNull(dart.call("deviceId").values.single())
        assertTrue(PushInitializer().isProtocolGranted(app))
        assertTrue(
            app.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE)
                .getBoolean("flutter.ddhyUserDefault_IsGrantedProtocol", false)
        )
    }

    @Test
    fun geocodingTakesTheNetworkProviderAndRepliesWithTheAddress() {
        val locations = providersOn(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)
        // Both providers have a fix, 40.0 from GPS and 30.0 from network, so the geocoded latitude
        // shows which one the handler picked.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location("gps", 40.0))
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location("network", 30.0))
        GeocoderShadow.addresses = listOf(Address(Locale.CHINESE).apply {
            setAddressLine(0, "Road 1")
            adminArea = "Zhejiang"
            locality = "Hangzhou"
            countryCode = "CN"
        })

        val address = dart.call("geocoding").values.single() as Map<*, *>

        // One lookup, at 30.0: the network fix won though GPS had one too.
        assertEquals(listOf(30.0), GeocoderShadow.latitudes)
        // Keys are checked as the handler spells them, City with a capital.
        assertEquals("Road 1", address["addressLine"])
        assertEquals("Hangzhou", address["City"])
        assertEquals("CN", address["countryCode"])
    }

    @Test
    fun geocodingRepliesNullWithNoProviderNoPermissionOrNoAddress() {
        providersOn()
        // With both providers off the reply is null and no lookup runs; the later latitude checks
        // list only 40.0.
        assertEquals(listOf(null), dart.call("geocoding").values)

        val locations = providersOn(LocationManager.GPS_PROVIDER)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location("gps", 40.0))
        // With network off the GPS fix is geocoded at 40.0, and the shadow's empty address list
        // turns that into a null reply.
        assertEquals(listOf(null), dart.call("geocoding").values)
        assertEquals(listOf(40.0), GeocoderShadow.latitudes)

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Denying the permission gives null before any lookup, though GPS still has a last
        // location.
        assertEquals(listOf(null), dart.call("geocoding").values)
        assertEquals(listOf(40.0), GeocoderShadow.latitudes)
    }

    @Test
    fun geocodingWithoutALastLocationRepliesOnceAtTheFirstFixOrTheTimeout() {
        val locations = providersOn(LocationManager.NETWORK_PROVIDER)

        val reply = dart.call("geocoding")
        // The network provider has no last location, so the handler waits for a fix and nothing
        // has been answered yet.
        assertEquals(emptyList<Any?>(), reply.values)
        for (latitude in listOf(30.0, 31.0)) {
            // Two fixes arrive; only the first, 30.0, is geocoded and answered, and the second
            // changes nothing.
            locations.simulateLocation(location("network", latitude))
            shadowOf(Looper.getMainLooper()).idle()
        }
        // simulateLocation also set a last known location, so it is cleared to send the next call
        // down the waiting path again.
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null)
        val withoutFix = dart.call("geocoding")
        // Thirty seconds of main-looper time is enough for the handler's timeout, which answers
        // null without a fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        assertEquals(listOf(null), reply.values)
        assertEquals(listOf(30.0), GeocoderShadow.latitudes)
        assertEquals(listOf(null), withoutFix.values)
        // Both ways of finishing, by a fix and by the timeout, leave no listener registered.
        assertTrue(locations.getLocationUpdateListeners().isEmpty())
    }

    @Test
    fun dispatchSendsOnlyOpenPageToDart() {
        dart.activity.deviceMethodHandler.dispatch("openPage", "/orders/7")
        // closePage goes through the same dispatch but never reaches Dart.
        dart.activity.deviceMethodHandler.dispatch("closePage", "/orders/7")

        assertEquals(listOf("openPage" to "/orders/7"), dart.received.map { it.method to it.arguments })
    }
}
