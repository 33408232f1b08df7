package com.ralrarix.alpha.mediamap.ui

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.AITaskUploadModel
import com.ralrarix.alpha.mediamap.model.ExcutingModel
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.model.WifiInfoModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.PrefsHelper
import com.ralrarix.alpha.mediamap.tls.ResponseCallback
import com.ralrarix.alpha.mediamap.utils.GeoPoint
import f.a.a.a
import java.io.File

class TaskDetailActivity : SensorActivity() {
    companion object {
        @JvmField
        var instance: TaskDetailActivity? = null
        private var currentRequestCode = 0
        /**
         * Shared through the companion; getExcutingTaskModel throws
         * UninitializedPropertyAccessException if it is read before being assigned.
         */
        private lateinit var excutingTaskModel: ExcutingTaskModel
        fun getExcutingTaskModel(): ExcutingTaskModel = excutingTaskModel
    }

    private var childTaskAdapter: ChildTaskAdapter? = null
    private var iconImage: ImageView? = null
    private lateinit var amountLayout: LinearLayout
    private var titleText: TextView? = null
    private var arrowDownImage: ImageView? = null
    private var arrowLeftImage: ImageView? = null
    private var amountText: TextView? = null
    private lateinit var bottomBar: LinearLayout

    private var amountPopupWindow: PopupWindow? = null
    private lateinit var channelGroup: RadioGroup
    private lateinit var busRadioGroup: RadioGroup
    private lateinit var inputEdit: EditText
    private var hintText: TextView? = null
    private lateinit var amountLayout2: LinearLayout
    private lateinit var bottomLayout: LinearLayout
    lateinit var taskModel: POITaskModel
    private var firstLayout: RelativeLayout? = null
    private var progressDialog: ProgressDialog? = null
    private var compressedVideoPath: String? = null
    private var currentFilePath: String? = null
    private lateinit var currentTaskRecord: ApiClient
    private var currentFile: File? = null
    private var videoPopup: PopupWindow? = null
    private var agreeCheck: CheckBox? = null
    private var apiClient: ApiClient? = null
    private val taskUploadModel = TaskUploadModel()
    private val wifiInfoLists = ArrayList<List<WifiInfoModel>>()
    private val batchCount = 0
    private var counter = 0
    private val hashMapList = ArrayList<HashMap<String, Any>>()
    private val fileMapList = ArrayList<HashMap<String, File>>()
    private var currentBatch = 0
    private val aiTaskModels = HashMap<ExcutingModel, AITaskUploadModel>()
    private fun submitTask() {
        // counter starts at the number of AI uploads that are launched below.
        counter = aiTaskModels.values.size
        var hasInvalidImage = false
        // Any child with valiState 1 blocks the whole submission before the dialog shows or any
        // upload starts.
        excutingTaskModel.groupList.forEach { group ->
            if (group.isDone) {
                group.childList.forEach { child ->
                    if (child.valiState == 1) hasInvalidImage = true
                }
            }
        }
        if (excutingTaskModel.taskType == 5) {
            excutingTaskModel.driverWayList.forEach { way ->
                way.childList.forEach { child ->
                    if (child.valiState == 1) hasInvalidImage = true
                }
            }
        }
        excutingTaskModel.mainTaskList.forEach { child ->
            if (child.valiState == 1) hasInvalidImage = true
        }
        if (hasInvalidImage) {
            showToastOnUiThread("存在不符合拍摄要求的图片，请重新拍摄")
            return
        }
        progressDialog!!.show()

        aiTaskModels.values.forEach { model ->
            uploadTask(model)
        }
        // When any AI task model exists, submission ends here once their uploads have started; the
        // file-based commit below only runs when that map is empty.
        if (aiTaskModels.values.size > 0) {
            return
        }

        val infoList = ArrayList<TaskFileModel?>()
        val list = ArrayList<File?>()

        // Only children with a bitmap are sent, and taskInfo and uploadFile are appended together,
        // so infoList and list stay index-aligned.
        excutingTaskModel.groupList.forEach { group ->
            if (group.isDone) {
                group.childList.forEach { child ->
                    if (child.bitmap != null) {
                        infoList.add(child.taskInfo)
                        list.add(child.uploadFile)
                    }
                }
            }
        }
        // Driver ways are added only for taskType 5 and only when the way is done, whereas the
        // valiState check above looks at every way regardless of isDone.
        if (excutingTaskModel.taskType == 5) {
            excutingTaskModel.driverWayList.forEach { way ->
                if (way.isDone) {
                    way.childList.forEach { child ->
                        if (child.bitmap != null) {
                            infoList.add(child.taskInfo)
                            list.add(child.uploadFile)
                        }
                    }
                }
            }
        }
        // Main task children count only once the main task as a whole is done.
        excutingTaskModel.mainTaskList.forEach { child ->
            if (excutingTaskModel.isMainDone && child.bitmap != null) {
                infoList.add(child.taskInfo)
                list.add(child.uploadFile)
            }
        }
        taskUploadModel.uploadTime = System.currentTimeMillis()
        // Without a current location the fixed point (-99.0, -99.0) is encoded instead; a latitude
        // of -99 lies outside the valid -90..90 range.
        getCurrentLocation()?.let { location ->
            taskUploadModel.authorGps = a.b(
                GeoPoint(location.latitude, location.longitude)
            )
        } ?: run {
            taskUploadModel.authorGps = a.b(
                GeoPoint(-99.0, -99.0)
            )
        }
        progressDialog!!.show()
        Log.d("Task","batchCount:${batchCount}")
        hashMapList.clear()
        fileMapList.clear()
        taskUploadModel.sendBatchCount = batchCount
        taskUploadModel.currentBatchId = (1)
        val hashMap = HashMap<String, Any>()
        hashMap["commAttr"] = taskUploadModel
        val params = HashMap<String, Any>()
        hashMap["indentAttrs"] = infoList
        // With nothing collected, no commit request is sent.
        if (infoList.size == 0) {
            return
        }
        var info = infoList[infoList.size-1]
        apiClient!!.post(
            "/mediamap/v1.0/taskCommit",
            hashMap,
            object : ResponseCallback(this) {
                override fun onSuccess(responseData: String) {
                    Log.d("UploadSuccess",responseData)
                    val jsonObject = a.b(responseData)
                    progressDialog!!.dismiss()
                    when (jsonObject.d("code")!!) {
                        0 -> onSubmitOk()
                        2 -> onSubmitNeedRecheck()
                        else -> {
                            finish()
                            Toast.makeText(this@TaskDetailActivity, "提交成功", Toast.LENGTH_LONG).show()
                        }
                    }
                }

                override fun onFileMissing(message: String) {
                    progressDialog!!.dismiss()
                    Toast.makeText(this@TaskDetailActivity, message, Toast.LENGTH_LONG).show()
                    val errJson = responseText
                    val missingFile = a.b(errJson)
                    // Prefixing with "" turns a null value into the text "null" rather than
                    // throwing, so markFileLost always receives a non-null string.
                    val missingId = "" + missingFile.e("missingFile")
                    markFileLost(missingId)
                }

                override fun onError(message: String) {
                    progressDialog!!.dismiss()
                    Toast.makeText(this@TaskDetailActivity, "提交失败，请稍后重试", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    private fun onSubmitNeedRecheck() {}

    private fun openBaiduMap(point: GeoPoint) {
        val isInstalled = makeToast("com.baidu.BaiduMap")
        if (!isInstalled) {
            showToastOnUiThread("请先安装百度地图客户端")
            return
        }
        val intent = Intent()
        // coord_type=wgs84 declares the point as WGS-84. toFloat keeps about 7 significant digits,
        // so 116.4041234 becomes roughly 116.40412.
        val url = "baidumap://map/direction?coord_type=wgs84&destination=latlng:${
            point.latitude.toFloat()
        },${point.longitude.toFloat()}|name:${taskModel.componentName}&mode=riding&src=${packageName}"
        Log.d("Url",url)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * File.delete reports failure by returning false, which is ignored here; the catch only covers
     * thrown exceptions such as SecurityException.
     */
    private fun deleteFile(file: File) {
        try {
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openPhotoStandard(useNewStandard: Boolean) {
        val intent = Intent(this, WebBrowserActivity::class.java).apply {
            putExtra("TaskType", taskModel.componentType)
            putExtra("Title", "拍摄标准")
            // Channel codes 4 and 5 share the second standard page; all other codes use the first.
            val url =   when(taskModel.taskChannelCode){
                5 ->{
                    "/#/photo-standard-2"
                }
                4 ->{
                    "/#/photo-standard-2"
                }
                else ->{
                    "/#/photo-standard"
                }
            }

            putExtra("Url", url)
        }
        // Records when the standard page was last opened, under a key derived from the component
        // type.
        PrefsHelper.save(this, PrefsHelper.keyFor(taskModel.componentType), System.currentTimeMillis())
        // Remaps the component type for the page: 1→0, 4→2, 5→1, and any other value passes
        // through unchanged, so 2 and 4 both send "2".
        val param = when (taskModel.componentType) {
            1 -> 0
            4 -> 2
            5 -> 1
            else -> taskModel.componentType
        }
        intent.putExtra("Param", "$param")
        intent.putExtra("ShowNo", useNewStandard)
        startActivity(intent)
    }

}
