package com.ralrarix.alpha.mediamap.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.AITaskUploadModel
import com.ralrarix.alpha.mediamap.model.ExcutingModel
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.requestmodel.VideoModel
import com.ralrarix.alpha.mediamap.responsemodel.AITaskModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.ResponseCallback
import com.ralrarix.alpha.mediamap.utils.GeoPoint
import com.ralrarix.alpha.mediamap.utils.VideoUtil
import com.vincent.videocompressor.h

import f.k.a.u

import java.io.File
import java.text.SimpleDateFormat

class TaskDetailActivity : SensorActivity() {
    private var apiClient: ApiClient? = null
    private val taskUploadModel = TaskUploadModel()
    private val uploadFileMaps = ArrayList<HashMap<String, File>>()
    private val aiTaskModels = HashMap<ExcutingModel, AITaskUploadModel>()
    private lateinit var channelGroup: RadioGroup
    private lateinit var busRadioGroup: RadioGroup
    private lateinit var actionText: TextView
    private var currentFilePath: String? = null
    private var compressedVideoPath: String? = null
    private lateinit var childAdapter: ChildTaskAdapter
    private lateinit var bottomLayout: LinearLayout
    private lateinit var bottomBar: LinearLayout
    lateinit var mTaskModel: POITaskModel



    fun uploadAiCheckFile(
        isCommit: Boolean,
        excutingModel: ExcutingModel,
        lastName: String,
        file: File,
        aiTaskModel: AITaskModel,
        showToast: Boolean
    ) {
        val MEDIA_TYPE_IMAGE = u.a("File/*")
        aiTaskModel.lastFileName = lastName
        fillTaskInfo(aiTaskModel)
        val params = HashMap<String, Any>()
        params["attribute"] = aiTaskModel

        var fileMap = HashMap<String, File>()
        fileMap[file.name] = file

        val aiTaskUploadModel = AITaskUploadModel()
        aiTaskUploadModel.aiTaskModel = aiTaskModel
        aiTaskUploadModel.excutingModel = excutingModel
        aiTaskUploadModel.lastName = lastName
        aiTaskUploadModel.file = file
        aiTaskUploadModel.aiTaskModel = aiTaskModel
        // Entries are keyed by the item, so re-sending the same item replaces its earlier entry
        // instead of adding a second one. An entry is removed only when the server accepts the
        // item, so whatever is left after a batch counts as not yet accepted.
        aiTaskModels[excutingModel] = aiTaskUploadModel

        apiClient!!.upload("/mediamap/v1.0/aiCheck", "pictureStreams", params, fileMap, object : ResponseCallback(this@TaskDetailActivity) {
            override fun onSuccess(message: String) {
                val jsonObject = f.a.a.a.b(message)
                val resultCode = jsonObject.d("resultCode")
                // A missing resultCode is treated like any non-zero code: the item is marked
                // rejected (valiState 1) and keeps the server's checkMessage. Accepted items get
                // 2, and transport failures below reset to 0.
                if (resultCode == null || resultCode != 0)
                {
                    excutingModel.valiState = 1
                    excutingModel.checkMessage = jsonObject.e("checkMessage")
                } else {
                    excutingModel.valiState = 2
                    excutingModel.checkMessage =  ""
                    if(aiTaskModels.containsKey(excutingModel)) aiTaskModels.remove(excutingModel)
                }
                updateValidityViews(isCommit)
                TaskPhotoActivity.instance?.refreshCheckMessage()
                // one pending upload fewer
                taskCount--
                if (taskCount == 0) {
                    progressDialog!!.dismiss()
                    // An empty map means every item in the batch was accepted. Items that failed
                    // in transport also stay in the map, so they lead to the retry message just as
                    // rejected items do.
                    if (showToast && aiTaskModels.values.isEmpty()) {
                        showToastOnUiThread("补传成功")
                        refreshContainer()
                    } else if (showToast && !aiTaskModels.values.isEmpty()) {
                        showToastOnUiThread("补传失败，请重新上传")
                    }
                }
            }

            // A transport failure leaves the item unchecked (0) with no message. Its aiTaskModels
            // entry is kept, so a later batch still sees it as outstanding.
            override fun onFailure(detail: String) {
                excutingModel.valiState = 0
                excutingModel.checkMessage =  ""
                taskCount--
                if (taskCount == 0) {
                    progressDialog!!.dismiss()
                    if (showToast) showToastOnUiThread("上传失败")
                }
            }

            override fun onError(message: String) {
                excutingModel.valiState = 0
                excutingModel.checkMessage =  ""
                taskCount--
                if (taskCount == 0) {
                    progressDialog!!.dismiss()
                    if (showToast) showToastOnUiThread("上传失败")
                }
            }
        }, MEDIA_TYPE_IMAGE)
    }
    companion object {
        lateinit var instance: TaskDetailActivity

        private var currentRequestCode: Int = 0

        lateinit var mExcutingTaskModel: ExcutingTaskModel
            private set

    }



