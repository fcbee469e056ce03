package app.plugin

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric

/** The platform channel that the Dart side shares with DeviceMethodHandler. */
const val CHANNEL = "com.ddhaoyi/platform_channel"

/** Marks a reply of notImplemented. */
const val NOT_IMPLEMENTED = "not implemented"

/**
 * Plays the Dart side: starts MainActivity as Android does and calls through the engine's messenger.
 */
class DartSide {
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
