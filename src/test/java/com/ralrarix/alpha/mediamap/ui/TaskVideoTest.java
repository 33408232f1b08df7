/*
 * Robolectric test of the filming step that follows a commit when the task has isNeedFilm set to
 * 1. The screen shows a video popup instead of finishing, and each recording is checked for length
 * and sent to the server. Once a recording is accepted, the file is deleted and the screen
 * finishes. record() plays the camera app by answering the capture intent with a file whose size
 * and duration the test chooses.
 */
package com.ralrarix.alpha.mediamap.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.TestSupport;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

/* Job 9: after the commit of a task that must film, the video popup, capture, length check and upload. */
@RunWith(RobolectricTestRunner.class)
public class TaskVideoTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /* presses "shoot" in the popup, plays the camera app: records a file of that size and length */
    private static File record(TaskDetailActivity detail, PopupWindow popup, int bytes, String millis) throws Exception {
        popup.getContentView().findViewById(R.id.takevideo_confirm_tv).performClick();
        ShadowActivity.IntentForResult capture = TaskScreens.next(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is rebuilt from the output Uri's last segment under getExternalFilesDir(""), so
        // this works only while the screen asks for a file directly in that folder.
        File video = new File(detail.getExternalFilesDir(""), uri.getLastPathSegment());
        Files.write(video.toPath(), new byte[bytes]);
        // Duration is given in milliseconds as a string, the form MediaMetadataRetriever returns;
        // the shadow answers it for this path.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
        shadowOf(detail).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return video;
    }

    @Test
    public void recordsAndUploadsTheVideoAfterCommit() throws Exception {
        POITaskModel task = TaskScreens.task("TD1005");
        // Set before the screen opens, so the commit is followed by the video popup.
        task.setIsNeedFilm(1);
        TaskDetailActivity detail = TaskScreens.shot(task).get();
        TaskScreens.submit(detail);
        PopupWindow[] popup = new PopupWindow[1];
        // Each poll re-reads the latest popup until it is showing.
        TestSupport.waitUntil(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()).isShowing());
        assertFalse(detail.isFinishing());
        assertEquals("拍摄视频（每段奖励1.50元）",
                ((TextView) popup[0].getContentView().findViewById(R.id.takevideo_title_tv)).getText().toString());

        popup[0].getContentView().findViewById(R.id.takevideo_confirm_tv).performClick();
        // Shooting is refused until report_read_cb is ticked.
        assertEquals("请阅读拍摄说明", ShadowToast.getTextOfLatestToast());
        ((CheckBox) popup[0].getContentView().findViewById(R.id.report_read_cb)).setChecked(true);
        record(detail, popup[0], 4096, "25000");
        // 25000 ms is under the 30 s minimum, so this recording is refused.
        assertEquals("拍摄长度不得小于30s", ShadowToast.getTextOfLatestToast());

        record(detail, popup[0], 0, "31000");    // the server refuses an empty video
        TestSupport.waitUntil(() -> "视频文件为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        // 64 KiB and 31000 ms pass both the length check and the server, so the upload succeeds,
        // the screen finishes and the file is deleted.
        File video = record(detail, popup[0], 64 * 1024, "31000");
        TestSupport.waitUntil(detail::isFinishing);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertFalse(video.exists());
    }
}
