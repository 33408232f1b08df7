/*
 * Drives a step-by-step photo capture screen for one task, either the main task's photo list or
 * one group's child photos, chosen by the launching intent. onCreate pulls the executing task
 * model from MediaTaskCache, builds the step bar and page views, and starts a timer that keeps
 * recent wifi scans. Each shot runs a rule check against the server, opens CameraActivity, and on
 * return compresses the image on a worker thread, stores it on the current page's task model and
 * starts an AI-check upload through TaskDetailActivity. The fields currentIndex (page shown) and
 * the static currentStep (shooting progress) are shared by every navigation method, and
 * updateNavButtons turns them into button states. Leaving marks the group or main task done in the
 * shared model.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.adapter.StepAdapter;
import com.ralrarix.alpha.mediamap.model.ExcutingChildTaskModel;
import com.ralrarix.alpha.mediamap.model.ExcutingGroupModel;
import com.ralrarix.alpha.mediamap.model.ExcutingMainTaskModel;
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel;
import com.ralrarix.alpha.mediamap.model.SensorModel;
import com.ralrarix.alpha.mediamap.model.WifiInfoModel;
import com.ralrarix.alpha.mediamap.requestmodel.ExifModel;
import com.ralrarix.alpha.mediamap.requestmodel.TaskDisplay;
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel;
import com.ralrarix.alpha.mediamap.responsemodel.AITaskModel;
import com.ralrarix.alpha.mediamap.tls.ApiClient;
import com.ralrarix.alpha.mediamap.tls.AppConfig;
import com.ralrarix.alpha.mediamap.tls.ResponseCallback;
import com.ralrarix.alpha.mediamap.utils.DialogUtil;
import com.ralrarix.alpha.mediamap.utils.EntityUtils;
import com.ralrarix.alpha.mediamap.utils.GeoPoint;
import com.ralrarix.alpha.mediamap.utils.GraphCompressor;
import com.ralrarix.alpha.mediamap.utils.MediaTaskCache;
import com.ralrarix.alpha.mediamap.utils.PhotoBitmapUtils;
import com.ralrarix.alpha.mediamap.widget.SafeClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builds on SensorActivity, whose sensor value arrays, location getters, azimuth, wifi scan and
 * permission requests this class reads without holding copies.
 */
