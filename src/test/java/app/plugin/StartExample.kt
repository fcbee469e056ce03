/*
 * Runs one scripted session against the handler on a device with network location and a known
 * address. It prints each reply and then the calls native code sent to Dart. Asking deviceId on
 * both sides of initAliPush shows the id appear.
 */
package app.plugin

import android.location.Address
import android.location.LocationManager
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Plays the Dart side: starts the app and sends the Dart side's calls, printing each reply and what
 * native code sends to Dart. Not a test: run it with -Dtest=StartExample.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [GeocoderShadow::class])
class StartExample {

    @Test
    fun run() {
        val dart = DartSide()
        // A device with the network provider on, a last known location and the permission.
        providersOn(LocationManager.NETWORK_PROVIDER).setLastKnownLocation(
            LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 30.27)
        )
        GeocoderShadow.addresses = listOf(Address(Locale.CHINESE).apply {
            setAddressLine(0, "西湖区文三路 1 号")
            adminArea = "浙江省"
            locality = "杭州市"
            countryCode = "CN"
            countryName = "中国"
        })

        for (method in listOf("deviceId", "initAliPush", "deviceId", "geocoding", "batteryLevel")) {
            // A call still waiting for an answer prints as no reply instead of an empty list.
            println("$method -> ${dart.call(method).values.ifEmpty { "no reply" }}")
        }
        // As a tapped notification would, native code asks Dart to open a page.
        dart.activity.deviceMethodHandler.dispatch("openPage", "/orders")
        // received fills synchronously during dispatch, so the openPage call is already there.
        dart.received.forEach { println("Dart received ${it.method}(${it.arguments})") }
    }
}
