// Stand-in for the Flutter engine's BinaryMessenger (a host, not rebuilt): carries method calls
// by channel name between native handlers and the Dart side, with no codec and no threads.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets the native handler that receives the Dart side's calls on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from native code to the Dart side of a channel. */
    void send(String channel, MethodCall call);
}
