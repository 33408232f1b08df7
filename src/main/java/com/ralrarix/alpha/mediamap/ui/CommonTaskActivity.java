/*
 * Runs one task screen from a POITaskModel, with three photo grids, one video grid, a price label
 * and a submit button. setShootPosition records which grid is being filled and opens
 * CameraActivity, which returns the JPEG through addShotPhoto on the static instance.
 * startVideoCapture and onActivityResult add videos, and every added file calls refreshSubmitState
 * and refreshPriceLabels. submit uploads every photo to aiCheck and every video to videoUpload,
 * and onUploadDone counts the replies down. commit sends the task only after all uploads succeeded
 * and no photo was rejected.
 */
package com.ralrarix.alpha.mediamap.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.adapter.AddableTaskAdapter;
import com.ralrarix.alpha.mediamap.model.CommonTaskModel;
import com.ralrarix.alpha.mediamap.requestmodel.ExifModel;
import com.ralrarix.alpha.mediamap.requestmodel.TaskDisplay;
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel;
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel;
import com.ralrarix.alpha.mediamap.requestmodel.VideoModel;
import com.ralrarix.alpha.mediamap.responsemodel.AITaskModel;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;
import com.ralrarix.alpha.mediamap.tls.ApiClient;
import com.ralrarix.alpha.mediamap.tls.PrefsHelper;
import com.ralrarix.alpha.mediamap.tls.ResponseCallback;
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;

/**
 * Channel-6 task (extra "TaskModel"): photo grids for the ad's location, surroundings and content
 * and a video grid; the photos pass the AI check and the videos are uploaded, then the task is
 * committed.
 */
