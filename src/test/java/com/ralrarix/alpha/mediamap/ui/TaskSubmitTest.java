/*
 * Robolectric tests of submitting a task from TaskDetailActivity to a StubServer that each test
 * starts fresh and tearDown stops. Results are read from toasts, the latest dialog, whether the
 * screen is finishing, and committed(), which asks the server itself whether the commit arrived.
 * Tests stop and restart the server partway through to make calls fail, so each restart reassigns
 * server.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.model.ExcutingChildTaskModel;
import com.ralrarix.alpha.mediamap.tls.ApiClient;
import com.ralrarix.alpha.mediamap.tls.ResponseCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.MediaType;
import stubserver.StubServer;

/* Job 7: readiness check, confirm dialog, AI re-uploads, taskCommit and the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class TaskSubmitTest {
    /**
     * Reassigned on every restart; both tests that stop the server start a new one before they
     * end, so when they pass, tearDown stops a running instance.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * True when the server's detail answer for taskId contains the exact text "data":"0"; the
     * match is on raw text, so it depends on that exact spelling.
     */
    private static boolean committed(String taskId) throws Exception {
        return TaskScreens.post("/momediamap/component/task/detail", "{\"taskID\":\"" + taskId + "\"}").contains("\"data\":\"0\"");
    }

    @Test
    public void refusesUntilReady() throws Exception {
        // Each step supplies one missing condition, so the toasts fix the order of the screen's
        // checks: trustCb, then the lift count, then the building-unit photo, then every lift
        // shot.
        TaskDetailActivity detail = TaskScreens.detail(TaskScreens.task("TD1001")).get();
        // This is a plain click, not TaskScreens.submit, with trustCb as the screen opened, so the
        // integrity-rule check is the one that stops it.
        detail.findViewById(R.id.taskdetail_submit_tv).performClick();
        assertEquals("请勾选诚信守则", ShadowToast.getTextOfLatestToast());
        TaskScreens.submit(detail);
        assertEquals("请选择电梯数量", ShadowToast.getTextOfLatestToast());
        TaskScreens.chooseCount(detail);
        TaskScreens.submit(detail);
        assertEquals("必须拍摄楼栋单元号", ShadowToast.getTextOfLatestToast());
        TaskScreens.shootAll(detail.findViewById(R.id.taskdetail_maintask_ll));
        TaskScreens.submit(detail);
        assertEquals("有未完成拍摄的电梯，请完成拍摄或修改电梯的数量", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void confirmsReuploadsUncheckedPhotosAndCommits() throws Exception {
        server.stop();    // offline while shooting: the rule check lets the photos through, the AI check fails
        TaskDetailActivity detail = TaskScreens.shot(TaskScreens.task("TD1005")).get();
        // valiState 0 on the first main photo marks it as not AI-checked; the test expects the
        // submit to re-upload it, which shows the 补传成功 toast.
        assertEquals(0, TaskDetailActivity.excutingTaskModel.getMainTaskList().get(0).getValiState());
        server = TestSupport.startServer();
        ((CheckBox) detail.findViewById(R.id.trustCb)).setChecked(true);
        detail.findViewById(R.id.taskdetail_submit_tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您拍摄了1个广告牌", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Re-upload and commit finish later, so the test polls. showedToast finds the re-upload
        // toast among earlier toasts, while the latest toast must be the commit's, which fixes the
        // order: re-upload first.
        TestSupport.waitUntil(detail::isFinishing);
        assertTrue(ShadowToast.showedToast("补传成功"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(committed("TD1005"));
    }

    @Test
    public void handlesRecheckErrorAndMissingFileAnswers() throws Exception {
        TaskDetailActivity detail = TaskScreens.shot(TaskScreens.task("TD1005")).get();
        String name = TaskDetailActivity.excutingTaskModel.getMainTaskList().get(0).getFileName();
        // the server checks that file again and now rejects it: the commit answers code 2
        File broken = new File(detail.getCacheDir(), name);
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // read.
        boolean[] rejected = new boolean[1];
        new ApiClient(detail).upload("/mediamap/v1.0/aiCheck", "pictureStreams", Collections.singletonMap("attribute",
                Collections.singletonMap("taskDetailId", "TD1005")), Collections.singletonMap(name, broken), new ResponseCallback(detail) {
            @Override
            public void onSuccess(String response) {
                rejected[0] = response.contains("\"resultCode\":1");
            }
        }, MediaType.parse("image/jpeg"));
        TestSupport.waitUntil(() -> rejected[0]);
        TaskScreens.submit(detail);
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());    // the upload dialog
        assertFalse(detail.isFinishing());
        // shownToastCount covers every toast since the test began, so neither the shooting nor the
        // code-2 answer showed one.
        assertEquals(0, ShadowToast.shownToastCount());
        assertFalse(committed("TD1005"));

        server.stop();
        TaskScreens.submit(detail);
        TestSupport.waitUntil(() -> "提交失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        server = TestSupport.startServer();    // a server that never received the photos: it names the first
        ExcutingChildTaskModel first = TaskDetailActivity.excutingTaskModel.getGroupList().get(0).getChildList().get(0);
        TaskScreens.submit(detail);
        // The missing-file answer sets valiState to 1 on the first child of the first group.
        TestSupport.waitUntil(() -> first.getValiState() == 1);
        assertEquals("文件缺失：" + first.getFileName(), ShadowToast.getTextOfLatestToast());
        assertEquals("文件丢失", first.getCheckMessage());
        // There is no wait here: with a photo at valiState 1, the screen refuses before anything
        // is sent, so the toast is already shown when submit returns.
        TaskScreens.submit(detail);
        assertEquals("存在不符合拍摄要求的图片，请重新拍摄", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }
}
