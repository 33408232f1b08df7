/*
 * Runs the launcher under Robolectric against the stub server and saves a screenshot of it. It
 * then makes the "tasks" call and builds whatever activity that call started, using the recorded
 * intent. Once its list has loaded, that screen is saved too.
 */
package com.project.qingzhu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Collections;

import io.flutter.plugin.common.MethodChannel;
import stubserver.StubServer;

/**
 * The start (README): the launcher under Robolectric with the stub server, the Flutter side's
 * "tasks" call, and a screenshot of each screen it shows. Run it with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server starts before the activity is built, so AppConfig already points at it when
        // the first request is made.
        StubServer server = TestSupport.startServer();
        File dir = new File("target/screens");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.screenshot(main, dir, "1-MainActivity");

        // what the Dart side does to open the task list
        main.getFlutterView().invokeFromDart("qingzhu_plugin/mumei", "tasks",
                Collections.singletonMap("OpenId", "demo-user"), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("tasks answered " + result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        System.out.println("tasks failed " + message);
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("tasks not implemented");
                    }
                });
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        // Passing the recorded intent keeps its extras, such as openID, so the list screen loads
        // that user's tasks.
        Activity list = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView rows = list.findViewById(R.id.tasklist_rv);
        // It waits for at least two rows, up to the 15 s limit in waitUntil, so the second
        // screenshot shows loaded data.
        TestSupport.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        TestSupport.screenshot(list, dir, "2-" + list.getClass().getSimpleName());
        System.out.println("Screenshots saved in " + dir.getAbsolutePath());
        server.stop();
    }
}
