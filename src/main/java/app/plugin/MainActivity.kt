/*
 * Builds the native side once the engine is configured: a DeviceMethodHandler on the engine's Dart
 * executor, then the notification channel through PushInitializer, both given the application
 * context.
 */
package app.plugin

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The launcher activity: hosts the Flutter engine and joins the native side to it.
 */
class MainActivity : FlutterActivity() {

    /**
     * The handler on the platform channel, through which native code dispatches calls to Dart.
     */
    lateinit var deviceMethodHandler: DeviceMethodHandler
        /**
         * Reading it before configureFlutterEngine has run throws, as a lateinit property has no
         * value yet; only this class can assign it.
         */
        private set

    /**
     * Sets the channel handler on the engine's messenger and creates the notification channel.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // The application context: PushInitializer casts it to Application for vendor channels.
        deviceMethodHandler = DeviceMethodHandler(flutterEngine.dartExecutor, applicationContext)
        PushInitializer().initNotificationChannel(applicationContext)
    }
}