public class TaskPhotoActivity extends SensorActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so a
     * newer instance is never cleared by an older one being destroyed.
     */
    public static TaskPhotoActivity instance;

    /**
     * onActivityResult compresses whatever bytes this holds, so it must carry the new capture by
     * the time a RESULT_OK result arrives.
     */
    public static byte[] photoData;
    /**
     * When true, onActivityResult passes the file through PhotoBitmapUtils.adjustPhotoPath and
     * asks GraphCompressor.compressBitmap to compress.
     */
    public static boolean compressPhoto = true;
    /**
     * 200 * 1024 = 204800 bytes.
     */
    public static int MAX_FILE_BYTES = 200 * 1024;
    public static int MAX_IMAGE_SIZE = 900;

    /* 是否是子任务的拍照 */
    public boolean isChildMode = false;
    /* 当前主任务的index 或子任务的index */
    protected int currentIndex = 0;
    /**
     * The task model shared through MediaTaskCache; done flags, bitmaps and upload files are
     * written straight into it, so results stay in the cache after this screen finishes.
     */
    public ExcutingTaskModel mainTaskModel;
    /**
     * Task for the page at currentIndex in child mode; refreshCurrentPage reassigns it, so code
     * that reads it relies on that call having followed any change to currentIndex.
     */
    protected ExcutingChildTaskModel childTask;
    /**
     * Main-mode counterpart of childTask, taken from the main task list at currentIndex.
     */
    private ExcutingMainTaskModel mainTask;
    /* 当前页面总数量 */
    private int totalCount = 1;
    /* 当前页面所属组的index */
    protected int groupIndex = 0;
    /**
     * Chosen per page from the file position; decides whether the vertical or horizontal layout
     * and action image show the photo.
     */
    private boolean isVerticalPhoto = true;

    /**
     * Copy-on-write because the refresh timer thread appends to it while the UI thread serializes
     * it into the upload and rule-check models; it holds at most six scans.
     */
    private List<List<WifiInfoModel>> wifiHistory = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt from genTaskId before every rule check and every saved photo, then used as the file
     * group id for both models.
     */
    private String taskId = "";

    protected TextView nextButton;
    protected TextView formerButton;
    protected TextView formerDoneButton;
    protected TextView doneButton;
    protected ImageView horActionImage;
    protected ImageView verActionImage;

    private LinearLayout doneOperateLayout;
    private LinearLayout operateLayout;
    private LinearLayout mainLayout;
    private LinearLayout horLayout;
    private LinearLayout verLayout;
    private ImageView horExampleImage;
    private ImageView verExampleImage;
    private TextView titleText;
    private TextView indicatorText;

    /* 存放图片的Bitmap列表 */
    protected ArrayList<Bitmap> bitmapList = new ArrayList<>();
    /* 当前step是否允许进入下一步 */
    protected boolean stepReady = false;
    private boolean stepLocked = false;
    protected boolean isNoviceMode = false;
    /**
     * Cleared while a photo is being saved and set again on the UI thread when saving ends; next,
     * previous and done all refuse with a toast while it is false, which keeps childTask and
     * mainTask pointing at the page being saved.
     */
    protected boolean canShoot = true;
    /**
     * Read from the intent extra "type" with default 1; 2 takes the group from the driver-way
     * list, other values from the group list.
     */
    int taskType = 0;
    public static int PHOTO_REQUEST_CODE = 10086;
    /**
     * Only ever switches from false to true, on the first location fix.
     */
    private boolean locationFixed = false;
    /**
     * The group's child tasks in page order; null in main mode, where pages come from the main
     * task list instead.
     */
    protected ArrayList<ExcutingChildTaskModel> childTaskList;
    /* step进度条的adapter */
    private StepAdapter stepAdapter;
    /* 当前step值 */
    public static int currentStep = 0;
    private AlertDialog dialog;
    private ApiClient apiClient;
    /* 检查消息显示相关的控件 */
    protected RelativeLayout horRelativeLayout;
    protected RelativeLayout verRelativeLayout;
    private TextView verCheckText;
    private TextView horCheckText;
    /* RecyclerView相关控件 */
    private RecyclerView stepRecyclerView;
    /* 用于规则检查的标记，true为检查通过，false为未检查通过 */
    protected boolean ruleChecked = false;
    private boolean firstShot = true;
    /* 当前任务对应的组实体类 */
    protected ExcutingGroupModel groupModel;
    /* 每个step记录的方位角 */
    private float[] anglesHistory = new float[5];
    private boolean angleRecorded = false;
    private MediaTaskCache taskCache;
    private boolean photoSaving = false;
    /**
     * Non-null while scans are scheduled; toggleRefreshTimer and onDestroy both cancel it.
     */
    private Timer refreshTimer;

    /* 将传感器三轴数据转为JSON */
    private String buildSensorJson(float[] array) {
        // Reads indices 0 to 2, so the array needs at least three entries; each float becomes its
        // string form, for example 9.81f becomes "9.81", before the model is serialized.
        SensorModel sensor = new SensorModel();
        sensor.setX("" + array[0]);
        sensor.setY("" + array[1]);
        sensor.setZ("" + array[2]);
        return JSON.toJSONString(sensor);
    }

    /**
     * Moves forward one page; in novice child mode it always advances, otherwise only when
     * updateNavButtons has set stepReady for the current page.
     */
    private void onStepNextClick(View view) {
        if (!canShoot) {
            showToastOnUiThread("照片生成中");
            return;
        }
        // Novice child mode lets the user skip unshot pages: when the page is not ready,
        // currentStep is pushed forward too, and the adapter's done step only ever grows.
        if (isNoviceMode && isChildMode) {
            formerButton.setVisibility(View.VISIBLE);
            if (!stepReady) {
                currentStep++;
            }
            currentIndex++;
            updateNavButtons();
            refreshCurrentPage();
            stepAdapter.setCurrentStep(currentIndex);
            if (currentStep > stepAdapter.getDoneStep()) {
                stepAdapter.setDoneStep(currentStep);
            }
            stepRecyclerView.scrollToPosition(currentIndex);
            stepAdapter.notifyDataSetChanged();
        } else {
            // Outside novice child mode a click on an unready page does nothing but refresh
            // skipped-step marks.
            if (stepReady) {
                formerButton.setVisibility(View.VISIBLE);
                currentIndex++;
                updateNavButtons();
                refreshCurrentPage();
                // In main mode the step bar has one extra "done" title after the photos, so once
                // every photo is shot the bar is pointed one entry further to highlight it.
                if (!isChildMode && currentStep == totalCount) {
                    stepAdapter.setCurrentStep(currentIndex + 1);
                    stepAdapter.setDoneStep(currentStep + 1);
                } else {
                    stepAdapter.setCurrentStep(currentIndex);
                    stepAdapter.setDoneStep(currentStep);
                }
                stepRecyclerView.scrollToPosition(currentIndex);
                stepAdapter.notifyDataSetChanged();
            }
        }
        Log.d("Step:", "" + currentStep);
        Log.d("ExcutingIndex:", "" + currentIndex);
        // Recomputed after every move so pages passed over without a photo show as skipped.
        refreshStepState();
    }

    /* fillTaskFileModel 用于构建拍照之后主线程中需要保存的数据 */
    private   synchronized void fillTaskFileModel(TaskFileModel taskFileModel, long shootTime, String taskIdentifier) {
        // Synchronized with buildAiTaskModel; both read the sensor arrays and location at call
        // time, so the saved values describe the moment the camera result arrived, not the moment
        // the photo was framed.
        BDLocation baiduLocation = getCurrentLocation();
        Location systemLocation = getBestLocation();

        taskFileModel.setFileShootTime(shootTime);
        taskFileModel.setDirectoryAngle(getAzimuth());
        taskFileModel.setFilePosition(isChildMode ? childTask.getFilePosition() : mainTask.getFilePosition());
        taskFileModel.setGeomagnetics(buildSensorJson(magneticFieldValues));
        taskFileModel.setSpeedAcceleration(buildSensorJson(accelerometerValues));
        taskFileModel.setFileGyroCoordinate(buildSensorJson(gyroValues));
        taskFileModel.setDirectCheck(true);
        // An absent Baidu fix leaves an empty location type instead of failing.
        taskFileModel.setLocType(baiduLocation == null ? "" : "" + baiduLocation.getLocType());

        // A missing fix is recorded as the point (0.0, 0.0), so both GPS fields are always valid
        // JSON.
        if (systemLocation == null) {
            taskFileModel.setSysGps(JSON.toJSONString(new GeoPoint(0.0, 0.0)));
        } else {
            taskFileModel.setSysGps(JSON.toJSONString(new GeoPoint(systemLocation.getLatitude(), systemLocation.getLongitude())));
        }

        if (baiduLocation == null) {
            taskFileModel.setBaiduGps(JSON.toJSONString(new GeoPoint(0.0, 0.0)));
        } else {
            taskFileModel.setBaiduGps(JSON.toJSONString(new GeoPoint(baiduLocation.getLatitude(), baiduLocation.getLongitude())));
        }

        // The group id ties this file record to the AI-check model built with the same taskId.
        taskFileModel.setFileGroupId(taskIdentifier);
        // Serializes up to six recent wifi scans, oldest first.
        taskFileModel.setWifiResources(JSON.toJSONString(wifiHistory));

        // Only the first step-counter value is kept, cast to long so any fraction is dropped.
        taskFileModel.setStep((long) stepValues[0]);
    }

    /**
     * Finishes the screen only when enough photos exist, marking the group or main task done in
     * the shared model first.
     */
    private void onDoneClick(View view) {
        if (!canShoot) {
            showToastOnUiThread("照片生成中");
            return;
        }

        if (isChildMode) {
            // Breaks on the first child without a bitmap, so the flag ends true only when every
            // child has a photo; an empty child list also counts as complete.
            boolean isGroupComplete = true;
            for (ExcutingChildTaskModel childTask : groupModel.getChildList()) {
                isGroupComplete = childTask.getBitmap() != null;
                if (!isGroupComplete) {
                    break;
                }
            }
            // 任务类型4或新手模式不要求全部拍完
            if (mainTaskModel.getTaskType() == 4) {
                isGroupComplete = true;
            }
            if (isNoviceMode) {
                isGroupComplete = true;
            }
            if (!isGroupComplete) {
                return;
            } else {
                groupModel.setDone(true);
            }
        } else {
            // With one main photo, index 0 decides; with two or more, only index 1 is checked, for
            // example photos at 0 but not 1 keep the screen open.
            boolean isMainComplete = mainTaskModel.getMainTaskList().get(0).getBitmap() != null;
            if (mainTaskModel.getMainTaskList().size() > 1) {
                isMainComplete = mainTaskModel.getMainTaskList().get(1).getBitmap() != null;
            }
            if (isMainComplete) {
                // Hands this screen's bitmap list to the shared model along with the done flag.
                mainTaskModel.setBitmapList(bitmapList);
                mainTaskModel.setMainDone(true);
            } else {
                return;
            }
        }
        // Reached only after the done flag has been set; incomplete cases returned above without
        // any message.
        finish();
    }

    /* 构建AI规则检查所需的任务数据 */
    private synchronized AITaskModel buildAiTaskModel(String taskId) {
        // Builds the position payload for the server rule check and the AI upload; needs
        // TaskDetailActivity.instance to be alive because the POI coordinates come from its task
        // model.
        AITaskModel aiTaskModel = new AITaskModel();

        BDLocation baiduLocation = getCurrentLocation();

        aiTaskModel.setFilePosition(isChildMode ? "" + childTask.getFilePosition() : "" + mainTask.getFilePosition());
        // The target point of the task, stored as JSON beside the device's own Baidu fix so the
        // two can be compared.
        aiTaskModel.setPoiGps(JSON.toJSONString(new GeoPoint(TaskDetailActivity.instance.taskModel.getComponentGPSLat(), TaskDetailActivity.instance.taskModel.getComponentGPSLng())));
        if (baiduLocation == null) {
            aiTaskModel.setShootBaiduGps(JSON.toJSONString(new GeoPoint(0.0, 0.0)));
        } else {
            aiTaskModel.setShootBaiduGps(JSON.toJSONString(new GeoPoint(baiduLocation.getLatitude(), baiduLocation.getLongitude())));
        }
        aiTaskModel.setWifiList(JSON.toJSONString(wifiHistory));
        aiTaskModel.setFileGroup(taskId);
        aiTaskModel.setLocType(baiduLocation == null ? "" : "" + baiduLocation.getLocType());
        return aiTaskModel;
    }

    private void onBackClick(View view) {
        confirmExit();
    }

    /**
     * Starts a scan every 10000 ms, first one immediately, when no timer exists; a second call
     * cancels and forgets it.
     */
    private void toggleRefreshTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // Drops the oldest scan before adding once six are held, so the list stays at
                    // six: size 6 becomes 5 then 6 again.
                    if (wifiHistory.size() >= 6) {
                        wifiHistory.remove(0);
                    }
                    wifiHistory.add(getWifiInfoList());
                }
            }, 0, 10000);
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }

    /**
     * Asks for confirmation before leaving when some photos exist but the group or main task is
     * not yet marked done; with no photos, or an already done task, it finishes straight away.
     */
    private void confirmExit() {
        int childCount = 0;
        if (isChildMode) {
            childCount = groupModel.getChildList().size();
        } else {
            childCount = mainTaskModel.getMainTaskList().size();
        }
        int completeCount = 0;
        if (isChildMode) {
            for (ExcutingChildTaskModel childTask : groupModel.getChildList()) {
                if (childTask.getBitmap() != null) {
                    completeCount += 1;
                }
            }
        } else {
            for (ExcutingMainTaskModel mainChildTask : mainTaskModel.getMainTaskList()) {
                if (mainChildTask.getBitmap() != null) {
                    completeCount += 1;
                }
            }
        }
        // Zero photos means nothing would be lost, so the dialog is skipped.
        if (completeCount != 0) {
            if (isChildMode) {
                if (!groupModel.isDone()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("有未拍完的照片是否提交");
                    // When every page has a photo the prompt asks whether to continue submitting
                    // instead of warning about missing photos.
                    if (completeCount == childCount) {
                        builder.setMessage("是否继续提交");
                    }
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                    return;
                }
            } else {
                if (!mainTaskModel.isMainDone()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示");
                    builder.setMessage("有未拍完的照片是否提交");
                    if (completeCount == childCount) {
                        builder.setMessage("是否继续提交");
                    }
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // In main mode confirming also stores the bitmap list but, unlike
                            // onDoneClick, does not set the main done flag.
                            mainTaskModel.setBitmapList(bitmapList);
                            finish();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog = builder.create();
                    dialog.show();
                    return;
                }
            }
        }
        // Reached with no photos or when already done.
        finish();
    }
    /* 更新当前step状态 判断当前组内已跳过的step */
    private void refreshStepState() {
        // Rebuilds the skipped marks from scratch each time, so a page that gained a photo loses
        // its mark.
        stepAdapter.clearSkippedSteps();
        if (isChildMode) {
            if (!groupModel.isDone()) {
                int currentIndex = 0;
                // While the group is open, only pages before the adapter's done step can be
                // skipped; for example done step 3 with photos on pages 0 and 2 marks page 1 only.
                int stepIndex = stepAdapter.getDoneStep();
                for (ExcutingChildTaskModel childTask : groupModel.getChildList()) {
                    if (currentIndex >= stepIndex) {
                        break;
                    }
                    if (childTask.getBitmap() == null) {
                        stepAdapter.addSkippedStep(currentIndex);
                    }
                    currentIndex++;
                }
            } else {
                // Once the group is done every page without a photo counts as skipped.
                int currentIndex = 0;
                for (ExcutingChildTaskModel childTask : groupModel.getChildList()) {
                    if (childTask.getBitmap() == null) {
                        stepAdapter.addSkippedStep(currentIndex);
                    }
                    currentIndex++;
                }
            }
        } else {
            // In main mode only page 0 can be marked, and only after the main task is done, using
            // whichever main task is currently shown.
            if (mainTaskModel.isMainDone()) {
                if (mainTask.getBitmap() == null) {
                    stepAdapter.addSkippedStep(0);
                }
            }
        }
    }

    /* 更新step进度条进度 */
    private void updateStepIndicator() {
        // Derives progress from which pages have bitmaps and writes it into both the static
        // currentStep and the adapter's done step.
        int newProgress = 0;
        if (isChildMode) {
            newProgress = 0;
            int index = 0;
            // Progress becomes the 1-based position of the last child with a photo, for example
            // photos on children 1 and 3 of three give 3, even with child 2 missing.
            for (ExcutingChildTaskModel childTask : groupModel.getChildList()) {
                index++;
                if (childTask.getBitmap() != null) {
                    newProgress = index;
                }
            }
            // A single-photo group that has its photo reports 2, so the bar moves past the extra
            // "done" entry added for one-child groups.
            if (totalCount == 1) {
                if (groupModel.getChildList().size() == 1 && childTask.getBitmap() != null) {
                    newProgress = 2;
                }
            }
        } else {
            // Main mode starts from whether the first photo exists, giving 0 or 1.
            newProgress = mainTaskModel.getMainTaskList().get(0).getBitmap() == null ? 0 : 1;
            if (totalCount == 1) {
                if (mainTask.getBitmap() != null) {
                    newProgress = 2;
                }
            }
            // Two main photos both taken give 3, one past the last photo so the "done" entry is
            // highlighted; with only the second taken progress stays at 0.
            if (totalCount == 2) {
                boolean firstTaken = mainTaskModel.getMainTaskList().get(0).getBitmap() == null ? false : true;
                boolean secondTaken = mainTaskModel.getMainTaskList().get(1).getBitmap() == null ? false : true;
                if (firstTaken & secondTaken) {
                    newProgress = 3;
                }
            }
        }
        // Overwrites any currentStep set earlier, such as the totalCount set in onCreate for a
        // finished group.
        currentStep = newProgress;
        stepAdapter.setDoneStep(newProgress);
        stepAdapter.notifyDataSetChanged();
    }

    /**
     * The static running flag keeps a second click from starting another CameraActivity while one
     * is open; it is set here before launching.
     */
    private void openCamera() {
        if (!CameraActivity.running) {
            CameraActivity.running = true;
            Intent takePhotoIntent = new Intent(TaskPhotoActivity.this, CameraActivity.class);
            // Tells the camera whether this is a main photo, the task type, the screen's type and
            // the file position of the current page.
            takePhotoIntent.putExtra("IsMain", !isChildMode);
            takePhotoIntent.putExtra("TaskType", mainTaskModel.getTaskType());
            takePhotoIntent.putExtra("Type", taskType);
            takePhotoIntent.putExtra("FilePosition", isChildMode ? childTask.getFilePosition() : mainTask.getFilePosition());
            startActivityForResult(takePhotoIntent, 20086);
        }
    }

    @Override
    protected void onLocationFixed() {
        // Records only the first fix; later fixes leave the flag unchanged.
        if (!locationFixed) {
            locationFixed = true;
        }
    }

    protected void setupStepViews() {
        // Looks up all views, fills the step bar titles and sets initial button state; it must run
        // before refreshCurrentPage and initViews, which use the views and the adapter created
        // here.
        doneButton = findViewById(R.id.takephoto_done_tv);
        doneOperateLayout = findViewById(R.id.takephoto_doneoperate_ll);
        horActionImage = findViewById(R.id.takephoto_horaction_iv);
        verActionImage = findViewById(R.id.takephoto_veraction_iv);
        horExampleImage = findViewById(R.id.takephoto_horexmample_iv);
        verExampleImage = findViewById(R.id.takephoto_verexmample_iv);
        titleText = findViewById(R.id.takephoto_title_tv);
        mainLayout = findViewById(R.id.takephoto_main_ll);
        operateLayout = findViewById(R.id.takephoto_operate_ll);
        formerButton = findViewById(R.id.takephoto_former_tv);
        formerDoneButton = findViewById(R.id.takephoto_doneformer_tv);
        nextButton = findViewById(R.id.takephoto_next_tv);
        horLayout = findViewById(R.id.takephoto_hor_ll);
        verLayout = findViewById(R.id.takephoto_ver_ll);
        stepRecyclerView = findViewById(R.id.takephoto_step_rv);
        indicatorText = findViewById(R.id.takephoto_indicator_tv);
        horRelativeLayout = findViewById(R.id.takephoto_hor_rl);
        verRelativeLayout = findViewById(R.id.takephoto_ver_rl);
        verCheckText = findViewById(R.id.takephoto_ver_tv);
        horCheckText = findViewById(R.id.takephoto_hor_tv);

        // One title per page, plus a trailing "done" title in main mode and for single-child
        // groups, which is why other code offsets the adapter by one once all photos exist.
        ArrayList<String> stepTitleList = new ArrayList<>();
        if (isNoviceMode) {
            if (isChildMode) {
                // Task type 1 in novice child mode numbers the pages as ad photos 1, 2, 3 instead
                // of using position titles.
                if (mainTaskModel.getTaskType() == 1) {
                    int breTimes = 1;
                    for (ExcutingChildTaskModel childTask : childTaskList) {
                        stepTitleList.add("广告" + breTimes + "照片");
                        breTimes += 1;
                    }
                } else {
                    for (ExcutingChildTaskModel childTask : childTaskList) {
                        stepTitleList.add(TaskDisplay.getTaskTitleByFilePosition(childTask.getFilePosition()));
                    }
                }
            } else {
                for (ExcutingMainTaskModel mainTask : mainTaskModel.getMainTaskList()) {
                    stepTitleList.add(TaskDisplay.getTaskTitleByFilePosition(mainTask.getFilePosition()));
                }
                // Novice main mode uses position titles where normal main mode uses each task's
                // own title.
                stepTitleList.add("完成拍摄");
            }
        } else {
            if (isChildMode) {
                if (childTaskList != null) {
                    for (ExcutingChildTaskModel childTask : childTaskList) {
                        stepTitleList.add(TaskDisplay.getTaskTitleByFilePosition(childTask.getFilePosition()));
                    }
                }
                // A one-child group gets the extra "done" entry so its bar has two steps.
                if (childTaskList.size() == 1) {
                    stepTitleList.add("完成拍摄");
                }
            } else {
                for (ExcutingMainTaskModel mainTask : mainTaskModel.getMainTaskList()) {
                    stepTitleList.add(mainTask.getTaskTitle());
                }
                stepTitleList.add("完成拍摄");
            }
        }
        // Starts the bar at the current page and progress; updateStepIndicator below replaces the
        // progress from the stored bitmaps.
        stepAdapter = new StepAdapter(stepTitleList, this);
        stepAdapter.setCurrentStep(currentIndex);
        stepAdapter.setDoneStep(currentStep);
        stepRecyclerView.setAdapter(stepAdapter);
        // A horizontal layout manager whose children fill the width and wrap their height.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                                  int heightSpec) {
                // 不使用默认测量
            }

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stepRecyclerView.setLayoutManager(layoutManager);
        // With a single page there is nothing to step to, so the done controls show instead of
        // next and previous.
        if (totalCount == 1) {
            operateLayout.setVisibility(View.GONE);
            doneOperateLayout.setVisibility(View.VISIBLE);
        } else {
            doneOperateLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
        }
        mainTaskModel.getTaskType();
        if (taskType == 3) {

        }
        if (currentIndex == 0) {//第一张图片不显示“上一步”
            formerButton.setVisibility(View.GONE);
        } else {
            formerButton.setVisibility(View.VISIBLE);
        }
        // Order matters: skipped marks read the adapter's done step, then the indicator recomputes
        // progress, then buttons are set from that progress.
        refreshStepState();
        updateStepIndicator();
        updateNavButtons();
    }

    protected void initViews() {
        // Wires click handlers; requires setupStepViews to have run so every view field is set.
        findViewById(R.id.takephoto_back_iv).setOnClickListener(this::onBackClick);
        // The first tap runs the server rule check; once a check has passed or failed to reach the
        // server, later taps go straight to the camera.
        horActionImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!ruleChecked) {
                    checkRuleAndProceed();
                } else {
                    finishTakePhoto();
                }
            }
        });
        verActionImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!ruleChecked) {
                    checkRuleAndProceed();
                } else {
                    finishTakePhoto();
                }
            }
        });

        doneButton.setOnClickListener(this::onDoneClick);
        nextButton.setOnClickListener(this::onStepNextClick);
        // Shared by both previous buttons; it steps back one page and never moves past page 0.
        View.OnClickListener genericStepNavListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canShoot) {
                    showToastOnUiThread("照片生成中");
                    return;
                }

                // Novice mode steps back without checking readiness, and a page that already has a
                // photo loses its skipped mark.
                if (isNoviceMode) {
                    if (currentIndex > 0) {
                        formerButton.setVisibility(View.VISIBLE);
                        currentIndex -= 1;
                        // In novice child mode progress is pulled back to the page now shown, for
                        // example moving from page 3 to 2 with progress 3 sets progress to 2.
                        if (currentStep > currentIndex && isChildMode) {
                            currentStep = currentIndex;
                        }
                        if (isChildMode) {
                            if (childTask.getBitmap() != null) {
                                stepAdapter.removeSkippedStep(currentIndex);
                            }
                        } else {
                            if (mainTask.getBitmap() != null) {
                                stepAdapter.removeSkippedStep(currentIndex);
                            }
                        }
                    } else {
                        formerButton.setVisibility(View.GONE);
                    }
                    refreshCurrentPage();
                    stepAdapter.setCurrentStep(currentIndex);
                    updateNavButtons();
                } else {
                    // Normal mode keeps progress unchanged and only moves the view back, using the
                    // same one-entry offset as forward navigation once all main photos exist.
                    if (currentIndex > 0) {
                        currentIndex -= 1;
                        updateNavButtons();
                        refreshCurrentPage();
                        if (!isChildMode && currentStep == totalCount) {
                            stepAdapter.setCurrentStep(currentIndex + 1);
                            stepAdapter.setDoneStep(currentStep + 1);
                        } else {
                            stepAdapter.setCurrentStep(currentIndex);
                            stepAdapter.setDoneStep(currentStep);
                        }
                        stepRecyclerView.scrollToPosition(currentIndex);
                        stepAdapter.setCurrentStep(currentIndex);
                        stepAdapter.setDoneStep(currentStep);
                    }
                }

                stepAdapter.notifyDataSetChanged();
                refreshStepState();

                Log.d("Step:", "" + currentStep);
                Log.d("ExcutingIndex:", "" + currentIndex);
            }
        };
        // A single main photo has no earlier page, so the previous button on the done row is
        // hidden.
        if (!isChildMode && totalCount == 1) {
            formerDoneButton.setVisibility(View.GONE);
        }
        formerDoneButton.setOnClickListener(genericStepNavListener);
        formerButton.setOnClickListener(genericStepNavListener);
    }

    /**
     * Derives which button row shows, whether next and done look active, and stepReady, from the
     * done flags, currentStep, currentIndex and totalCount; call it after any of these change.
     */
    protected void updateNavButtons() {
        // 已完成时按钮均可用
        if ((!isChildMode && mainTaskModel.isMainDone())
                || (isChildMode && groupModel.isDone())) {
            // A finished task lets the user move freely: next shows on every page but the last,
            // done on the last.
            doneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
            nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
            if (totalCount - 1 > currentIndex) {
                operateLayout.setVisibility(View.VISIBLE);
                doneOperateLayout.setVisibility(View.GONE);
            } else {
                operateLayout.setVisibility(View.GONE);
                doneOperateLayout.setVisibility(View.VISIBLE);
            }
            stepReady = true;
            if (currentIndex == 0) {//第一张图片不显示“上一步”
                formerButton.setVisibility(View.GONE);
            }
        } else {
            // For example with three pages and progress 1, page 0 gets an active next, page 1 an
            // inactive next; with progress 2 on page 2 the done row shows but stays inactive.
            if (currentStep < totalCount) {
                // 在最后一步且尚未拍摄
                if (currentStep >= totalCount - 1 && currentIndex == currentStep) {
                    operateLayout.setVisibility(View.GONE);
                    doneOperateLayout.setVisibility(View.VISIBLE);
                    doneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.inactivate_btn));
                    stepReady = false;
                } else {
                    // 有若干未拍完的或者未在最后一步
                    if (currentIndex < currentStep) {
                        doneOperateLayout.setVisibility(View.GONE);
                        operateLayout.setVisibility(View.VISIBLE);
                        nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                        stepReady = true;
                    } else {
                        doneOperateLayout.setVisibility(View.GONE);
                        operateLayout.setVisibility(View.VISIBLE);
                        nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.inactivate_btn));
                        stepReady = false;
                    }
                }
            } else {
                // All pages shot: the last page shows an active done, earlier pages an active
                // next.
                if (currentIndex >= totalCount - 1) {
                    formerButton.setVisibility(View.VISIBLE);
                    operateLayout.setVisibility(View.GONE);
                    doneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                    doneOperateLayout.setVisibility(View.VISIBLE);
                } else {
                    operateLayout.setVisibility(View.VISIBLE);
                    doneOperateLayout.setVisibility(View.GONE);
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                }
                stepReady = true;
            }
            if (currentIndex == 0) {//第一张图片不显示“上一步”
                formerButton.setVisibility(View.GONE);
            }
            // Novice child mode overrides the checks above so any page can be passed or finished
            // without a photo.
            if (isNoviceMode) {
                if (isChildMode) {
                    doneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                    stepReady = true;
                    if (currentIndex >= totalCount - 1) {
                        formerButton.setVisibility(View.VISIBLE);
                        operateLayout.setVisibility(View.GONE);
                        doneOperateLayout.setVisibility(View.VISIBLE);
                        doneButton.setBackground(ContextCompat.getDrawable(this,
                                R.drawable.activate_btn));
                        stepReady = true;
                    }
                }
            }
            // Task type 4 in child mode is always ready, and page 1 shows the done row.
            if (mainTaskModel.getTaskType() == 4) {
                if (isChildMode) {
                    doneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                    nextButton.setBackground(ContextCompat.getDrawable(this, R.drawable.activate_btn));
                    if (currentIndex == 1) {
                        doneOperateLayout.setVisibility(View.VISIBLE);
                        operateLayout.setVisibility(View.GONE);
                    }
                    stepReady = true;
                }
            }
        }
    }

    /**
     * Points childTask or mainTask at the page at currentIndex and redraws its title, example
     * image, stored photo and check message.
     */
    protected void refreshCurrentPage() {
        int drawableId = 0;
        if (isChildMode) {
            childTask = childTaskList.get(currentIndex);
            isVerticalPhoto = TaskDisplay.getDirectionByFilePos(childTask.getFilePosition());
            drawableId = TaskDisplay.getDrawableIdByFilePos(childTask.getFilePosition());
            titleText.setText(TaskDisplay.getTaskTitleByFilePosition(childTask.getFilePosition()));
        } else {
            mainTask = mainTaskModel.getMainTaskList().get(currentIndex);
            isVerticalPhoto = TaskDisplay.getDirectionByFilePos(mainTask.getFilePosition());
            drawableId = TaskDisplay.getDrawableIdByFilePos(mainTask.getFilePosition());
            titleText.setText(TaskDisplay.getTaskTitleByFilePosition(mainTask.getFilePosition()));
        }
        // Novice ad tasks always use the vertical layout and the ad example image, whatever the
        // file position says.
        if (isNoviceMode) {
            if (mainTaskModel.getTaskType() == 1) {
                if (isChildMode) {
                    isVerticalPhoto = true;
                    drawableId = R.drawable.exam_adver;
                    titleText.setText("广告" + (currentIndex + 1) + "照片");
                }
            }
        }
        // The indicator text depends on task type, channel, main or child mode, page index and
        // file position.
        indicatorText.setText(
                TaskDisplay.getPhotoIndicatorByTasktype(mainTaskModel.getTaskType(), mainTaskModel.getTaskChannel(), !isChildMode, currentIndex, isChildMode ? childTask.getFilePosition() : mainTask.getFilePosition()));
        // Only one of the two layouts is visible; the stored bitmap, or none, goes into the
        // visible action image.
        if (isVerticalPhoto) {
            verLayout.setVisibility(View.VISIBLE);
            horLayout.setVisibility(View.GONE);
            verActionImage.setImageBitmap(isChildMode ? childTask.getBitmap() : mainTask.getBitmap());
            verExampleImage.setImageResource(drawableId);
        } else {
            horLayout.setVisibility(View.VISIBLE);
            verLayout.setVisibility(View.GONE);
            horActionImage.setImageBitmap(isChildMode ? childTask.getBitmap() : mainTask.getBitmap());
            horExampleImage.setImageResource(drawableId);
        }
        // 刷新检查消息
        refreshCheckMessage();
    }

    /**
     * Sends the current page's position data to the server rule check and opens the camera only
     * when the check passes or cannot be completed.
     */
    protected void checkRuleAndProceed() {
        // A fresh task id is generated for each check, so the id here differs from the one used
        // when the photo is saved.
        taskId = isChildMode ? childTask.genTaskId() : mainTask.genTaskId();
        AITaskModel aiTaskModel = buildAiTaskModel("" + taskId);
        aiTaskModel.setShootTime(System.currentTimeMillis());
        TaskDetailActivity.instance.fillTaskInfo(aiTaskModel);
        // The model's fields become request parameters, with the POI task's aid added.
        HashMap<String, Object> params = (HashMap<String, Object>) EntityUtils.toMap(aiTaskModel);
        params.put("aid", mainTaskModel.getPoiTaskModel().getAid());
        apiClient.post("/mediamap/v1.0/ruleCheck", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                JSONObject result = JSON.parseObject(response);
                // A missing result field reads as false, which keeps ruleChecked false and shows
                // the go-to-destination prompt; the prompt's buttons do nothing.
                ruleChecked = result.getBooleanValue("result");
                if (!ruleChecked) {
                    DialogUtil.showAlertDialog(TaskPhotoActivity.this, "", "请前往目的地", "是", "否", true, new DialogUtil.AlertDialogBtnClickListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    // Passing the check notifies the sensor base class before the camera opens.
                    onSensorReady();
                    finishTakePhoto();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed or errored request counts as passed, so later taps on this screen skip
                // the check.
                ruleChecked = true;
                finishTakePhoto();
            }

            @Override
            public void onError(String error) {
                ruleChecked = true;
                finishTakePhoto();
            }
        });
    }

    /**
     * The camera opens from onCameraPermissionGranted rather than from here.
     */
    protected void finishTakePhoto() {
        requestCameraPermission();
    }

    /**
     * With the check enabled, compares the current azimuth with page 0's recorded azimuth against
     * the expected turn for the current step, all in degrees.
     */
    public boolean isAngleValid() {
        if (!AppConfig.angleCheckEnabled) {
            return true;
        }
        // Page 0 has nothing to compare with.
        if (currentIndex == 0) {
            return true;
        }
        // The difference is wrapped into -180..180, for example azimuth 350 with a first reading
        // of 10 gives 340, then -20.
        float cAngle = getAzimuth() - anglesHistory[0];
        float angleThreshold = AppConfig.angleThreshold;
        // A threshold of 180 or more accepts any direction.
        if (angleThreshold >= 180f) {
            return true;
        }
        if (cAngle > 180f) {
            cAngle -= 360f;
        } else if (cAngle < -180f) {
            cAngle += 360f;
        }
        boolean result = false;
        // Step 1 expects the same direction: threshold 30 accepts -30 < difference < 30, so -20
        // passes.
        if (currentStep == 1) {
            if (((0 - angleThreshold) < cAngle) && (cAngle < angleThreshold)) {
                result = true;
            }
        } else if (currentStep == 2) {
            // Step 2 expects a 90 degree turn: threshold 30 accepts 60 < difference < 120.
            float degree = 90f;
            if (((degree - angleThreshold) < cAngle) && (cAngle < (degree + angleThreshold))) {
                // The outer test already required the lower bound, so when threshold + 90 reaches
                // 180 the first inner test always passes.
                if (angleThreshold + degree >= 180) {
                    if (((degree - angleThreshold) < cAngle)) {
                        result = true;
                    } else if ((0 < cAngle && cAngle < 180f)
                            || (cAngle < (angleThreshold + degree - 360f))) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if (((degree - angleThreshold) < cAngle)
                            && (cAngle < (degree + angleThreshold))) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        } else if (currentStep == 3) {
            // Step 3 expects the opposite direction: threshold 30 accepts a difference above 150
            // or below -150.
            float degree = 180f;
            if (((degree - angleThreshold) < cAngle) || (cAngle < (-degree + angleThreshold))) {
                result = true;
            } else {
                result = false;
            }
        } else if (currentStep == 4) {
            // Step 4 expects a -90 degree turn: threshold 30 accepts -120 < difference < -60;
            // other steps return false.
            float degree = -90f;
            if (((degree - angleThreshold) < cAngle) && cAngle < (degree + angleThreshold)) {
                if (angleThreshold + 90f >= 180) {
                    if (((angleThreshold - 90f) > cAngle)) {
                        result = true;
                    } else if ((0 > cAngle && cAngle > (-180f))
                            || (cAngle > (270f - angleThreshold))) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    if (((degree - angleThreshold) < cAngle) && cAngle < (degree + angleThreshold)) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } else {
                result = false;
            }
        }
        Log.i("angle", cAngle + "");
        return result;
    }

    /**
     * Stores the current azimuth for this page, which isAngleValid later reads for page 0.
     */
    public void recordAngle() {
        anglesHistory[currentIndex] = getAzimuth();
    }

    /**
     * A validation state of 1 shows the check message on both the vertical and horizontal
     * overlays; any other state hides both, though the text is still set.
     */
    public void refreshCheckMessage() {
        if (isChildMode) {
            if (childTask.getValiState() == 1) {
                verRelativeLayout.setVisibility(View.VISIBLE);
                verCheckText.setText("" + childTask.getCheckMessage());
                horRelativeLayout.setVisibility(View.VISIBLE);
                horCheckText.setText("" + childTask.getCheckMessage());
            } else {
                verRelativeLayout.setVisibility(View.GONE);
                verCheckText.setText("" + childTask.getCheckMessage());
                horRelativeLayout.setVisibility(View.GONE);
                horCheckText.setText("" + childTask.getCheckMessage());
            }
        } else {
            if (mainTask.getValiState() == 1) {
                verRelativeLayout.setVisibility(View.VISIBLE);
                verCheckText.setText("" + mainTask.getCheckMessage());
                horRelativeLayout.setVisibility(View.VISIBLE);
                horCheckText.setText("" + mainTask.getCheckMessage());
            } else {
                verRelativeLayout.setVisibility(View.GONE);
                verCheckText.setText("" + mainTask.getCheckMessage());
                horRelativeLayout.setVisibility(View.GONE);
                horCheckText.setText("" + mainTask.getCheckMessage());
            }
        }
    }

    /**
     * Called on the UI thread after a photo is stored and before shooting is re-enabled; does
     * nothing here, for subclasses to extend.
     */
    protected void onPhotoAdded() {
    }

    /**
     * Runs the base class handling first, then opens the camera.
     */
    @Override
    protected void onCameraPermissionGranted() {
        super.onCameraPermissionGranted();
        openCamera();
    }

    /**
     * Only RESULT_OK is handled; any other result leaves the page and canShoot unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                // Blocks navigation and done until the worker thread below finishes or fails.
                canShoot = false;
                final long startTime = System.currentTimeMillis();
                final TaskFileModel taskFileModel = new TaskFileModel();
                // Shooting data and location are taken now on the UI thread, so they describe the
                // moment the camera returned.
                taskId = isChildMode ? childTask.genTaskId() : mainTask.genTaskId();
                Log.d("TaskId", "" + taskId);

                fillTaskFileModel(taskFileModel, startTime, "" + taskId);
                final AITaskModel aiTaskModel = buildAiTaskModel("" + taskId);

                aiTaskModel.setShootTime(startTime);
                TaskDetailActivity.instance.fillTaskInfo(aiTaskModel);

                // Resets validation so the old check message is hidden before the new photo is
                // saved.
                if (isChildMode) {
                    childTask.setValiState(0);
                } else {
                    mainTask.setValiState(0);
                }
                refreshCheckMessage();

                // Compression, decoding and file writes run off the UI thread; view updates are
                // posted back with runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Writes the captured bytes to a file, then reads its EXIF tags into
                            // the metadata stored on the file model.
                            File file = GraphCompressor.compressBytesToFile(TaskPhotoActivity.this, photoData);
                            ExifInterface exifInterface = new ExifInterface(file.getPath());
                            final ExifModel exifModel = new ExifModel();
                            exifModel.setMetaData(exifInterface);

                            taskFileModel.setPictureMetaData(JSON.toJSONString(exifModel));

                            String filePath = file.getPath();
                            // The adjusted path may point to a second file, which is deleted on
                            // the UI thread once the photo is shown.
                            if (compressPhoto) {
                                filePath = PhotoBitmapUtils.adjustPhotoPath(file.getPath(),
                                        TaskPhotoActivity.this, false);
                            }
                            // Falls back to "-99" when the file model has no file name yet; the
                            // name is only set further down.
                            final String groupId = taskFileModel.getFileName() != null ? taskFileModel
                                    .getFileName() : "-99";

                            Bitmap bitmap = BitmapFactory.decodeFile(filePath, new BitmapFactory.Options());
                            Log.d("Task", "onPictureTaken " + bitmap.getByteCount());

                            // Task type 4 on main photos and type 7 on child photos ask for lower
                            // quality compression.
                            boolean lowQuality = false;
                            if (mainTaskModel.getTaskType() == 4 && !isChildMode) {
                                lowQuality = true;
                            } else if (mainTaskModel.getTaskType() == 7 && isChildMode) {
                                lowQuality = true;
                            }
                            final Bitmap compressedBitmap = GraphCompressor.compressBitmap(bitmap,
                                    compressPhoto, lowQuality);
                            try {
                                // The first compressed file is removed once its bitmap exists; a
                                // failed delete is only logged.
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The re-compressed bitmap is saved as the file that is uploaded and
                            // kept on the task.
                            final File uploadFile = GraphCompressor.saveBitmapToFile(TaskPhotoActivity.this,
                                    compressedBitmap);
                            taskFileModel.setFileName(uploadFile.getName());

                            // Starts the AI-check upload for the current page's task before its
                            // bitmap and file are stored on it.
                            TaskDetailActivity.instance.uploadAiCheckFile(!isChildMode, isChildMode ? childTask : mainTask, groupId, uploadFile, aiTaskModel, false);
                            Log.d("TaskIndex", "" + "index " + currentIndex);
                            // Stores the result on the task shown when the result arrived;
                            // canShoot being false has kept the user from changing pages since
                            // then.
                            if (isChildMode) {
                                childTask.setBitmap(compressedBitmap);
                                childTask.setTaskInfo(taskFileModel);
                                childTask.setUploadFile(uploadFile);
                                childTask.setFileName(uploadFile.getName());
                                childTask.setExifModel(exifModel);
                            } else {
                                mainTask.setBitmap(compressedBitmap);
                                mainTask.setTaskInfo(taskFileModel);
                                mainTask.setUploadFile(uploadFile);
                                mainTask.setFileName(uploadFile.getName());
                                mainTask.setExifModel(exifModel);
                            }
                            Log.d("Task", "TaskId " + taskId);
                            final String finalFilePath = filePath;
                            TaskPhotoActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (isVerticalPhoto) {
                                            com.bumptech.glide.Glide.with(TaskPhotoActivity.this)
                                                    .load(compressedBitmap)
                                                    .into(verActionImage);
                                        } else {
                                            com.bumptech.glide.Glide.with(TaskPhotoActivity.this)
                                                    .load(compressedBitmap)
                                                    .into(horActionImage);
                                        }

                                        // Progress grows only when the photo was taken on the
                                        // frontier page; retaking an earlier page leaves it
                                        // unchanged, for example progress 2 on page 1 stays 2.
                                        if (currentStep == currentIndex) {
                                            currentStep += 1;
                                            updateNavButtons();
                                        }
                                        // Once the last main photo exists, or the single page of a
                                        // one-page screen has its photo, the bar moves onto the
                                        // trailing done entry.
                                        if (!isChildMode && currentStep == totalCount) {
                                            stepAdapter.setCurrentStep(currentIndex + 1);
                                            stepAdapter.setDoneStep(currentStep + 1);
                                            stepAdapter.notifyDataSetChanged();
                                        } else if (totalCount == 1) {
                                            if (currentStep == totalCount) {
                                                stepAdapter.setCurrentStep(currentIndex + 1);
                                                stepAdapter.setDoneStep(currentStep + 1);
                                                stepAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        onPhotoAdded();
                                        // Shooting is re-enabled after the display, progress and
                                        // hook have run.
                                        canShoot = true;
                                        // Removes the adjusted copy only when it is a different
                                        // file from the first compressed one.
                                        if (!file.getPath().equals(finalFilePath)) {
                                            new File(finalFilePath).delete();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure in saving still re-enables shooting on the UI thread,
                            // leaving the page without a new photo.
                            runOnUiThread(() -> canShoot = true);
                        }
                    }
                }.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The back key goes through the same confirmation as the back icon.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * Loads the task and the page set from the cache and intent; any exception while doing so
     * finishes the screen before views, sensors or the timer are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_takephoto);
        instance = this;
        try {
            // The screen works on the cached executing task; a null cache entry throws inside the
            // try and finishes the screen.
            mainTaskModel = MediaTaskCache.getInstance().excutingTaskModel;
            isChildMode = getIntent().getBooleanExtra("isChild", false);
            groupIndex = getIntent().getIntExtra("index", 0);
            apiClient = new ApiClient(this);
            ruleChecked = false;
            if (mainTaskModel.getTaskChannel() == 3) {	//3表示新手模式
                isNoviceMode = true;
            }
            taskType = getIntent().getIntExtra("type", 1);
            // Type 2 takes the group from the driver-way list; otherwise a group is taken only
            // when the group list is not empty, so main mode with no groups leaves groupModel
            // null.
            if (taskType == 2) {
                groupModel = mainTaskModel.getDriverWayList().get(groupIndex);
            } else {
                if (mainTaskModel.getGroupList().size() > 0) {
                    groupModel = mainTaskModel.getGroupList().get(groupIndex);
                }
            }
            // All three branches start on the first child and count its siblings as pages; type 2
            // reads the driver-way list, the others the group list.
            if (isChildMode) {
                if (taskType == 2) {
                    childTaskList = (ArrayList<ExcutingChildTaskModel>) mainTaskModel.getDriverWayList().get(groupIndex).getChildList();
                    childTask = childTaskList.get(0);
                    totalCount = childTaskList.size();
                    if (groupModel.isDone()) {
                        // A finished group starts with full progress, later replaced by
                        // updateStepIndicator in setupStepViews.
                        currentStep = totalCount;
                    }
                } else if (taskType == 3) {
                    childTaskList = (ArrayList<ExcutingChildTaskModel>) mainTaskModel.getGroupList().get(groupIndex).getChildList();
                    childTask = childTaskList.get(0);
                    totalCount = childTaskList.size();
                    if (groupModel.isDone()) {
                        currentStep = totalCount;
                    }
                } else {
                    childTaskList = (ArrayList<ExcutingChildTaskModel>) mainTaskModel.getGroupList().get(groupIndex).getChildList();
                    childTask = childTaskList.get(0);
                    totalCount = childTaskList.size();
                    if (groupModel.isDone()) {
                        currentStep = totalCount;
                    }
                }
                Log.i("xxx", "photo filePosition：" + childTask.getFilePosition());
            } else {
                // Main mode shows one page per main task, starting with the first.
                totalCount = mainTaskModel.getMainTaskList().size();
                mainTask = mainTaskModel.getMainTaskList().get(currentIndex);
            }
            Log.d("TotalCount", "" + totalCount);
            taskCache = MediaTaskCache.getInstance();
        } catch (Exception e) {
            // Finishing on a bad model avoids the view setup below reading null task fields.
            e.printStackTrace();
            finish();
            return;
        }
        // Permissions and sensors are requested before any view refers to sensor data.
        requestAllPermissions();
        registerSensors();

        // Views must exist before the page is drawn, and handlers are attached only after both;
        // the wifi timer starts last and buttons are refreshed once more.
        setupStepViews();
        refreshCurrentPage();
        initViews();
        toggleRefreshTimer();
        updateNavButtons();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the wifi timer so its thread ends with the screen.
     */
    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        // A newer instance may already have replaced the static reference, so it is cleared only
        // when it still points here.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
