/*
 * Camera screen that frames a task photo, takes the picture and hands the bytes back to the task
 * screen. initViews reads intent extras to choose common-task mode or a tip and frame values per
 * task type. checkDirection then decides from TaskPhotoActivity.instance whether the shutter must
 * wait for a valid device angle, and if so polls that angle every 200 ms to update the frame view.
 * onResume and onConfigurationChanged size the preview to a 4:3 box and show the portrait or
 * landscape controls. onPictureTaken passes the photo on, sets RESULT_OK and finishes.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.cameraview.CameraView;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.requestmodel.TaskDisplay;
import com.ralrarix.alpha.mediamap.widget.MyFrameView;

import java.util.Timer;
import java.util.TimerTask;

public class CameraActivity  extends  BaseActivity{
    public static boolean running = false;
    private Timer directionTimer;
    /**
     * Whether the screen was taller than wide when last measured; it is sent with the photo, so
     * the shutter listener measures it again right before taking the picture.
     */
    private boolean portrait = true;
    private ImageView verticalShutterView, horizontalShutterView;
    private MyFrameView frameView;
    private CameraView cameraView;
    private FrameLayout verticalLayout, horizontalLayout;
    // 是否需要判断方向
    private boolean needsDirectionCheck = false;
    int filePosition = 0;
    int index = 0;
    //判断是否是通用任务拍照
    boolean commonTask = false;

    /**
     * Both shutter buttons share one listener, so the portrait and landscape layouts behave the
     * same; the two close buttons finish without setting a result, which leaves the default
     * RESULT_CANCELED.
     */
    private void setupListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int w = dm.widthPixels;
                int h = dm.heightPixels;
                // A square display (h == w) counts as landscape.
                if (h > w) {
                    portrait = true;
                } else {
                    portrait = false;
                }

                // With the angle check on, a click while the angle is invalid is ignored;
                // otherwise the angle is recorded at click time, before takePicture, whose image
                // only arrives later in onPictureTaken.
                if (needsDirectionCheck && TaskPhotoActivity.instance != null) {
                    if (!TaskPhotoActivity.instance.isAngleValid()) {
                        return;
                    } else {
                        // 记录方向
                        TaskPhotoActivity.instance.recordAngle();
                    }
                }
                cameraView.takePicture();
            }
        };
        verticalShutterView.setOnClickListener(listener);
        horizontalShutterView.setOnClickListener(listener);

        findViewById(R.id.takephoto_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.takephoto_horclose_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Besides finding views, this chooses the frame view's mode, tip text and top, bottom and side
     * values from the intent; a missing TaskType extra counts as 1, and types 2 and 3 leave the
     * frame view unchanged.
     */
    private void initViews() {
        cameraView = findViewById(R.id.takephoto_pop_cv);
        verticalShutterView = findViewById(R.id.takephoto_tp_iv);
        horizontalShutterView = findViewById(R.id.takephoto_hortp_iv);
        frameView = findViewById(R.id.takephoto_pop_fv);
        verticalLayout = findViewById(R.id.takephoto_ver_fl);
        horizontalLayout = findViewById(R.id.takephoto_hor_fl);
        cameraView.addCallback(cameraCallback);
        commonTask = getIntent().getBooleanExtra("CommonTask", false);
        // Common-task mode skips all per-type tips and switches the frame view to normal mode
        // instead.
        if (commonTask) {
            // Defaults: the common location photo and Index 0.
            filePosition = getIntent().getIntExtra("FilePosition", TaskDisplay.COMMON_LOCATION_KEY);
            index = getIntent().getIntExtra("Index", 0);
            frameView.setNormalMode(true);
        } else {
            boolean isMain = getIntent().getBooleanExtra("IsMain", false);//判断是否是主任务拍照
            int taskType = getIntent().getIntExtra("TaskType", 1);
            // Type 1: only main photos set top and bottom to 30; the side value is not set.
            if (taskType == 1) {
                if (isMain) {
                    frameView.setBottomPer(30);
                    frameView.setTopPer(30);
                }
                frameView.setTip(isMain ? "请将楼栋单元标志置于相机边框内" : "请将广告(包括广告周围边框），完整置于相机边框内");
            } else if (taskType == 4) {
                if (!isMain) {
                    frameView.setTip("请将完整的公交站广告牌照置于相机边框内");
                    frameView.setBottomPer(5);
                    frameView.setTopPer(5);
                    frameView.setSidePer(5);
                } else {
                    // For main type-4 photos, only the bus stop's distant view picks the distant-view tip.
                    int type = getIntent().getIntExtra("FilePosition", 0);
                    if (type == TaskDisplay.BUSSTOP_ENV_KEY) {
                        frameView.setTip("请将公交站远景完整置于相机边框内");
                    } else {
                        frameView.setTip("请将完整的公交站牌照置于相机边框内");
                    }

                }
            } else if (taskType == 5) {
                // Type 5 reads a separate Type extra: only a non-main photo with Type 2 gets the
                // alternative tip and the 5/5/5 values. A main photo with Type 2 still takes the
                // first branch because isMain is true.
                int type = getIntent().getIntExtra("Type", 0);
                if (isMain || type != 2) {
                    frameView.setTip(isMain ? "请将完整的街道门牌照置于相机边框内" : "请将完整的行人门禁照置于相机边框内");
                } else {
                    frameView.setTip("请将完整的车辆道闸照置于相机边框内");
                    frameView.setBottomPer(5);
                    frameView.setTopPer(5);
                    frameView.setSidePer(5);
                }
            } else if (taskType == 6) {
                // Type 6: main photos get top and bottom 10 and non-main photos get 15, with side
                // 10 either way.
                if (isMain) {
                    frameView.setTip("请将地铁入口标记置于相机边框内");
                    frameView.setBottomPer(10);
                    frameView.setTopPer(10);
                } else {
                    frameView.setBottomPer(15);
                    frameView.setTopPer(15);
                    frameView.setTip("请将广告置于相机边框内");
                }
                frameView.setSidePer(10);
            } else if (taskType == 7 || taskType == 8) {
                // Types 7 and 8 reverse type 6: non-main photos get top and bottom 10, main photos
                // get 15, with side 10 either way.
                if (!isMain) {
                    frameView.setBottomPer(10);
                    frameView.setTopPer(10);
                    frameView.setTip("请将广告置于相机边框内");
                } else {
                    frameView.setBottomPer(15);
                    frameView.setTopPer(15);
                    if (taskType != 7) {
                        frameView.setTip(taskType == 7 ? "请将地铁车次方向置于相机边框内" : "请将广告编号置于相机边框内");
                    } else {
                        frameView.setTip("请将地铁入口标记置于相机边框内");
                    }
                }
                frameView.setSidePer(10);
            }
        }
    }

    /**
     * needsDirectionCheck stays false except for a non-common photo whose
     * TaskPhotoActivity.instance has task type 1, child mode on and task channel 2. Any other task
     * just marks the frame's direction as valid. In non-common mode with no TaskPhotoActivity
     * instance, the screen finishes at once.
     */
    private void checkDirection() {
        if (commonTask) {
            needsDirectionCheck = false;
        } else {
            if (TaskPhotoActivity.instance != null) {
                if (TaskPhotoActivity.instance.mainTaskModel.getTaskType() != 1 || !TaskPhotoActivity.instance.isChildMode || TaskPhotoActivity.instance.mainTaskModel.getTaskChannel() != 2) {//如果不是执行子任务，或者不属于楼宇通道，那么久不需要检查拍照方向是否正确
                    frameView.setDirectionVali(true);
                    return;
                }
                needsDirectionCheck = true;
                // The timer fires on its own thread, so each tick posts to the UI thread before
                // touching frameView; it starts at once and repeats every 200 ms until onDestroy
                // cancels it.
                directionTimer = new Timer();
                directionTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                boolean isRight = true;
                                if (TaskPhotoActivity.instance != null && !TaskPhotoActivity.instance.isAngleValid()) {
                                    isRight = false;
                                }

                                frameView.setDirectionVali(isRight);
                            }
                        });
                    }
                }, 0, 200);
            } else {
                finish();
            }
        }

    }

    /**
     * Registered on the camera view in initViews; opening and closing are only logged.
     */
    private CameraView.Callback cameraCallback = new CameraView.Callback() {

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d("CameraActivity", "onCameraClosed");
        }

        @Override
        public void onCameraOpened(CameraView cameraView) {
            Log.d("CameraActivity", "onCameraOpened");
        }


        @Override
        public void onPictureTaken(CameraView view, byte[] data) {
            // Common mode needs CommonTaskActivity.instance to be set while this screen is open.
            // Other modes pass the bytes and orientation through static TaskPhotoActivity fields,
            // since the result intent carries no data.
            if (commonTask) {
                CommonTaskActivity.instance.addShotPhoto(portrait, data);
            } else {
                TaskPhotoActivity.compressPhoto = portrait;
                TaskPhotoActivity.photoData = data;
            }
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            // Stop the camera before finishing on Android P and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Any exception from stop is ignored so that finish still runs; onPause calls stop
                // again as the activity finishes.
                try {
                    cameraView.stop();
                } catch (Exception e){

                }

            }

            finish();
        }

    };

    // get screen metrics
    @Override
    public void onConfigurationChanged(Configuration config) {
        // Repeats onResume's layout step without restarting the camera, for configuration changes
        // the activity handles itself.
        super.onConfigurationChanged(config);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        // Portrait fills the screen width with a 4:3-tall preview: w = 1080 gives 1080 wide by
        // 1440 tall.
        if (h > w) {
            portrait = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cameraView.getLayoutParams());
            params.width = w;
            params.height = w * 4 / 3;
            horizontalLayout.setVisibility(View.GONE);
            verticalLayout.setVisibility(View.VISIBLE);
            cameraView.setLayoutParams(params);
        } else {
            // Landscape uses the height below the visible frame's top and a 4:3 width: h = 1080
            // with rect.top = 63 gives 1017 tall and 1017 * 4 / 3 = 1356 wide.
            portrait = false;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cameraView.getLayoutParams());
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            params.height = h - rect.top;
            params.width = params.height * 4 / 3;
            horizontalLayout.setVisibility(View.VISIBLE);
            verticalLayout.setVisibility(View.GONE);
            cameraView.setLayoutParams(params);
        }
        frameView.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takephoto);
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Full-sensor orientation lets the screen turn any way, which drives the portrait and
        // landscape layout switch in onResume and onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // initialize views
        initViews();
        // Runs after initViews because the listeners use the shutter views found there;
        // checkDirection comes last because it reads commonTask and frameView set there.
        setupListeners();
        checkDirection();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops the polling, which would otherwise keep posting frameView
        // updates after destruction.
        if (directionTimer != null) {
            directionTimer.cancel();
        }
        running = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Releases the camera whenever the screen leaves the foreground; errors are swallowed so
        // super.onPause still runs.
        try {
            cameraView.stop();
        } catch (Exception e){

        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sizes the preview the same way as onConfigurationChanged, then starts the camera that
        // onPause stopped.
        super.onResume();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect frame = new Rect();
        getWindow().findViewById(android.R.id.content).getDrawingRect(frame);
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        if (h > w) {
            portrait = true;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cameraView.getLayoutParams());
            params.width = w;
            params.height = w * 4 / 3;
            horizontalLayout.setVisibility(View.GONE);
            verticalLayout.setVisibility(View.VISIBLE);
            cameraView.setLayoutParams(params);
        } else {
            portrait = false;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cameraView.getLayoutParams());
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            params.height = h - rect.top;
            params.width = params.height * 4 / 3;
            horizontalLayout.setVisibility(View.VISIBLE);
            verticalLayout.setVisibility(View.GONE);
            cameraView.setLayoutParams(params);
        }
        frameView.invalidate();
        cameraView.start();
    }
}
