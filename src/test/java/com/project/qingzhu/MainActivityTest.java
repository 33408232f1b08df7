/*
 * Tests MainActivity's handlers on two method channels under Robolectric. Each test builds the
 * activity, sends a call through invokeFromDart as the Dart side would, and records every reply in
 * replies. It then checks both the side effect (the task moved to back, or the start request for
 * TaskListActivity) and that exactly one success reply of true arrived.
 */
package com.project.qingzhu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralrarix.alpha.mediamap.ui.TaskListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

/* Jobs 1 and 2: the Dart side's calls on the launcher's two channels. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a fresh instance for each test, so this list starts empty every time.
     */
    private final List<Object> replies = new ArrayList<>();

    private void call(MainActivity main, String channel, String method, Object args) {
        // Error and notImplemented replies are stored as marker strings, so an assertion against
        // singletonList(true) fails if the handler answers in any other way.
        main.getFlutterView().invokeFromDart(channel, method, args, new MethodChannel.Result() {
            public void success(Object result) { replies.add(result); }
            public void error(String code, String message, Object details) { replies.add("error"); }
            public void notImplemented() { replies.add("notImplemented"); }
        });
    }

    @Test
    public void backDesktopMovesTaskToBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        call(main, "android/back/desktop", "backDesktop", null);
        // The shadow records calls to moveTaskToBack, which is how the handler's effect is seen
        // without a real launcher.
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertEquals(Collections.singletonList(true), replies);
    }

    @Test
    public void tasksOpensTaskListWithOpenId() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The argument key is OpenId, but the extra checked below is named openID, so the handler
        // must rename it.
        call(main, "qingzhu_plugin/mumei", "tasks", Collections.singletonMap("OpenId", "u42"));
        // This takes the start request recorded for the application, which fails the test if
        // nothing was started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u42", next.getStringExtra("openID"));
        assertEquals(Collections.singletonList(true), replies);
    }
}