public class CommonTaskActivity extends BaseActivity {
    /**
     * Set in onCreate and never cleared in this class, so it points at the most recently created
     * screen.
     */
    public static CommonTaskActivity instance;
    private static final int VIDEO_REQUEST_CODE = 6;
    /**
     * Index i of FILE_POSITIONS, SELECT_LIMITS, photoAdapters and the id arrays in onCreate all
     * describe the same grid, so their orders must stay in step.
     */
    private static final int[] FILE_POSITIONS = {TaskDisplay.COMMON_LOCATION_KEY, TaskDisplay.COMMON_ENV_KEY,
            TaskDisplay.COMMON_CONTENT_KEY};
    // Each photo grid has its own limit, which also tells the grids apart in setShootPosition
    private static final int[] SELECT_LIMITS = {1, 3, 9};
    private final AddableTaskAdapter[] photoAdapters = new AddableTaskAdapter[FILE_POSITIONS.length];
    private AddableTaskAdapter videoAdapter;
    private POITaskModel taskModel;
    private ApiClient apiClient;
    private TextView submitView;
    private ProgressDialog progressDialog;
    // the grid and file position of the photo being taken
    private AddableTaskAdapter shootAdapter;
    /**
     * addShotPhoto copies this into each new photo's item and TaskFileModel.
     */
    private int shootFilePosition;
    /**
     * Written by startVideoCapture and read by onActivityResult; a second capture replaces it.
     */
    private File videoFile;
    /**
     * Counts the outstanding uploads of the current submit. uploadFailed stays true once any
     * upload fails, until the next submit resets it.
     */
    private int pendingUploads;
    private boolean uploadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commontask);
        instance = this;
        // Everything below reads this model, so the extra has to be present.
        taskModel = (POITaskModel) getIntent().getSerializableExtra("TaskModel");
        // Uploads here use 30-second timeouts instead of the 15-second default.
        apiClient = new ApiClient(this, 30L);
        // The per-task and per-media amounts are stored before refreshPriceLabels asks
        // TaskPaymentUtil for a total.
        TaskPaymentUtil.setTaskPerAmount(taskModel.getTaskPerAmount());
        TaskPaymentUtil.setMediaPerAmount(taskModel.getMediaPerAmount());

        ((TextView) findViewById(R.id.commontask_title_tv)).setText(taskModel.getComponentName());
        ((TextView) findViewById(R.id.commontask_addr_tv)).setText(taskModel.getOrderAddr() == null
                || taskModel.getOrderAddr().isEmpty() ? taskModel.getComponentAddr() : taskModel.getOrderAddr());
        // These ids are listed in FILE_POSITIONS order: location, surroundings, content.
        int[] gridIds = {R.id.commontask_location_rv, R.id.commontask_env_rv, R.id.commontask_content_rv};
        int[] titleIds = {R.id.commontask_location_title_tv, R.id.commontask_env_title_tv, R.id.commontask_content_title_tv};
        for (int i = 0; i < FILE_POSITIONS.length; i++) {
            ((TextView) findViewById(titleIds[i])).setText(TaskDisplay.getTaskTitleByFilePosition(FILE_POSITIONS[i]));
            // Grid i gets SELECT_LIMITS[i], so location holds 1 photo, surroundings 3 and content
            // 9.
            photoAdapters[i] = new AddableTaskAdapter(this, AddableTaskAdapter.Companion.getModeDefault(), SELECT_LIMITS[i]);
            setupGrid(gridIds[i], photoAdapters[i]);
        }
        ((TextView) findViewById(R.id.commontask_video_title_tv)).setText(R.string.commontask_video_title);
        // The video grid is built in addable mode with a limit of 1.
        videoAdapter = new AddableTaskAdapter(this, AddableTaskAdapter.Companion.getModeAddable(), 1);
        setupGrid(R.id.commontask_video_rv, videoAdapter);

        findViewById(R.id.commontask_back_iv).setOnClickListener(v -> finish());
        submitView = findViewById(R.id.commontask_submit_tv);
        submitView.setOnClickListener(v -> submit());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.commontask_uploading));
        progressDialog.setCancelable(false);

        // the camera and the video capture need the camera
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
        // With empty grids, this disables submit and shows prices for zero photos and zero videos.
        refreshSubmitState();
        refreshPriceLabels();
    }

    @Override
    protected void onDestroy() {
        // the task list reloads, so a submitted task leaves it; a failure is only logged
        try {
            TaskListActivity.instance.reloadTasks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void setupGrid(int id, AddableTaskAdapter adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /* 所有必拍项都有文件时才可提交：每类照片至少一张，任务要求视频时至少一段视频 */
    public void refreshSubmitState() {
        // Example: files in all three photo grids but no video, with isNeedFilm 1, leave submit
        // disabled.
        boolean ready = true;
        for (AddableTaskAdapter adapter : photoAdapters) {
            ready = ready && countFiles(adapter) > 0;
        }
        if (taskModel.getIsNeedFilm() == 1) {
            ready = ready && countFiles(videoAdapter) > 0;
        }
        submitView.setEnabled(ready);
        // Enablement and background change together, so the button's look always matches its
        // state.
        submitView.setBackgroundResource(ready ? R.drawable.activate_btn : R.drawable.inactivate_btn);
    }

    private int countFiles(AddableTaskAdapter adapter) {
        int count = 0;
        for (CommonTaskModel item : adapter.getDataList()) {
            if (item.getImageFile() != null || item.getVideoFile() != null) count++;
        }
        return count;
    }

    /* 收益：任务单价加每张照片的单价，再加每段视频的单价 */
    public void refreshPriceLabels() {
        int photoCount = 0;
        for (AddableTaskAdapter adapter : photoAdapters) {
            photoCount += countFiles(adapter);
        }
        int videoCount = countFiles(videoAdapter);
        // Example: 2 videos at 1.5 each give 3.0. That amount is added to the total
        // TaskPaymentUtil returns for the photo count, after that total is parsed back from its
        // string.
        float videoAmount = videoCount * taskModel.getPhotographyPerAmount();
        ((TextView) findViewById(R.id.commontask_price_tv)).setText(getString(R.string.commontask_price,
                TaskPaymentUtil.formatAmount(Float.parseFloat(TaskPaymentUtil.getTotalPrice(photoCount)) + videoAmount)));
        ((TextView) findViewById(R.id.commontask_videoprice_tv)).setText(
                getString(R.string.commontask_video_price, videoCount, TaskPaymentUtil.formatAmount(videoAmount)));
    }

    public void setShootPosition(int position, int selectLimit) {
        // The grid is found by its limit, which works because 1, 3 and 9 differ; if two grids
        // shared a limit, the last one would win.
        for (int i = 0; i < SELECT_LIMITS.length; i++) {
            if (SELECT_LIMITS[i] == selectLimit) {
                shootAdapter = photoAdapters[i];
                shootFilePosition = FILE_POSITIONS[i];
            }
        }
        // Example: a surroundings grid already holding 3 items, with limit 3, shows the limit
        // toast and opens no camera.
        if (shootAdapter.getDataList().size() >= selectLimit) {
            showToastOnUiThread(getString(R.string.commontask_limit, selectLimit));
            return;
        }
        // CameraActivity hands the JPEG back through addShotPhoto
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("CommonTask", true);
        // Index carries the tapped position and FilePosition carries the grid's position key.
        intent.putExtra("Index", position);
        intent.putExtra("FilePosition", shootFilePosition);
        startActivity(intent);
    }

    /**
     * Keeps the JPEG as shot (no compression, whatever the orientation) in a file and adds it to
     * the grid the camera was opened from.
     */
    public void addShotPhoto(boolean portrait, byte[] data) {
        try {
            long shootTime = System.currentTimeMillis();
            // The file name is the save time in milliseconds, which is reused as the TaskFileModel
            // shoot time.
            File imageFile = new File(getExternalFilesDir(""), shootTime + ".jpg");
            FileOutputStream out = new FileOutputStream(imageFile);
            out.write(data);
            out.close();
            ExifModel exifModel = new ExifModel();
            // EXIF is read back from the saved file after the stream is closed, so the metadata
            // matches what will be uploaded.
            exifModel.setMetaData(new ExifInterface(imageFile.getPath()));

            TaskFileModel taskInfo = new TaskFileModel();
            taskInfo.setFileShootTime(shootTime);
            taskInfo.setFilePosition(shootFilePosition);
            // Every photo of the task shares the task detail id as its group id.
            taskInfo.setFileGroupId(taskModel.getTaskDetailID());
            taskInfo.setDirectCheck(true);
            taskInfo.setPictureMetaData(JSON.toJSONString(exifModel));
            taskInfo.setFileName(imageFile.getName());

            // a small copy for the grid
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 4 decodes a quarter of each side, so 4000×3000 becomes 1000×750; the
            // grid bitmap stays small while the file stays full size.
            options.inSampleSize = 4;
            CommonTaskModel item = new CommonTaskModel();
            item.setFilePos(shootFilePosition);
            item.setImageFile(imageFile);
            item.setBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, options));
            item.setExifModel(exifModel);
            item.setTaskInfo(taskInfo);
            // The item goes to the grid chosen by the last setShootPosition call.
            shootAdapter.getDataList().add(item);
            shootAdapter.notifyDataSetChanged();
            refreshSubmitState();
            refreshPriceLabels();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, from writing the file to decoding, ends here: the exception message is
            // shown as a toast and nothing is added.
            showToastOnUiThread(e.getMessage());
        }
    }

    public void startVideoCapture(int position) {
        videoFile = new File(getExternalFilesDir(""), System.currentTimeMillis() + ".mp4");
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws, which is not caught here.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Quality 1 asks the camera app for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, VIDEO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An empty file is skipped, so a capture that wrote nothing adds no item.
        if (requestCode == VIDEO_REQUEST_CODE && resultCode == RESULT_OK && videoFile.length() > 0) {
            CommonTaskModel item = new CommonTaskModel();
            item.setVideoFile(videoFile);
            // The cover is a MINI_KIND thumbnail taken from the video file.
            item.setCover(ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Images.Thumbnails.MINI_KIND));
            videoAdapter.getDataList().add(item);
            videoAdapter.notifyDataSetChanged();
            refreshSubmitState();
            refreshPriceLabels();
        }
    }

    /* 先上传每张照片（AI检查）和每段视频，全部成功后提交任务 */
    private void submit() {
        // The dialog cannot be cancelled; only onUploadDone or the commit callbacks dismiss it.
        progressDialog.show();
        // Both are reset so that a retry after a failure or rejection starts clean.
        uploadFailed = false;
        pendingUploads = 0;
        for (AddableTaskAdapter adapter : photoAdapters) {
            for (CommonTaskModel item : adapter.getDataList()) {
                // ApiClient posts every result to this UI thread, which is busy in this loop, so
                // no callback can decrement the count before all uploads are counted.
                pendingUploads++;
                uploadPhoto(item);
            }
        }
        for (CommonTaskModel item : videoAdapter.getDataList()) {
            pendingUploads++;
            uploadVideo(item);
        }
    }

    private void uploadPhoto(final CommonTaskModel item) {
        AITaskModel aiTaskModel = new AITaskModel();
        // The attribute object is sent as JSON text in the form field named attribute.
        aiTaskModel.setFilePosition("" + item.getFilePos());
        aiTaskModel.setFileGroup(taskModel.getTaskDetailID());
        aiTaskModel.setShootTime(item.getTaskInfo().getFileShootTime());
        aiTaskModel.setLastFileName("-99");
        aiTaskModel.setAid(taskModel.getAid());
        aiTaskModel.setTaskDetailId(taskModel.getTaskDetailID());
        aiTaskModel.setSuperPointId(taskModel.getComponentRelativeID());
        aiTaskModel.setSuperPointType(taskModel.getComponentType());
        aiTaskModel.setTaskChannelCode(taskModel.getTaskChannelCode());
        aiTaskModel.setPhotoGroupId(taskModel.getGroupIds());
        aiTaskModel.setProvinceName(taskModel.getProvinceName());
        aiTaskModel.setCityName(taskModel.getCityName());
        aiTaskModel.setDistrictName(taskModel.getTownName());
        aiTaskModel.setCompoundName(taskModel.getComponentName());
        aiTaskModel.setMobileBand(Build.BRAND);
        aiTaskModel.setMobileOS("Android");
        // The OS version here is the numeric SDK level, while uploadVideo and commit send the
        // release string.
        aiTaskModel.setMobileOSVersion("" + Build.VERSION.SDK_INT);
        HashMap<String, Object> params = new HashMap<>();
        params.put("attribute", aiTaskModel);
        HashMap<String, File> files = new HashMap<>();
        // The file name becomes the filename of the pictureStreams part.
        files.put(item.getImageFile().getName(), item.getImageFile());
        apiClient.upload("/mediamap/v1.0/aiCheck", "pictureStreams", params, files, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                // response is the envelope's data as text. A missing resultCode counts as a
                // rejection, just like a nonzero one.
                JSONObject result = JSON.parseObject(response);
                Integer resultCode = result.getInteger("resultCode");
                // a rejected photo gets the fail mark and its message
                if (resultCode == null || resultCode != 0) {
                    // valiState 1 marks a rejection, the value onUploadDone looks for; 2 marks a
                    // pass.
                    item.setValiState(1);
                    item.setCheckMessage(result.getString("checkMessage"));
                } else {
                    item.setValiState(2);
                    item.setCheckMessage("");
                }
                onUploadDone(false);
            }

            @Override
            public void onFailure(String message) {
                // Business failures and network errors both mark the whole submit as failed
                // without touching the item.
                onUploadDone(true);
            }

            @Override
            public void onError(String message) {
                onUploadDone(true);
            }
        }, MediaType.parse("File/*"));
    }

    private void uploadVideo(CommonTaskModel item) {
        VideoModel videoModel = new VideoModel();
        videoModel.setTaskDetailId(taskModel.getTaskDetailID());
        videoModel.setTaskBatchId(taskModel.getTaskID());
        videoModel.setSuperPointId(taskModel.getComponentRelativeID());
        videoModel.setSuperPointType("" + taskModel.getComponentType());
        videoModel.setCompoundAddress(taskModel.getComponentAddr());
        videoModel.setCompoundName(taskModel.getComponentName());
        videoModel.setTaskSourceChannel("" + taskModel.getTaskChannelCode());
        videoModel.setCollectChannel("0");
        videoModel.setProvinceName(taskModel.getProvinceName());
        videoModel.setProvinceId(taskModel.getProvinceId());
        videoModel.setCityName(taskModel.getCityName());
        videoModel.setCityId(taskModel.getCityId());
        videoModel.setDistrictName(taskModel.getTownName());
        videoModel.setDistrictId(taskModel.getTownId());
        // The video's shoot time is the file's last-modified time, whereas photos use the time
        // recorded when they were saved.
        videoModel.setFileShootTime(item.getVideoFile().lastModified());
        videoModel.setMobileBand(Build.BRAND);
        videoModel.setMobileOS("Android");
        videoModel.setMobileOSVersion(Build.VERSION.RELEASE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("attribute", videoModel);
        HashMap<String, File> files = new HashMap<>();
        files.put(item.getVideoFile().getName(), item.getVideoFile());
        apiClient.upload("/mediamap/v1.0/videoUpload", "videoStreams", params, files, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                onUploadDone(false);
            }

            @Override
            public void onFailure(String message) {
                onUploadDone(true);
            }

            @Override
            public void onError(String message) {
                onUploadDone(true);
            }
        }, MediaType.parse("File/*"));
    }

    /**
     * Example: three photos and one video start the count at 4, and only the fourth reply reaches
     * the checks. A failed upload outranks a rejected photo, and commit runs only when neither
     * occurred.
     */
    private void onUploadDone(boolean failed) {
        uploadFailed = uploadFailed || failed;
        pendingUploads--;
        if (pendingUploads > 0) return;
        boolean rejected = false;
        for (AddableTaskAdapter adapter : photoAdapters) {
            for (CommonTaskModel item : adapter.getDataList()) {
                rejected = rejected || item.getValiState() == 1;
            }
            // Adapters are redrawn even on success, so each photo shows its new check state and
            // message.
            adapter.notifyDataSetChanged();
        }
        // On both stop paths the items stay in the grids, so a later submit uploads them all
        // again.
        if (uploadFailed) {
            progressDialog.dismiss();
            showToastOnUiThread(getString(R.string.commontask_upload_failed));
        } else if (rejected) {
            progressDialog.dismiss();
            showToastOnUiThread(getString(R.string.commontask_photo_rejected));
        } else {
            commit();
        }
    }

    /* 与任务详情相同的提交：commAttr 为任务信息，indentAttrs 为每张照片的信息 */
    private void commit() {
        TaskUploadModel uploadModel = new TaskUploadModel();
        uploadModel.setUploadTime(System.currentTimeMillis());
        // The whole task goes as one batch, with count 0 and batch id 1.
        uploadModel.setSendBatchCount(0);
        uploadModel.setCurrentBatchId(1);
        uploadModel.setTaskBatchId(taskModel.getTaskID());
        uploadModel.setTaskDetailId(taskModel.getTaskDetailID());
        uploadModel.setSuperPointId(taskModel.getComponentRelativeID());
        uploadModel.setSuperPointType(taskModel.getComponentType());
        uploadModel.setTaskChannelCode("" + taskModel.getTaskChannelCode());
        uploadModel.setAid(taskModel.getAid());
        uploadModel.setProvinceName(taskModel.getProvinceName());
        uploadModel.setProvinceId(taskModel.getProvinceId());
        uploadModel.setCityName(taskModel.getCityName());
        uploadModel.setCityId(taskModel.getCityId());
        uploadModel.setDistrictName(taskModel.getTownName());
        uploadModel.setDistrictId(taskModel.getTownId());
        uploadModel.setCompoundAddress(taskModel.getComponentAddr());
        uploadModel.setCompoundName(taskModel.getComponentName());
        uploadModel.setCollectChannel("0");
        uploadModel.setMobileBand(Build.BRAND);
        uploadModel.setMobileOS("Android");
        uploadModel.setMobileOSVersion(Build.VERSION.RELEASE);
        // This is empty when the ERP_ID preference was never saved.
        uploadModel.setAuthorId(PrefsHelper.getString(this, "ERP_ID", ""));
        uploadModel.setPhotoGroupId(taskModel.getGroupIds());
        uploadModel.setIsMustVideo(taskModel.getIsNeedFilm());
        // Only photo records go into indentAttrs; videos were already sent by videoUpload and add
        // nothing here.
        ArrayList<TaskFileModel> infoList = new ArrayList<>();
        for (AddableTaskAdapter adapter : photoAdapters) {
            for (CommonTaskModel item : adapter.getDataList()) {
                infoList.add(item.getTaskInfo());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("commAttr", uploadModel);
        params.put("indentAttrs", infoList);
        apiClient.post("/mediamap/v1.0/taskCommit", params, new ResponseCallback(this) {
            @Override
            public void onSuccess(String response) {
                progressDialog.dismiss();
                // code 2: the server wants the photos checked again, the screen stays
                if (JSON.parseObject(response).getIntValue("code") == 2) return;
                showToastOnUiThread(getString(R.string.commontask_submit_ok));
                // Finishing triggers onDestroy, which reloads the task list.
                finish();
            }

            @Override
            public void onFileMissing(String message) {
                // When the server reports missing files, its message is shown as is.
                progressDialog.dismiss();
                showToastOnUiThread(message);
            }

            @Override
            public void onFailure(String message) {
                progressDialog.dismiss();
                showToastOnUiThread(message);
            }

            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                // Network and parse errors show a fixed message rather than the raw error text.
                showToastOnUiThread(getString(R.string.commontask_upload_failed));
            }
        });
    }
}