    protected fun isPackageInstalled(packageName: String): Boolean {
        // Only packages visible to this app are returned, so on platforms that filter package
        // visibility a package that is installed can still be reported as absent.
        val packageInfoList = packageManager.getInstalledPackages(0)
        if (packageInfoList != null) {
            for (packageInfo in packageInfoList) {
                if (packageInfo.packageName == packageName) {
                    return true
                }
            }
        }
        return false
    }


    fun markFileLost(fileName: String) {
        // The name is searched among the children of driverWayList and groupList and among the
        // top-level items of mainTaskList. Each break only ends the inner loop, so every parent is
        // still searched and each can mark at most one child.
        for (excutingModel in mExcutingTaskModel.driverWayList) {
            for (childExcutingModel in excutingModel.childList) {
                if (fileName.equals(childExcutingModel.fileName)) {
                    childExcutingModel.valiState = 1
                    childExcutingModel.checkMessage = "文件丢失"
                    break
                }
            }
        }
        for (excutingModel in mExcutingTaskModel.groupList) {
            for (childExcutingModel in excutingModel.childList) {
                if (fileName.equals(childExcutingModel.fileName)) {
                    childExcutingModel.valiState = 1
                    childExcutingModel.checkMessage = "文件丢失"
                    break
                }
            }
        }
        for (excutingModel in mExcutingTaskModel.mainTaskList) {
            if (fileName.equals(excutingModel.fileName)) {
                excutingModel.valiState = 1
                excutingModel.checkMessage = "文件丢失"
                break
            }
        }
        // Both views are refreshed because the name may have matched in any of the three lists.
        updateValidityViews(true)
        updateValidityViews(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // -1 is Activity.RESULT_OK. Results for any request code other than the one held in
        // currentRequestCode are ignored.
        if (resultCode == -1 && intent != null && requestCode == currentRequestCode) {
            val uri = intent!!.data
            Log.d("UriPath", uri!!.path!!)
            val retriever = MediaMetadataRetriever()
            try {
                // Metadata is read from currentFilePath, not from the returned uri.
                retriever.setDataSource(currentFilePath)
                val duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                // The duration is in milliseconds, so the limit is 30 * 1000 = 30000 ms. A 25000
                // ms clip stops here and is neither compressed nor uploaded. If reading the
                // metadata throws, the exception is only logged and compression still starts.
                if (duration!!.toInt() < 30 * 1000) {
                    showToastOnUiThread("拍摄长度不得小于30s")
                    return
                }
                Log.i("videoLength", "" + duration)
            } catch (ex: Exception) {
                Log.e("TAG", "MediaMetadataRetriever exception $ex")
            } finally {
                retriever.release()
            }

            Log.i("Uri", currentFilePath)
            // This one timestamp is both the fileShootTime sent with the video and the start point
            // for the "Total" line in the log.
            val sendTime = System.currentTimeMillis()
            // The output name is the task detail id plus the current millis in the app's external
            // files directory, for example "42_<millis>.mp4". The millis suffix keeps repeated
            // recordings for the same task from overwriting each other.
            compressedVideoPath =
                File(getExternalFilesDir(""), mTaskModel.taskDetailID.toString() + "_" + System.currentTimeMillis() + ".mp4").path
            val mVideoPath = compressedVideoPath
            h.a(
                currentFilePath,
                mVideoPath,
                object : h.a {
                    override fun onStart() {
                        progressDialog!!.setMessage("压缩视频中")
                        progressDialog!!.show()
                        VideoUtil.appendLog(
                            this@TaskDetailActivity,
                            "Start at: " + SimpleDateFormat("HH:mm:ss")
                                .toString() + "\n"
                        )
                    }

                    override fun onSuccess() {
                        try {
                            handleFile(File(currentFilePath))
                            handleFile(File(uri!!.path!!))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        progressDialog!!.dismiss()
                        val sendEndTime = System.currentTimeMillis()
                        VideoUtil.appendLog(
                            this@TaskDetailActivity,
                            "End at: " + SimpleDateFormat("HH:mm:ss")
                                .toString() + "\n"
                        )
                        VideoUtil.appendLog(
                            this@TaskDetailActivity,
                            "Total: " + (sendEndTime - sendTime) / 1000 + "s" + "\n"
                        )
                        VideoUtil.saveLog(this@TaskDetailActivity)
                        progressDialog!!.setMessage("正在上传...")
                        progressDialog!!.show()
                        val videoModel = VideoModel()
                        videoModel.taskDetailId = mTaskModel.taskDetailID
                        videoModel.taskBatchId = mTaskModel.taskID
                        videoModel.superPointId = mTaskModel.componentRelativeID
                        videoModel.compoundAddress = mTaskModel.componentAddr
                        videoModel.compoundBuild = mTaskModel.componentBuilding
                        videoModel.compoundUnit = mTaskModel.compoundUnit
                        videoModel.compoundName = mTaskModel.componentName
                        videoModel.taskSourceChannel = "" + mTaskModel.taskChannelCode.toString()
                        videoModel.collectChannel = "0"
                        videoModel.provinceName = mTaskModel.provinceName
                        videoModel.provinceId = mTaskModel.provinceId
                        videoModel.districtName = mTaskModel.townName
                        videoModel.districtId = mTaskModel.townId
                        videoModel.cityName = mTaskModel.cityName
                        videoModel.cityId = mTaskModel.cityId
                        videoModel.fileShootTime = sendTime
                        val location = bdLocation
                        val latitude = location.latitude
                        val longitude = location.longitude
                        videoModel.baiduGps = f.a.a.a.b(GeoPoint(latitude, longitude))
                        try {
                            videoModel.mobileOSVersion = Build.VERSION.RELEASE
                            val telephonyManager1 = applicationContext
                                .getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                            // The device fields are filled only when READ_PHONE_STATE has been
                            // granted; otherwise they stay unset and the upload still goes ahead.
                            if (androidx.core.content.a.a(
                                    this@TaskDetailActivity,
                                    Manifest.permission.READ_PHONE_STATE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                var deviceId = telephonyManager1.deviceId
                                // When no telephony device id is returned, ANDROID_ID is used
                                // instead.
                                if (deviceId == null) deviceId = Settings.Secure.getString(
                                    applicationContext.contentResolver, Settings.Secure.ANDROID_ID
                                )
                                videoModel.deviceId = deviceId
                                videoModel.mobileBand = "" + Build.BRAND
                                videoModel.mobileOS = "Android"
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        var mac = getMacAddressByInterface(applicationContext)
                        if (mac === "") mac = getDeviceMacAddress(applicationContext)
                        videoModel.mobileMac = mac
                        val params = HashMap<String, Any>()
                        params["attribute"] = videoModel
                        val file = File(compressedVideoPath)
                        var fileMap = HashMap<String, File>()
                        fileMap[file.name] = file
                        val MEDIA_TYPE_VIDEO = u.a("File/*")
                        // The upload client is created on first use and then reused for later
                        // uploads from this activity.
                        if (uploadClient == null) uploadClient = ApiClient(this@TaskDetailActivity, 30L)
                        uploadClient!!.upload("/mediamap/v1.0/videoUpload", "videoStreams", params, fileMap, object : ResponseCallback(this@TaskDetailActivity) {
                            // Only a successful upload closes the screen. The failure paths
                            // dismiss the dialog and keep the activity open.
                            override fun onSuccess(message: String) {
                                val jsonObject = f.a.a.a.b(message)
                                showToastOnUiThread("上传成功")
                                progressDialog!!.dismiss()
                                handleFile(File(currentFilePath))
                                handleFile(file)
                                finish()
                            }

                            override fun onFailure(detail: String) {
                                progressDialog!!.dismiss()
                                handleFile(file)
                                handleFile(File(currentFilePath))
                                showToastOnUiThread(detail)
                            }

                            override fun onError(message: String) {
                                showToastOnUiThread("上传失败")
                                handleFile(file)
                                handleFile(File(currentFilePath))
                                progressDialog!!.dismiss()
                            }
                        }, MEDIA_TYPE_VIDEO)
                    }

                    // When compression fails, nothing is uploaded and the dialog is dismissed.
                    override fun onFail() {
                        try {
                            handleFile(File(currentFilePath))
                            handleFile(File(uri!!.path!!))
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        progressDialog!!.dismiss()
                        VideoUtil.appendLog(
                            this@TaskDetailActivity,
                            "Failed Compress!!!" + SimpleDateFormat("HH:mm:ss")
                        )
                        progressDialog!!.setMessage("正在上传...")
                    }

                    override fun onProgress(percent: Float) {}
                }
            )
        }
    }
}
