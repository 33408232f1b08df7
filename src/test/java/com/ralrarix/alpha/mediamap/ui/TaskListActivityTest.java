/*
 * Drives TaskListActivity under Robolectric against a stub server that each test instance starts
 * and that stop() shuts down after every test. Each test first opens the screen for user u1 and
 * waits until the pull-to-refresh spinner has stopped and the list holds the expected row count.
 * It then reads row texts, clicks rows and inspects the intents the activity starts. The helpers
 * open, text and click share the activity and rows fields, so open must run before the other two.
 * TaskStateActivityTest also uses commitAllTasks to empty the server's open task list.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.adapter.TaskListAdapter;
import com.ralrarix.alpha.mediamap.adapter.TaskListItemAdapter;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;
import com.ralrarix.alpha.mediamap.tls.ApiClient;
import com.ralrarix.alpha.mediamap.tls.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import lib.json.util.JsonUtils;
import stubserver.StubServer;

/* Job 3: the task list against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class TaskListActivityTest {
    /**
     * A field initializer, so every test method gets a fresh server from TestSupport.startServer.
     */
    private final StubServer server = TestSupport.startServer();
    private TaskListActivity activity;
    private RecyclerView rows;

    @After
    public void stop() {
        server.stop();
    }

    /* commits every seeded task on the server (an empty file list needs no upload), so none stays open */
    static void commitAllTasks(StubServer server) throws Exception {
        // The ids run from TD1001 to TD1008, the eight tasks the list shows. For example, i=3
        // sends the body {"commAttr":{"taskDetailId":"TD1003"},"indentAttrs":[]}.
        for (int i = 1; i <= 8; i++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/mediamap/v1.0/taskCommit").openConnection();
            // With setDoOutput(true), writing to getOutputStream turns the request into a POST
            // that carries the body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("{\"commAttr\":{\"taskDetailId\":\"TD100" + i + "\"},\"indentAttrs\":[]}").getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request, and any status other than 200 fails
            // the calling test at once.
            assertEquals(200, c.getResponseCode());
        }
    }

    private void open(int expectedCount) {
        // setup() takes the activity through create, start, resume and visible. The first test
        // checks that the openID extra is saved as the ERP_ID preference.
        activity = Robolectric.buildActivity(TaskListActivity.class, new Intent().putExtra("openID", "u1")).setup().get();
        rows = activity.findViewById(R.id.tasklist_rv);
        SwipeRefreshLayout srl = activity.findViewById(R.id.tasklist_srl);
        // The list loads asynchronously, so this polls until refreshing has stopped and the
        // adapter count matches. The count includes the footer, so eight tasks give 9 and an empty
        // list gives 1.
        TestSupport.waitUntil(() -> !srl.isRefreshing() && rows.getAdapter().getItemCount() == expectedCount);
    }

    private String text(int position, int id) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out. The tall
        // w400dp-h2400dp qualifier on the class keeps all nine rows on screen, so positions up to
        // 8 have holders.
        View v = rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        // A hidden view yields "gone" instead of its text, so one assertion checks both visibility
        // and content.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "gone";
    }

    private Intent click(int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the next intent the activity started, or null when the click started nothing;
        // the toast test relies on the null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsFromServerOpenTheirScreens() {
        open(9);    // 8 tasks and the footer
        // The openID extra from the launching intent is expected to end up stored under ERP_ID.
        assertEquals("u1", PrefsHelper.getString(activity, "ERP_ID", ""));
        assertEquals("西溪花园 3幢", text(0, R.id.task_item_title));
        assertEquals("杭州市西湖区文二西路 518 号", text(0, R.id.task_item_desc));
        assertEquals("850m", text(0, R.id.task_item_distance_tv));
        assertEquals("3", text(0, R.id.task_missionlist_deadline_tv));
        assertEquals("12+", text(0, R.id.task_missionlist_payment_tv));
        // The direct mark is hidden on row 0 and shown on row 1. Distances read 850m on row 0 and
        // 1.2Km on row 1.
        assertEquals(View.GONE, rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.taskstate_directmark_iv).getVisibility());
        assertEquals("1.2Km", text(1, R.id.task_item_distance_tv));
        assertEquals("6.5", text(1, R.id.task_missionlist_payment_tv));    // channel 3: no "+"
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.taskstate_directmark_iv).getVisibility());
        assertEquals("gone", text(6, R.id.task_item_distance_tv));          // channel 6: the ad location instead
        assertEquals("广告具体位置：2幢2单元 1号电梯轿厢内左侧", text(6, R.id.task_locdetail_tv));
        // Position 8 is the footer, and its ll_end view shows once the list has reached its end.
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.ll_end).getVisibility());

        // Row 0 opens TaskDetailActivity and passes the row's POITaskModel as the serializable
        // TaskModel extra. The channel 6 row at position 6 opens CommonTaskActivity instead.
        Intent detail = click(0);
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("TD1001", ((POITaskModel) detail.getSerializableExtra("TaskModel")).getTaskDetailID());
        assertEquals(CommonTaskActivity.class.getName(), click(6).getComponent().getClassName());
        // The state text in the header leads to TaskStateActivity.
        activity.findViewById(R.id.tasklist_state_tv).performClick();
        assertEquals(TaskStateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void highComponentTypeOffChannel6GivesToast() {
        open(9);
        TaskListAdapter adapter = (TaskListAdapter) rows.getAdapter();
        // replaceData swaps the loaded rows for one task built from JSON, with componentType 9 on
        // channel 2.
        adapter.replaceData(Collections.singletonList(JsonUtils.fromJson(
                "{\"componentName\":\"X\",\"componentType\":9,\"taskChannelCode\":2,\"remainingTime\":60}", POITaskModel.class)));
        // Restoring the adapter's end state brings the footer back, so the wait below expects the
        // task plus the footer, 2 items.
        adapter.setLoadState(adapter.getEndState());
        TestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null && rows.getAdapter().getItemCount() == 2);
        // The click starts no activity and shows the error toast instead.
        assertNull(click(0));
        assertEquals("任务错误请联系管理员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void itemAdapterRechecksATakenTask() throws Exception {
        open(9);
        POITaskModel taken = JsonUtils.fromJson("{\"taskDetailID\":\"TD9999\",\"componentName\":\"X\",\"componentType\":5}", POITaskModel.class);
        // Installs a TaskListItemAdapter with an ApiClient bound to the activity. It holds one
        // task, TD9999, whose take-photo click must end in the taken-task toast.
        rows.setAdapter(new TaskListItemAdapter(Collections.singletonList(taken), new ApiClient(activity), activity));
        TestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The description is built from the componentName X for componentType 5.
        assertEquals("拍摄X的入口", text(0, R.id.task_item_desc));
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.task_item_takephoto_tv).performClick();
        // The take-photo click goes through the server asynchronously, so the test polls for the
        // toast text instead of asserting at once.
        TestSupport.waitUntil(() -> "任务已经被抢占".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyViewAndFailedRefresh() throws Exception {
        // Once every seeded task is committed the server returns no open tasks, so the list holds
        // only the footer.
        commitAllTasks(server);
        open(1);    // only the footer
        View empty = activity.findViewById(R.id.tasklist_empty_fl);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Stopping the server makes the next reload fail.
        server.stop();
        SwipeRefreshLayout srl = activity.findViewById(R.id.tasklist_srl);
        // The empty view's refresh button starts a reload. After it fails a toast appears, the
        // spinner stops and the empty view stays visible.
        activity.findViewById(R.id.empty_refresh_tv).performClick();
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(srl.isRefreshing());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
