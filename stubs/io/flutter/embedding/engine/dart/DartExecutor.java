// Stand-in for the Flutter engine's DartExecutor (a host, not rebuilt), the engine's messenger. It
// plays the Dart side: a call that Dart sends reaches the handler set on its channel and the reply
// goes back to the sender; a call that native code sends reaches the Dart handler of its channel.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        nativeHandlers.put(channel, handler);
    }

    /** Native code's call reaches the Dart side, which gives no reply; unheard without a handler. */
    @Override
    public void send(String channel, MethodCall call) {
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(call, null);
        }
    }

    /** The Dart side listens on a channel for native code's calls. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** The Dart side calls a native method; the reply comes back through result. */
    public void sendFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        // Throws when no handler is set, where Flutter answers an unheard channel with an empty
        // reply that Dart reads as a missing plug-in.
        nativeHandlers.get(channel).onMethodCall(call, result);
    }
}
