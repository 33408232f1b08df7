/*
 * Hosts the Flutter UI. On creation it registers the generated plugins, then sets up two method
 * channels. The tasks channel is set up through TasksChannelHandler's companion, and a back
 * channel moves the task to the background when Flutter calls backDesktop. The Companion class
 * holds no state, and the instance created in the static initializer is not stored.
 */
package com.project.qingzhu;

import android.app.Activity;
import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugins.GeneratedPluginRegistrant;

public final class MainActivity extends FlutterActivity {
    /**
     * Calls reach the back handler only when they are sent on a channel with exactly this name.
     */
    private final String channelName = "android/back/desktop";

    static {
        new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private final void setUpBackChannel() {
        new MethodChannel(getFlutterView(), this.channelName).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
                Intrinsics.checkParameterIsNotNull(methodCall, "methodCall");
                Intrinsics.checkParameterIsNotNull(result, "result");
                Activity activity = MainActivity.this;
                // Method names other than backDesktop get no reply at all, neither success nor
                // notImplemented.
                if (Intrinsics.areEqual(methodCall.method, "backDesktop")) {
                    // Send the app to the background instead of finishing it
                    activity.moveTaskToBack(false);
                    // With nonRoot set to false, moveTaskToBack only acts when this activity is
                    // the task root; its result is ignored, and true is sent either way.
                    result.success(true);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GeneratedPluginRegistrant.registerWith(this);
        TasksChannelHandler.Companion tasksChannelHandler = TasksChannelHandler.companion;
        // The registrar name identifies this plugin's registration; registerWith then reads the
        // context and messenger from it.
        PluginRegistry.Registrar registrarFor = registrarFor("MumeiChannel");
        Intrinsics.checkExpressionValueIsNotNull(registrarFor, "this.registrarFor(\"MumeiChannel\")");
        tasksChannelHandler.registerWith(registrarFor);
        // This runs after super.onCreate, which creates the Flutter view that setUpBackChannel
        // reads through getFlutterView.
        setUpBackChannel();
    }
}
