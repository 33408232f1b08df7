// Stand-in for Flutter's io.flutter.view.FlutterView (v1 embedding). The Dart UI cannot run here, so
// the view only shows a plain notice; it is the BinaryMessenger: it keeps the handlers by channel
// name and invokeFromDart delivers a call to them on the main thread.
package io.flutter.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends TextView, unlike Flutter's FlutterView, which is a SurfaceView that draws the Dart UI.
 */
public class FlutterView extends TextView implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public FlutterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setTextColor(Color.DKGRAY);
        setText("Flutter UI is not available here (stand-in)");
    }

    /**
     * Flutter's BinaryMessenger has neither setMethodCallHandler nor invokeFromDart; it passes
     * ByteBuffer messages through send and setMessageHandler.
     */
    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void invokeFromDart(final String channel, final String method, final Object arguments, final MethodChannel.Result reply) {
        Runnable call = new Runnable() {
            @Override
            public void run() {
                MethodChannel.MethodCallHandler handler = handlers.get(channel);
                if (handler == null) {
                    reply.notImplemented();
                } else {
                    handler.onMethodCall(new MethodCall(method, arguments), reply);
                }
            }
        };
        // Handlers run on the platform (main) thread, as with a real Dart caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }
}
