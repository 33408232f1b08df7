/*
 * Checks the report-error popup of the task detail screen: its validation toasts, the reason
 * options shown for each component type, and the exception code a sent report carries in the stub
 * server's incorrect-poi list. Each test opens a detail screen and fills the popup. It then
 * presses submit, waits for the screen to finish and reads the newest entry back from the server.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

/* Job 8: the report popup, a reason per component type, error/compound, and the report in the server's list. */
@RunWith(RobolectricTestRunner.class)
public class ReportErrorTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /* opens the report popup of a task's detail screen */
    private static PopupWindow open(TaskDetailActivity detail) {
        detail.findViewById(R.id.reportTv).performClick();
        // The popup is the latest one the application shadow has seen, so it is fetched straight
        // after the click that shows it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    /* presses the popup's submit (it ignores presses within a second of the last) */
    private static void send(PopupWindow popup) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        popup.getContentView().findViewById(R.id.completeTv).performClick();
    }

    /* the newest report in the server's incorrect-poi list */
    private static JSONObject newestReport() throws Exception {
        String body = TaskScreens.post("/momediamap/component/poi/submitincorrectpoilist", "{\"pageNum\":1}");
        // Entry 0 of the first page is taken as the newest report, so each test reads it right
        // after its own submit.
        return JSON.parseObject(body).getJSONObject("data").getJSONArray("incorrectPOISubmitDTO").getJSONObject(0);
    }

    @Test
    public void reportsOtherReasonWithItsText() throws Exception {
        TaskDetailActivity detail = TaskScreens.detail(TaskScreens.task("TD1001")).get();
        PopupWindow popup = open(detail);
        View content = popup.getContentView();
        // The checks run in a fixed order: the confirm box first, then a chosen reason, then text
        // for the other reason. Each send fixes one of them and meets the next.
        send(popup);
        assertEquals("必须勾选价值观才能提交", ShadowToast.getTextOfLatestToast());
        ((CheckBox) content.findViewById(R.id.report_confirm_cb)).setChecked(true);
        send(popup);
        assertEquals("请选择报错信息", ShadowToast.getTextOfLatestToast());
        ((RadioButton) content.findViewById(R.id.report_other)).setChecked(true);
        // Choosing the other reason reveals the text field that the third check requires.
        assertEquals(View.VISIBLE, content.findViewById(R.id.report_reason_et).getVisibility());
        send(popup);
        assertEquals("请输入报错信息", ShadowToast.getTextOfLatestToast());
        ((EditText) content.findViewById(R.id.report_reason_et)).setText("电梯已拆除");
        send(popup);
        TestSupport.waitUntil(detail::isFinishing);
        assertFalse(popup.isShowing());
        // The success toast uses a custom view, so its text is read from the view's second child
        // rather than through getTextOfLatestToast.
        TextView toast = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
        assertEquals("提交成功", toast.getText().toString());
        JSONObject report = newestReport();
        assertEquals("TD1001", report.getString("taskDetailID"));
        assertEquals("7", report.getString("exceptionCode"));
        assertEquals("电梯已拆除", report.getString("exceptionMsg"));
    }

    @Test
    public void sendsTheReasonCodeOfEachComponentType() throws Exception {
        // Each row pairs a task with the reason button its component type shows and the exception
        // code the server should then hold.
        Object[][] cases = {{"TD1002", R.id.report_bus_noadver, "14"}, {"TD1003", R.id.report_nodri, "10"},
                {"TD1004", R.id.subwayEntranceNotExist, "19"}, {"TD1005", R.id.subwayTunnelNoAdv, "21"},
                {"TD1006", R.id.subwayCorridorNoAdv, "23"}};
        for (Object[] c : cases) {
            TaskDetailActivity detail = TaskScreens.detail(TaskScreens.task((String) c[0])).get();
            PopupWindow popup = open(detail);
            ((CheckBox) popup.getContentView().findViewById(R.id.report_confirm_cb)).setChecked(true);
            RadioButton reason = popup.getContentView().findViewById((Integer) c[1]);
            // isShown is false when the button or any parent is hidden, so this checks that the
            // popup shows this type's reason group.
            assertTrue(c[0] + " shows its reasons", reason.isShown());
            reason.setChecked(true);
            send(popup);
            TestSupport.waitUntil(detail::isFinishing);
            // The task ID is put on both sides so that a mismatch names the task in the failure
            // message.
            assertEquals(c[0] + " " + c[2], c[0] + " " + newestReport().getString("exceptionCode"));
        }
    }
}
