/*
 * Opens TaskListActivity when Flutter sends a tasks call over the qingzhu_plugin/mumei channel,
 * passing the caller's OpenId argument on as the openID extra. Companion.registerWith takes the
 * context and messenger from a plugin registrar and constructs the handler. The constructor
 * creates the channel and registers the handler on it. registerWith does not keep the instance, so
 * the channel's handler registration is the only reference to it.
 */
package com.project.qingzhu;

import android.content.Context;
import android.content.Intent;

import com.ralrarix.alpha.mediamap.ui.TaskListActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public final class TasksChannelHandler implements MethodChannel.MethodCallHandler {
    public static final Companion companion = new Companion(null);
    private final Context context;
    private final MethodChannel channel;

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(call, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        // Calls with any other method name get no reply.
        if (Intrinsics.areEqual(call.method, "tasks")) {
            Intent intent = new Intent();
            intent.setClass(this.context, TaskListActivity.class);
            // A missing OpenId argument gives a null extra; a value that is not a String makes
            // this cast throw ClassCastException.
            intent.putExtra("openID", (String) call.argument("OpenId"));
            // NEW_TASK lets startActivity work when the context is not an Activity, such as the
            // application context a registrar can supply.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            result.success(true);
        }
    }

    public TasksChannelHandler(Context context, BinaryMessenger messenger) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(messenger, "messenger");
        this.context = context;
        this.channel = new MethodChannel(messenger, "qingzhu_plugin/mumei");
        // Setting the handler last means onMethodCall always sees context already assigned.
        this.channel.setMethodCallHandler(this);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void registerWith(PluginRegistry.Registrar registrar) {
            Intrinsics.checkParameterIsNotNull(registrar, "registrar");
            Context context = registrar.context();
            Intrinsics.checkExpressionValueIsNotNull(context, "registrar.context()");
            BinaryMessenger messenger = registrar.messenger();
            Intrinsics.checkExpressionValueIsNotNull(messenger, "registrar.messenger()");
            new TasksChannelHandler(context, messenger);
        }
    }
}
