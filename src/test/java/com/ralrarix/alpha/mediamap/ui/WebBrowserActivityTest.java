/*
 * Robolectric tests that the task detail screen's links start WebBrowserActivity on pages below
 * AppConfig.webUrl. They also check that the photo-standard page opened at start can be silenced
 * for good through PrefsHelper. page() builds the started page and stores it in web, so later
 * checks read the page opened last.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.tls.AppConfig;
import com.ralrarix.alpha.mediamap.tls.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/* Job 11: the detail screen's web pages, and "don't show again" for the photo standard. */
@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private WebBrowserActivity web;

    @Before
    public void grant() {
        TaskDetailActivityTest.grantAll();
    }

    /* opens the page a screen started; returns its title and the loaded address below AppConfig.webUrl */
    private String page(Intent started) {
        assertEquals(WebBrowserActivity.class.getName(), started.getComponent().getClassName());
        web = Robolectric.buildActivity(WebBrowserActivity.class, started).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.web_wv)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppConfig.webUrl + "/"));
        // Returns the title, a space and the address with AppConfig.webUrl cut off, keeping the
        // leading slash, e.g. "诚信守则 /#/integrity-norms".
        return TaskDetailActivityTest.text(web, R.id.web_title_tv) + " " + url.substring(AppConfig.webUrl.length());
    }

    private String click(TaskDetailActivity a, View view) {
        view.performClick();
        return page(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void photoStandardDontShowAgain() throws Exception {
        TaskDetailActivity a = TaskDetailActivityTest.open(TaskScreens.task("TD1001"));
        // TD1001's detail screen opens the photo-standard page by itself, with no click.
        page(shadowOf(a).getNextStartedActivity());
        View noShow = web.findViewById(R.id.web_noshow_cb);
        // The checkbox shows on this automatic page but is GONE on the page the link opens.
        assertEquals(View.VISIBLE, noShow.getVisibility());
        noShow.performClick();
        assertTrue(PrefsHelper.get(web, PrefsHelper.boolKey(1), false));
        // a day later the page would be due again, but stays hidden
        PrefsHelper.save(web, PrefsHelper.longKey(1), 0L);
        a = TaskDetailActivityTest.open(TaskScreens.task("TD1001"));
        // null means the detail screen started no page this time.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void detailLinksOpenTheirPages() throws Exception {
        TaskDetailActivity a = TaskDetailActivityTest.open(TaskScreens.task("TD1003"));   // type 5, channel 4
        // Reads off the page the screen opens by itself, so it is not taken for a link's page.
        shadowOf(a).getNextStartedActivity();
        assertEquals("拍摄标准 /#/photo-standard-2?param=1&taskType=5", click(a, a.findViewById(R.id.taskdetail_photostandard_tv)));
        assertEquals(View.GONE, web.findViewById(R.id.web_noshow_cb).getVisibility());
        assertEquals("拍摄数量标准 /#/amount-limit/5?taskType=5", click(a, a.findViewById(R.id.taskdetail_mainintro_ll)));
        assertEquals("诚信守则 /#/integrity-norms", click(a, a.findViewById(R.id.trustRule)));
        // videoPopup is private, so reflection reads it; its link is clicked without the popup
        // being shown.
        Field video = TaskDetailActivity.class.getDeclaredField("videoPopup");
        video.setAccessible(true);
        View videoLink = ((PopupWindow) video.get(a)).getContentView().findViewById(R.id.reportIntroTv);
        assertEquals("拍摄标准 /#/video-standard-new?param=5", click(a, videoLink));
    }
}
