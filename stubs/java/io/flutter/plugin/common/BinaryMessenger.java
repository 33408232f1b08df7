// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (v1 embedding). No Dart side runs
// here: the messenger keeps one method-call handler per channel name and invokeFromDart hands it a
// call the way the Dart side would.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets the handler for calls on the channel; a later handler replaces the earlier one. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Delivers a call from "Dart" to the channel's handler; reply gets its answer (notImplemented without a handler). */
    void invokeFromDart(String channel, String method, Object arguments, MethodChannel.Result reply);
}
