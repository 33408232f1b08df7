/*
 * Drives ApiClient.post against a stub server and records which of the four ResponseCallback
 * methods fired, as a "name:argument" string, so each check compares a single line per request.
 * The helper polls until a callback has written its slot, so requests run one after another. The
 * server and activity are instance fields, built again for every test and stopped after it.
 */
package com.ralrarix.alpha.mediamap.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ralrarix.alpha.mediamap.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/* Which ResponseCallback method each kind of server answer reaches. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final StubServer server = TestSupport.startServer();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private String rawText;

    @After
    public void stop() {
        server.stop();
    }

    /* posts and returns "callback:argument" */
    private String post(String path, Map<String, ?> params) {
        // A one-element array lets the anonymous callback hand a result back to the enclosing
        // method, since a plain local captured there would have to stay effectively final.
        String[] got = new String[1];
        new ApiClient(activity).post(path, params, new ResponseCallback(activity) {
            public void onSuccess(String r) { got[0] = "success:" + r; }
            public void onFailure(String m) { got[0] = "failure:" + m; }
            public void onError(String m) { got[0] = "error:" + m; }
            // Only the file-missing path keeps the raw response body, which the second test then
            // parses for the missing file's name.
            public void onFileMissing(String m) { got[0] = "missing:" + m; rawText = getResponseText(); }
        });
        TestSupport.waitUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void successPassesDataAsText() {
        // a string payload comes raw
        assertEquals("success:1", post("/momediamap/component/task/detail", Collections.singletonMap("taskID", "T1001")));
    }

    @Test
    public void businessFailureAndMissingFile() {
        assertEquals("failure:缺少任务编号或异常类型", post("/mediamap/v1.0/error/compound", new HashMap<String, Object>()));
        Map<String, Object> commit = new HashMap<>();
        commit.put("commAttr", Collections.singletonMap("taskDetailId", "TD1001"));
        commit.put("indentAttrs", Collections.singletonList(Collections.singletonMap("fileName", "a.jpg")));
        assertEquals("missing:文件缺失：a.jpg", post("/mediamap/v1.0/taskCommit", commit));
        assertEquals("a.jpg", JSON.parseObject(rawText).getString("missingFile"));
    }

    @Test
    public void notFoundAndServerDownAreErrors() {
        assertEquals("error:HTTP 404", post("/no/such/path", new HashMap<String, Object>()));
        server.stop();
        // With the server down the message depends on the connection failure, so only the error
        // prefix is checked.
        assertTrue(post("/momediamap/component/task/list", new HashMap<String, Object>()).startsWith("error:"));
    }
}
