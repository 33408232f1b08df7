/*
 * Opens TaskStateActivity against the stub server's history of submissions and reports and checks
 * its tabbed lists. The pager's pages load asynchronously, so tab() switches page and polls until
 * that page's list holds the expected rows plus a footer, with row 0 laid out. title and
 * assertOpens then read or click row 0 of the list that tab returned. The report toggle reuses the
 * same pager, so after it the tab indexes refer to report tabs.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.adapter.StatePagerAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubserver.StubServer;

/* Job 12: submissions and reports from the stub server's history. */
@RunWith(RobolectricTestRunner.class)
public class TaskStateActivityTest {
    /**
     * A new server for each test instance, which stop() shuts down.
     */
    private final StubServer server = TestSupport.startServer();
    private TaskStateActivity activity;
    private ViewPager pager;

    @After
    public void stop() {
        server.stop();
    }

    private void open() {
        // The activity starts without intent extras.
        activity = Robolectric.buildActivity(TaskStateActivity.class).setup().get();
        pager = activity.findViewById(R.id.taskstate_vp);
    }

    /* the list of tab index once it has loaded `count` rows (footer excluded) */
    private RecyclerView tab(int index, int count) {
        // Passing false skips the page animation.
        pager.setCurrentItem(index, false);
        RecyclerView[] rv = new RecyclerView[1];
        TestSupport.waitUntil(() -> {
            // getPage gives null until the page has been created, hence the null check.
            View page = ((ViewPagerItemAdapter) pager.getAdapter()).getPage(index);
            rv[0] = page == null ? null : page.findViewById(R.id.taskstate_rv);
            // count + 1 accounts for the footer, and the holder check makes sure row 0 is laid out
            // before title reads it.
            return rv[0] != null && rv[0].getAdapter().getItemCount() == count + 1
                    && rv[0].findViewHolderForAdapterPosition(0) != null;
        });
        return rv[0];
    }

    private String title(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.task_state_title)).getText().toString();
    }

    private void assertOpens(RecyclerView rv, String title, String url, String param) {
        // A row click starts WebBrowserActivity with Title, Url and Param extras, and Param
        // carries row 0's task detail id.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(title, web.getStringExtra("Title"));
        assertEquals(url, web.getStringExtra("Url"));
        assertEquals(param, web.getStringExtra("Param"));
    }

    @Test
    public void tabsFilterAndOpenDetail() {
        open();
        // The tip shows on the default channel; tipHiddenOnWlQz covers the wl_qz case.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.taskstate_tip_ll).getVisibility());
        RecyclerView all = tab(0, 4);
        assertEquals("翠苑一区 5幢", title(all, 0));
        assertOpens(all, "审核明细", "/#/task-detail", "TD0901");
        assertEquals("翠苑一区 5幢", title(tab(2, 1), 0));            // passed
        assertEquals("地铁1号线 定安路站 A口", title(tab(5, 1), 0)); // re-reviewed

        // Switching to reports refills the pager with report tabs, so index 0 now lists all
        // reports.
        activity.findViewById(R.id.state_report_ll).performClick();
        RecyclerView reports = tab(0, 3);
        assertEquals("朝晖五区 12幢", title(reports, 0));
        assertOpens(reports, "报错明细", "/#/report-detail", "TD0801");
        assertEquals("古荡公交站", title(tab(3, 1), 0));              // not passed
    }

    @Test
    public void refreshThenNextPage() throws Exception {
        open();
        RecyclerView all = tab(0, 4);
        // Committing the eight open tasks raises the history from 4 to 12 submissions.
        TaskListActivityTest.commitAllTasks(server);    // 12 submissions now
        SwipeRefreshLayout srl = (SwipeRefreshLayout) all.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(srl, "mListener")).onRefresh();
        // The first page after the refresh holds 10 of the 12 submissions.
        tab(0, 10);
        for (int i = 0; i < 400; i++) all.scrollBy(0, 10);    // to the footer in many scroll events: one page request
        // 13 means 12 rows plus the footer, so the second page was appended.
        TestSupport.waitUntil(() -> all.getAdapter().getItemCount() == 13);
        Map<?, ?> pages = ReflectionHelpers.getField(activity, "normalPages");
        // normalPages is keyed by tab index, and the page counter of the all tab has reached 2.
        assertEquals(2, (int) ReflectionHelpers.getField(pages.get(0), "page"));
    }

    @Test
    public void statePagerAddsItsPages() {
        ViewPager states = new ViewPager(RuntimeEnvironment.getApplication());
        // instantiateItem must attach the page to the container itself, which the assertSame
        // checks.
        View page = (View) new StatePagerAdapter().instantiateItem(states, 0);
        assertSame(states, page.getParent());
    }

    @Test
    public void tipHiddenOnWlQz() {
        Bundle meta = new Bundle();
        meta.putString("CHANNEL", "wl_qz");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The CHANNEL metadata is set on the package's application info before the activity opens,
        // so it reads wl_qz.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.metaData = meta;
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.taskstate_tip_ll).getVisibility());
    }
}
