/*
 * Bridges a Flutter method channel to Android device services. On construction it registers itself
 * as the channel's handler, so Dart calls arrive in onMethodCall and are routed by method name.
 * Device id and push start-up are handed to PushInitializer. Geocoding picks an enabled location
 * provider, checks permissions, then uses the last known fix or waits for a fresh one, and turns
 * the coordinates into an address map. Each path replies to its Result once, with null standing
 * for any failure, and dispatch uses the same channel to send calls back to Dart.
 */
package app.plugin

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.Locale

/**
 * 设备功能方法处理器
 * 负责处理与设备相关的功能，如 deviceId、地理位置等
 */
class DeviceMethodHandler(
    messenger: BinaryMessenger,
    private val context: Context
) : MethodChannel.MethodCallHandler {

    private val tag = "DeviceFunctionProvider"
    /**
     * Must equal the channel name used on the Dart side, otherwise calls from either end never
     * reach a handler.
     */
    private val channelName = "com.ddhaoyi/platform_channel"
    /**
     * Upper bound in milliseconds (30 s) on waiting for a fresh location fix before replying null.
     */
    private val locationTimeoutMs = 30_000L

    private val channel =
        MethodChannel(messenger, channelName)

    init {
        // Registering in init makes the handler live as soon as the object exists; another handler
        // set later on the same messenger and name replaces this one.
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "deviceId" -> {
                handleDeviceId(call, result)
            }

            "initAliPush" -> {
                initAliPush()
                // Replies null right after push set-up starts; registration success or failure is
                // only logged, so Dart learns nothing about the outcome.
                result.success(null)
                return
            }

            "geocoding" -> handleGeocoding(call, result)

            else -> {
                // Unknown method names get the standard not-implemented reply, which Dart sees as
                // a MissingPluginException.
                result.notImplemented()
            }
        }
    }

    /**
     * Only "openPage" is acted on; any other funName is ignored without an error.
     */
    fun dispatch(funName: String, param: String) {
        when (funName) {
            "openPage" -> openPage(param)
        }
    }

    private fun handleDeviceId(call: MethodCall, result: MethodChannel.Result) {
        // The call arguments are not read; the push device id is returned as is and may be null,
        // since getDeviceId is nullable.
        result.success(PushInitializer().getDeviceId())
    }

    private fun initAliPush() {
        val pushInitializer = PushInitializer()

        // The flag is written before initCloudChannel runs, so after this call isProtocolGranted
        // returns true.
        if (!pushInitializer.isProtocolGranted(context)) {
            pushInitializer.markProtocolGranted(context)
        }
        pushInitializer.initCloudChannel(context)
    }


    private fun openPage(path: String) {
        // Sends the path to Dart with no result callback, so any reply or error from Dart is
        // dropped.
        channel.invokeMethod("openPage", path)
    }

    /**
     * 处理获取地址
     */
    private fun handleGeocoding(call: MethodCall, result: MethodChannel.Result) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val providers = locationManager.getProviders(true)
        // Network is preferred over GPS. With enabled providers [gps, network] the network
        // provider is used. With only [passive] neither matches and the reply is null.
        val locationProvider = when {
            providers.contains(LocationManager.NETWORK_PROVIDER) ->
                LocationManager.NETWORK_PROVIDER

            providers.contains(LocationManager.GPS_PROVIDER) ->
                LocationManager.GPS_PROVIDER

            else -> {
                result.success(null)
                return
            }
        }

        // Either fine or coarse permission is enough. Only when both are missing does it reply
        // null, before any location call could throw a SecurityException.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            result.success(null)
            return
        }

        // A cached fix, which may be old, is used at once to avoid waiting for a new one.
        val location = locationManager.getLastKnownLocation(locationProvider)
        if (location != null) {
            reverseGeocode(location, result)
        } else {
            // Zero interval and distance ask for the first fix as soon as possible. Flutter
            // delivers method calls on the main thread, whose Looper receives the updates. With no
            // fix within locationTimeoutMs the updates stop and the reply is null.
            val handler = Handler(Looper.getMainLooper())
            locationManager.requestLocationUpdates(
                locationProvider,
                0L,
                0f,
                object : LocationListener, Runnable {
                    init {
                        // Posting from the initializer starts the timeout when the listener is
                        // built, just before the updates are requested.
                        handler.postDelayed(this, locationTimeoutMs)
                    }

                    override fun onLocationChanged(location: Location) {
                        // 只需一次定位结果，结果只能回复一次
                        locationManager.removeUpdates(this)
                        // Without this, run() would later call result.success(null) after the
                        // address reply had already been sent.
                        handler.removeCallbacks(this)
                        reverseGeocode(location, result)
                    }

                    override fun run() {
                        locationManager.removeUpdates(this)
                        // Reached only when no fix arrived within locationTimeoutMs.
                        result.success(null)
                    }
                }
            )
        }
    }

    /**
     * 反向地理编码
     */
    private fun reverseGeocode(location: Location, result: MethodChannel.Result) {
        // Addresses are requested in Chinese, so the text fields come back in that language where
        // the geocoder has it.
        val geocoder = Geocoder(context, Locale.CHINESE)

        val latitude = location.latitude
        val longitude = location.longitude
        Log.i(tag, "getAddressByGeo:$latitude|$longitude")

        try {
            val addresses = geocoder.getFromLocation(
                latitude,
                longitude,
                1
            )
            // A null or empty list throws here and is caught below, so the caller gets a null
            // reply rather than an error.
            val address = addresses!![0]

            // These keys are what Dart reads, and "City" carries the locality. Any field the
            // geocoder lacks is sent as null.
            result.success(
                mapOf(
                    "addressLine" to
                            address.getAddressLine(0),
                    "featureName" to address.featureName,
                    "City" to address.locality,
                    "subAdminArea" to address.subAdminArea,
                    "countryCode" to address.countryCode,
                    "countryName" to address.countryName,
                    "postalCode" to address.postalCode,
                )
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            result.success(null)
        }
    }
}
