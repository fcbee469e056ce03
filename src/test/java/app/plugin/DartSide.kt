/*
 * Plays the Flutter side of the platform channel in Robolectric tests. Building a DartSide runs
 * the activity's lifecycle, which puts DeviceMethodHandler on CHANNEL. call hands each MethodCall
 * straight to that handler and returns a Reply that can keep filling afterwards. providersOn and
 * location set up the device's location state for the geocoding tests.
 */
package app.plugin

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager

/** The platform channel that the Dart side shares with DeviceMethodHandler. */
const val CHANNEL = "com.ddhaoyi/platform_channel"

/** Marks a reply of notImplemented. */
const val NOT_IMPLEMENTED = "not implemented"

/**
 * Plays the Dart side: starts MainActivity as Android does and calls through the engine's messenger.
 */
class DartSide {
    /**
     * setup() runs onCreate, which makes the engine and calls configureFlutterEngine, so the
     * native handler is on CHANNEL before any call is sent.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val messenger = activity.flutterEngine.dartExecutor

    /** What native code has sent to Dart on the channel. */
    val received = mutableListOf<MethodCall>()

    init {
        messenger.setDartHandler(CHANNEL) { call, _ -> received += call }
    }

    /**
     * Sends a call and returns every reply it has had so far.
     */
    fun call(method: String, arguments: Any? = null): Reply {
        val reply = Reply()
        // The handler runs on this thread, so an immediate answer is already in the reply; a later
        // one, as after a location fix, is appended when it comes.
        messenger.sendFromDart(CHANNEL, MethodCall(method, arguments), reply)
        return reply
    }
}

/** Records the replies to one call. */
class Reply : MethodChannel.Result {
    val values = mutableListOf<Any?>()

    override fun success(result: Any?) {
        values += result
    }

    override fun notImplemented() {
        values += NOT_IMPLEMENTED
    }
}

/**
 * Grants the location permission and turns on the given providers alone; returns the location
 * manager's shadow, which takes last known locations and fixes.
 */
fun providersOn(vararg providers: String): ShadowLocationManager {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    // Both providers are set on every call, so one left out is turned off even if an earlier call
    // in the same test enabled it.
    for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER)) {
        locations.setProviderEnabled(provider, provider in providers)
    }
    return locations
}

/** A fix from the provider at the latitude. */
fun location(provider: String, latitude: Double) =
    Location(provider).apply { this.latitude = latitude; longitude = 120.0 }
