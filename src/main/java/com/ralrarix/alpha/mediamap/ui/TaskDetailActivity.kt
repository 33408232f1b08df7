/*
 * Runs the detail screen of one photo-collection task. onCreate reads a POITaskModel from the
 * Intent, wraps it in the shared ExcutingTaskModel (main tasks, groupList, driverWayList) and
 * fills taskUploadModel before any view is built. initViews, updateVisibility and initListeners
 * then shape the layout and popups by componentType and taskChannelCode, and must run in that
 * order because the later two dereference views with !!. Adapter callbacks and onResume recompute
 * the payment estimate and the submit state through updatePaymentViews and updateButtons.
 * Submitting first re-sends pending AI photo checks held in aiTaskModels and then posts the
 * commit; a task that must be filmed then records, compresses and uploads a video.
 */
package com.ralrarix.alpha.mediamap.ui

import android.content.Intent
import android.graphics.Bitmap
import android.app.ProgressDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.common.TaskComponent
import com.ralrarix.alpha.mediamap.model.AITaskUploadModel
import com.ralrarix.alpha.mediamap.model.ExcutingModel
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.model.WifiInfoModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.zyyoona7.wheel.WheelView
import java.io.File
import java.util.Timer
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.PrefsHelper
import com.ralrarix.alpha.mediamap.tls.ResponseCallback
import com.ralrarix.alpha.mediamap.utils.GeoPoint
import com.alibaba.fastjson.JSON
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.utils.GeoConvertUtil
import com.ralrarix.alpha.mediamap.utils.Tools
import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralrarix.alpha.mediamap.requestmodel.TaskDisplay
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.alibaba.fastjson.JSONObject
import com.ralrarix.alpha.mediamap.utils.DialogUtil
import com.ralrarix.alpha.mediamap.widget.SafeClickListener
import java.util.ArrayList
import java.util.HashMap
import java.util.TimerTask
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import geo.convert.util.GpsConverter
import com.ralrarix.alpha.mediamap.model.ExcutingGroupModel
import com.ralrarix.alpha.mediamap.model.ExcutingMainTaskModel
import android.app.AlertDialog
import com.ralrarix.alpha.mediamap.responsemodel.AITaskModel
import android.Manifest
import android.media.MediaMetadataRetriever
import com.ralrarix.alpha.mediamap.requestmodel.VideoModel
import com.ralrarix.alpha.mediamap.utils.VideoUtil
import com.vincent.videocompressor.VideoCompress
import okhttp3.MediaType
import java.text.SimpleDateFormat
import android.os.Bundle
import com.ralrarix.alpha.mediamap.utils.MediaTaskCache

class TaskDetailActivity : SensorActivity() {
    private val fileMap = HashMap<String, File>()
    private val taskFileMap = HashMap<String, TaskFileModel>()
    /**
     * Result of updateButtons: whether the submit buttons are drawn as enabled. The submit
     * listener reads it again, so while it is false a click shows the missing-item hint from
     * checkPhotoRequirements instead of submitting.
     */
    private var enabled = false
    /**
     * Shared header of the commit request. fillUploadModel fills its task and device fields once
     * in onCreate, and submitTask adds the time, position and batch fields before sending it as
     * commAttr.
     */
    private val taskUploadModel: TaskUploadModel = TaskUploadModel()
    /**
     * Rolling window of Wi-Fi snapshots written from the timer thread in toggleTimer; it holds at
     * most six entries and drops the oldest first.
     */
    private val wifiInfoLists = ArrayList<List<WifiInfoModel>>()
    private var taskComponent: TaskComponent? = null
    /**
     * Non-null while sampling runs; toggleTimer starts it when null and cancels it otherwise, and
     * onDestroy cancels it.
     */
    private var timer: Timer? = null
    private val batchStart = 1
    /**
     * groupList size after the last click on addGroupIv or bottomIcon, shown in amountText.
     */
    private var currentBatch = 1
    private val hashMapList = ArrayList<HashMap<String, Any>>()
    private val fileMapList = ArrayList<HashMap<String, File>>()
    private val bitmapCache = HashMap<String, Bitmap>()
    private var firstTipView: TextView? = null
    private var firstText: TextView? = null
    private var busLayout: LinearLayout? = null
    private var channelInfoLayout: LinearLayout? = null
    private var childRecyclerView: RecyclerView? = null
    private var childAdapter: ChildTaskAdapter? = null
    private var arrowIcon: ImageView? = null
    /**
     * Same object as popupWindow, so a dismiss listener set through this getter replaces one set
     * on popupWindow directly.
     */
    private val amountPopupWindow: PopupWindow? get() = popupWindow
    private var paymentLayout: LinearLayout? = null
    private var amountLayout: LinearLayout? = null
    private var bottomIcon: ImageView? = null
    private var backImage: ImageView? = null
    private var distanceText: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var guidancePopup: PopupWindow? = null
    /**
     * Alias of reportRadioGroup, the default reason group of the report popup.
     */
    private val modeGroup: RadioGroup? get() = reportRadioGroup
    private var channelGroup: RadioGroup? = null
    private var busRadioGroup: RadioGroup? = null
    private var inputEdit: EditText? = null
    private var bmapTv: TextView? = null
    private var shootLayout: LinearLayout? = null
    private var envLayout: LinearLayout? = null
    private var gmapTv: TextView? = null
    private var tmapTv: TextView? = null
    private var popupContentText: TextView? = null
    private var popupTitleText: TextView? = null
    /**
     * Alias of numSelectorTitleTv, the title of the count picker popup; initViews declares a local
     * of the same name that points at a different view.
     */
    private val numTitleTv: TextView? get() = numSelectorTitleTv
    private var cannotFindTv1: TextView? = null
    private var doorLayout: LinearLayout? = null
    /**
     * Set in onCreate from the TaskModel Intent extra. Nearly every method reads it, most through
     * mTaskModel, so nothing here may run before onCreate assigns it.
     */
    lateinit var taskModel: POITaskModel
    val mTaskModel: POITaskModel get() = taskModel
    private var groupRecyclerView: RecyclerView? = null
    private var groupAdapter: ChildTaskAdapter? = null
    /**
     * Set in onCreate, where every branch ends with it equal to componentType. A value of 5 makes
     * the first count selector and its plus and minus icons act on driverWayList instead of
     * groupList.
     */
    private var selectedIndex = 0
    private var elevatorLl: LinearLayout? = null
    private var driverwayLl: LinearLayout? = null
    private var busStopLl: LinearLayout? = null
    private var elevatorFrontCountTv: TextView? = null
    private var elevatorBackCountTv: TextView? = null
    private var elevatorLeftCountTv: TextView? = null
    private var elevatorInnerFrontCountTv: TextView? = null
    private var driItem1CountTv: TextView? = null
    private var driItem2CountTv: TextView? = null
    private var driItem3CountTv: TextView? = null
    private var driItem4CountTv: TextView? = null
    private var gatePriceTv: TextView? = null
    private var gateStreetCountTv: TextView? = null
    private var mainInitPriceTv: TextView? = null
    private var mainCountTv: TextView? = null
    private var elevatorFrontPriceTv: TextView? = null
    private var elevatorBackPriceTv: TextView? = null
    private var elevatorLeftPriceTv: TextView? = null
    private var elevatorInnerFrontPriceTv: TextView? = null
    private var driItem1PriceTv: TextView? = null
    private var driItem2PriceTv: TextView? = null
    private var driItem3PriceTv: TextView? = null
    private var driItem4PriceTv: TextView? = null
    private var busstopCountTv: TextView? = null
    private var busstopPriceTv: TextView? = null
    private var adFrontPriceTv: TextView? = null
    private var adBackPriceTv: TextView? = null
    private var adFrontCountTv: TextView? = null
    private var adBackCountTv: TextView? = null
    private var mainPriceTv: TextView? = null
    private var cannotFindTv2: TextView? = null
    private var cannotFindTv3: TextView? = null
    private var helpImage: ImageView? = null
    private var actionText: TextView? = null
    private var bottomLayout2: RelativeLayout? = null
    private var firstLayout: RelativeLayout? = null
    private var elevatorRightCountTv: TextView? = null
    private var hintText: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var videoPopup: PopupWindow? = null
    private var guidanceLayout: LinearLayout? = null
    private var takeVideoConfirmTv: TextView? = null
    private var photo2Tv: TextView? = null
    private val completeTv: TextView? get() = reportTv
    /**
     * True only for channel 5 tasks whose isOnlyAdv is 1; updatePaymentViews then skips the
     * channel 2 and photo-count branches and counts photos per slot.
     */
    private var isOfflineChannel: Boolean = false
    private var arrowIv: ImageView? = null
    private var mainDeleteIv: ImageView? = null
    private var addGroupIv: ImageView? = null
    private var addDriverIv: ImageView? = null
    private var cameraLl: LinearLayout? = null
    private var sectionLayout: LinearLayout? = null
    /**
     * Alias of doorLayout, the first count selector row. Its visibility tells other methods
     * whether a count has been picked: the picker hides it once a count is chosen.
     */
    private val groupLayout: LinearLayout? get() = doorLayout
    private var busstopLayout: LinearLayout? = null
    private var driverLayout: LinearLayout? = null
    private var childLayout: LinearLayout? = null
    private var groupAmount = 1
    private var driverWayAmount = 1
    private var amountText: TextView? = null
    private var countText: TextView? = null
    private var amountWheel: WheelView<Int>? = null
    private var submitTv: TextView? = null
    private var mainIconStrTv: TextView? = null
    private var numPopup: PopupWindow? = null
    private var currentPosition = 0
    private var main2Fl: FrameLayout? = null
    private var firstFrame: FrameLayout? = null
    /**
     * AI checks that are still pending or were rejected, keyed by the model each photo belongs to.
     * uploadAiCheckFile puts an entry before each upload and removes it when the check passes, so
     * a re-upload of the same model replaces its entry; submitTask re-sends every entry before it
     * commits.
     */
    private val aiTaskModels: HashMap<ExcutingModel, AITaskUploadModel> = HashMap()
    private var checkBox: CheckBox? = null
    private var popupWindow: PopupWindow? = null
    private var agreeCheck: CheckBox? = null
    private var countTv: TextView? = null
    private var dateTv: TextView? = null
    private val photoHintView: TextView? get() = secondTipView
    /**
     * Path of the raw recording the camera app writes; onActivityResult reads its metadata and
     * compresses it, and the upload and compression callbacks delete it.
     */
    private var currentFilePath: String? = null
    /**
     * Output path of the compressed video, named from taskDetailID and a timestamp.
     */
    private var compressedVideoPath: String? = null
    private var isProcessing = false
    private var currentTaskComponent: TaskComponent? = null
    /**
     * Target file of the raw recording; each record click deletes the previous file before
     * creating a new timestamped one.
     */
    private var currentFile: File? = null
    private var childTaskAdapter: ChildTaskAdapter? = null
    private var iconImage: ImageView? = null
    private var titleText: TextView? = null
    private var arrowDownImage: ImageView? = null
    private var arrowLeftImage: ImageView? = null
    private var bottomBar: LinearLayout? = null
    private lateinit var amountLayout2: LinearLayout
    private lateinit var currentTaskRecord: ApiClient
    private var apiClient: ApiClient? = null
    /**
     * Constant zero, sent as sendBatchCount with every commit.
     */
    private val batchCount = 0
    /**
     * Number of AI check uploads still awaiting a callback. submitTask sets it to the size of
     * aiTaskModels, and each upload callback lowers it by one through taskCount.
     */
    private var counter = 0
    /**
     * Which list the count picker fills: 0 adds groups of type 1, 1 adds driver way groups, 2 adds
     * groups of type 2. Mode 2 also selects the other maximum in showNumberPopup.
     */
    private var taskMode: Int = 0
    private var currentIndex: Int = 0
    private var currentPriceTv: TextView? = null
    private var popupPrepaymentTv: TextView? = null
    private var bottomText: TextView? = null
    private var deadlineTv: TextView? = null
    private var taskArrowIv: ImageView? = null
    private var cancelLl: LinearLayout? = null
    private var reportLayout: LinearLayout? = null
    private var subPopup: PopupWindow? = null
    private var reportRadioGroup: RadioGroup? = null
    private var reportEdit: EditText? = null
    private var reportTv: TextView? = null
    private var secondTipView: TextView? = null
    private var thirdTipView: TextView? = null
    private var elevatorRightPriceTv: TextView? = null
    private var busItem1PriceTv: TextView? = null
    private var busItem2PriceTv: TextView? = null
    private var finishText: TextView? = null
    private var photo1Tv: TextView? = null
    private var countSelectTv: TextView? = null
    private var numSelectorTitleTv: TextView? = null
    private var confirmCheck: CheckBox? = null
    /**
     * Set to true when either adapter reports that a photo is being started.
     */
    private var isRunning = false
    /**
     * Size last shown in countText for the list the first selector works on.
     */
    private var taskIndex = 0
    private lateinit var realPhotoTv: TextView
    private var batchNumberText: TextView? = null
    private var loaded = false
    private var tipImage: ImageView? = null
    private var statusImage: ImageView? = null
    private var isUploading = false
    private var amountTextView: TextView? = null
    private val cacheMap = HashMap<String, Bitmap>()
    private var statusText: TextView? = null
    private var taskNameText: TextView? = null
    private var taskAddressText: TextView? = null
    private var taskTypeText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private val uploadFileMaps = ArrayList<HashMap<String, File>>()
    private val uploadModel = TaskUploadModel()
    /**
     * Client for the video upload, created on first use with the extra 30L argument and reused
     * afterwards.
     */
    private var uploadClient: ApiClient? = null
    /**
     * Window decor view, used as the anchor for the popups shown at the bottom of the screen.
     */
    private val mapLayout: View get() = window.decorView
    /**
     * Alias of bottomBar, the second building row; the cannot-find dialogs make it visible.
     */
    private val rootLayout: View? get() = bottomBar
    /**
     * Property view of counter, used by the AI upload callbacks to count down pending uploads.
     */
    private var taskCount: Int
        get() = counter
        set(value) { counter = value }

    /**
     * instance lets other screens reach this activity; excutingTaskModel holds the current task's
     * progress and is overwritten by the latest onCreate.
     */
    companion object {
        /**
         * Set in onCreate.
         */
        @JvmField
        var instance: TaskDetailActivity? = null
        /**
         * Assigned in onCreate; reading it earlier throws, as with any unassigned lateinit
         * property.
         */
        lateinit var excutingTaskModel: ExcutingTaskModel
        val mExcutingTaskModel: ExcutingTaskModel get() = excutingTaskModel
        private const val cameraRequestCode3 = 10020
        /**
         * Request code of the video capture intent; onActivityResult ignores results under any
         * other code.
         */
        private var currentRequestCode = 10088
        private const val maxFileBytes = 500 * 1024
    }

    /**
     * Returns the companion's model, so it throws if called before onCreate has assigned it.
     */
    fun getExcutingTaskModel(): ExcutingTaskModel = excutingTaskModel

    /**
     * 提示尚未完成的数量选择或拍摄项
     */
    private fun checkPhotoRequirements() {
        // For channel 3 a blocked submit click ends here without any message.
        val isOffline = mExcutingTaskModel.taskChannel == 3
        if (isOffline) {
            return
        }

        // 按组件类型确定提示中的名称
        var itemName = ""
        // numberName is assigned in every branch; itemName stays empty for types other than 1, 4
        // and 5, so their messages carry no item name.
        val numberName: String
        when (mTaskModel.componentType) {
            1 -> {
                itemName = "电梯"
                numberName = "楼栋单元号"
            }
            4 -> {
                itemName = "公交站"
                numberName = "公交站牌号"
            }
            5 -> {
                itemName = "车辆道闸或行人门禁"
                numberName = "街道号"
            }
            else -> numberName = ""
        }
        // A visible selector row means no count has been picked yet: type 5 asks for the count
        // while both rows show, other types while the first row shows. Example: a type 1 task that
        // still shows doorLayout gets the prompt to choose the elevator count.
        if ((groupLayout!!.visibility == View.VISIBLE && driverLayout!!.visibility == View.VISIBLE) || (mTaskModel.componentType != 5 && groupLayout!!.visibility == View.VISIBLE)) {
            showToastOnUiThread("请选择" + itemName + "数量")
        } else if (!mExcutingTaskModel.isMainDone()) {
            showToastOnUiThread((if (mTaskModel.componentType == 4) "必须先拍摄" else "必须拍摄") + numberName)
        } else {
            // Otherwise the message points at unfinished groups, or at a count that should be
            // lowered.
            showToastOnUiThread("有未完成拍摄的" + itemName + "，请完成拍摄或修改" + itemName + "的数量")
        }
    }

    /**
     * Opens the count standard page; the route ends with the componentType number, which also goes
     * along as TaskType.
     */
    private fun openAmountLimitPage() {
        val intent = Intent(this, WebBrowserActivity::class.java)
        intent.putExtra("TaskType", mTaskModel.componentType)
        intent.putExtra("Title", "拍摄数量标准")
        intent.putExtra("Url", "/#/amount-limit/" + mTaskModel.componentType)
        startActivity(intent)
    }
    /**
     * Opened from the standard link inside the video notice popup.
     */
    private fun openVideoStandardPage() {
        val intent = Intent(this@TaskDetailActivity, WebBrowserActivity::class.java)
        intent.putExtra("Param", mTaskModel.componentType)
        intent.putExtra("Title", "拍摄标准")
        intent.putExtra("Url", "/#/video-standard-new")
        startActivity(intent)
    }
    /**
     * Opened from the integrity links on the main screen and in the report popup.
     */
    private fun openIntegrityNormsPage() {
        val intent = Intent(this, WebBrowserActivity::class.java)
        intent.putExtra("Title", "诚信守则")
        intent.putExtra("Url", "/#/integrity-norms")
        startActivity(intent)
    }
    /**
     * 暂未勘测到
     */
    private fun updateUnfindState() {
        // Applies only to type 5 on channels 2 and 4. When one list has had its count picked and
        // its first item is done, the first item of the other list is marked unfind, so
        // updateButtons no longer waits for it. Example: groupLayout gone, driverLayout visible
        // and driverWayList[0] done sets groupList[0].isUnfind.
        if (mTaskModel.taskChannelCode == 2 || mTaskModel.taskChannelCode == 4) {
            when {
                mTaskModel.componentType == 5 && groupLayout!!.visibility == View.GONE && driverLayout!!.visibility == View.VISIBLE -> {
                    val excutingGroupModel = mExcutingTaskModel.driverWayList[0]
                    if(excutingGroupModel.isDone) mExcutingTaskModel.groupList[0].isUnfind = true
                }
                mTaskModel.componentType == 5 && groupLayout!!.visibility == View.VISIBLE && driverLayout!!.visibility == View.GONE -> {
                    val excutingGroupModel = mExcutingTaskModel.groupList[0]
                    if(excutingGroupModel.isDone) mExcutingTaskModel.driverWayList[0].isUnfind = true
                }
            }
        }
    }

    /**
     * Validates photos, re-sends pending AI checks, and commits once none are pending. It is
     * called by the submit listener and again by uploadAiCheckFile when the last pending check
     * passes.
     */
    private fun submitTask() {
        // One callback is expected per stored entry; each lowers this count, and the last one
        // decides whether this method runs again.
        counter = aiTaskModels.values.size
        // valiState 1 marks a photo that the AI check rejected or that markFileLost flagged. Such
        // a photo in a done group, in any driver way group of a type 5 task, or in the main list
        // stops the submit with a toast.
        var hasInvalidImage = false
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
        // The dialog stays up while the re-sends run; the last upload callback dismisses it.
        progressDialog!!.show()

        // Each stored model is uploaded again with showToast set, so the outcome is reported to
        // the user.
        aiTaskModels.values.forEach { model ->
            uploadAiTaskModel(model)
        }
        // While anything is pending the commit waits. When counter reaches zero with aiTaskModels
        // empty, uploadAiCheckFile calls this method again and it passes this point. Example: two
        // entries both pass, counter goes 2, 1, 0 and the commit follows; if one is rejected it
        // stays stored and no commit is sent.
        if (aiTaskModels.values.size > 0) {
            return
        }

        // Only photos that hold a bitmap are sent, and only from done groups, done driver ways and
        // a done main list; each goes by its taskInfo.
        val infoList = ArrayList<TaskFileModel?>()
        val list = ArrayList<File?>()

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
        excutingTaskModel.mainTaskList.forEach { child ->
            if (excutingTaskModel.isMainDone && child.bitmap != null) {
                infoList.add(child.taskInfo)
                list.add(child.uploadFile)
            }
        }
        taskUploadModel.uploadTime = System.currentTimeMillis()
        // The device position goes as JSON; without a known location the point -99, -99 is sent.
        getCurrentLocation()?.let { location ->
            taskUploadModel.authorGps = JSON.toJSONString(
                GeoPoint(location.latitude, location.longitude)
            )
        } ?: run {
            taskUploadModel.authorGps = JSON.toJSONString(
                GeoPoint(-99.0, -99.0)
            )
        }
        progressDialog!!.show()
        Log.d("Task","batchCount:${batchCount}")
        hashMapList.clear()
        fileMapList.clear()
        taskUploadModel.sendBatchCount = batchCount
        taskUploadModel.currentBatchId = (1)
        // Request body: commAttr carries the shared header and indentAttrs the per-photo entries.
        val hashMap = HashMap<String, Any>()
        hashMap["commAttr"] = taskUploadModel
        val params = HashMap<String, Any>()
        hashMap["indentAttrs"] = infoList
        // With no photo entries the method returns without a request.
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
                    val jsonObject = JSON.parseObject(responseData)
                    progressDialog!!.dismiss()
                    // Server code 0 goes to onSubmitOk, code 2 to onSubmitNeedRecheck, and any
                    // other code closes the screen with the success toast.
                    when (jsonObject.getInteger("code")!!) {
                        0 -> onSubmitOk()
                        2 -> onSubmitNeedRecheck()
                        else -> {
                            finish()
                            Toast.makeText(this@TaskDetailActivity, "提交成功", Toast.LENGTH_LONG).show()
                        }
                    }
                }

                // The error body names the lost file under missingFile; markFileLost flags the
                // matching photo with valiState 1, so the next submit is refused until it is
                // retaken.
                override fun onFileMissing(message: String) {
                    progressDialog!!.dismiss()
                    Toast.makeText(this@TaskDetailActivity, message, Toast.LENGTH_LONG).show()
                    val errJson = responseText
                    val missingFile = JSON.parseObject(errJson)
                    val missingId = "" + missingFile.getString("missingFile")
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

    /**
     * Starts riding directions in the map app whose package is checked first. The coordinates stay
     * WGS84, declared through coord_type, are narrowed to Float, and componentName labels the
     * destination.
     */
    private fun openBaiduMap(point: GeoPoint) {
        val isInstalled = isPackageInstalled("com.baidu.BaiduMap")
        if (!isInstalled) {
            showToastOnUiThread("请先安装百度地图客户端")
            return
        }
        val intent = Intent()
        val url = "baidumap://map/direction?coord_type=wgs84&destination=latlng:${
            point.latitude.toFloat()
        },${point.longitude.toFloat()}|name:${taskModel.componentName}&mode=riding&src=${packageName}"
        Log.d("Url",url)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * Deletes a file; the Boolean result of delete is ignored, so a file that is already gone is
     * skipped silently.
     */
    private fun handleFile(file: File) {
        try {
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the photo standard page; channels 4 and 5 use the second page. The time saved under
     * longKey(componentType) lets onCreate skip the automatic opening for the next 24 hours.
     */
    private fun openPhotoStandard(useNewStandard: Boolean) {
        val intent = Intent(this, WebBrowserActivity::class.java).apply {
            putExtra("TaskType", taskModel.componentType)
            putExtra("Title", "拍摄标准")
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
        PrefsHelper.save(this, PrefsHelper.longKey(taskModel.componentType), System.currentTimeMillis())
        // Types 1, 4 and 5 map to 0, 2 and 1; other types pass their own number, so type 6 sends
        // 6.
        val param = when (taskModel.componentType) {
            1 -> 0
            4 -> 2
            5 -> 1
            else -> taskModel.componentType
        }
        intent.putExtra("Param", "$param")
        // onCreate passes true for the automatic opening; the standard link on the screen passes
        // false.
        intent.putExtra("ShowNo", useNewStandard)
        startActivity(intent)
    }

    /**
     * Lays out types 6 to 8. Whatever the channel branch did, both selector rows are then hidden
     * and the photo list shown; only type 7 brings the selectors back and hides the list until a
     * count is picked.
     */
    private fun updateByTaskType(taskType: Int) {
        when (mTaskModel.taskChannelCode) {
            2, 4, 5 -> {
                photoHintView!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_take_photo))
                thirdTipView!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_bus_photo))
                cannotFindTv1!!.visibility = View.GONE
                cannotFindTv2!!.visibility = View.GONE
                cannotFindTv3!!.visibility = View.GONE
                busLayout!!.visibility = View.GONE
                envLayout!!.visibility = View.GONE
            }

            else -> {
                channelInfoLayout!!.visibility = View.GONE
                busLayout!!.visibility = View.GONE
                doorLayout!!.visibility = View.GONE
                envLayout!!.visibility = View.GONE
                cannotFindTv1!!.visibility = View.GONE
                photoHintView!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_take_photo))
            }
        }

        channelInfoLayout!!.visibility = View.GONE
        doorLayout!!.visibility = View.GONE
        childRecyclerView!!.visibility = View.VISIBLE

        // Type 6 and any unmatched type share the entrance title.
        val title = when (taskType) {
            6 -> R.string.tasktitle_entrance
            7 -> {
                channelInfoLayout!!.visibility = View.VISIBLE
                doorLayout!!.visibility = View.VISIBLE
                childRecyclerView!!.visibility = View.GONE
                R.string.tasktitle_tunnel
            }

            8 -> R.string.tasktitle_corridor
            else -> R.string.tasktitle_entrance
        }

        childAdapter!!.notifyDataSetChanged()
        findViewById<TextView>(R.id.mainTitleTv)!!.text = resources.getText(title)
    }

    /**
     * With checkValid true, shows the warning frame over each main photo whose valiState is 1; the
     * second frame is looked at only when a second main task exists. With false, refreshes
     * whichever photo list is visible so its items redraw their check state.
     */
    private fun updateValidityViews(checkValid: Boolean) {
        if (checkValid) {
            if (mExcutingTaskModel.mainTaskList[0].valiState == 1) {
                firstFrame!!.visibility = View.VISIBLE
            } else {
                firstFrame!!.visibility = View.GONE
            }
            if (mExcutingTaskModel.mainTaskList.size > 1) {
                if (mExcutingTaskModel.mainTaskList[1].valiState == 1) {
                    main2Fl!!.visibility = View.VISIBLE
                } else {
                    main2Fl!!.visibility = View.GONE
                }
            }
        } else {
            if (childRecyclerView!!.visibility == View.VISIBLE) {
                childAdapter!!.notifyDataSetChanged()
            }

            if (groupRecyclerView!!.visibility == View.VISIBLE) {
                groupAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Converts the WGS84 point to GCJ-02 before building the ride URI, and pins the intent to the
     * checked package so no other app handles it.
     */
    private fun openAmapNavigation(point: GeoPoint) {
        if (!isPackageInstalled("com.autonavi.minimap")) {
            showToastOnUiThread("请先安装高德地图客户端")
            return
        }
        val endPoint = GeoConvertUtil.wgs84ToGcj02(point.latitude, point.longitude)
        val stringBuffer =
            StringBuffer(
                "amapuri://openFeature?featureName=OnRideNavi&rideType=bike&sourceApplication="
            )
                .append(getPackageName())
                .append("&lat=")
                .append(endPoint.latitude)
                .append("&lon=")
                .append(endPoint.longitude)
        Log.d("Url", stringBuffer.toString())
        val uri = Uri.parse(stringBuffer.toString())
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.setPackage("com.autonavi.minimap")
        startActivity(intent)
    }

    /**
     * Uses the same GCJ-02 conversion; the start is the current location and the destination is
     * named after componentName. This intent is not pinned to a package.
     */
    private fun openTencentNavigation(point: GeoPoint) {
        if (!isPackageInstalled("com.tencent.map")) {
            showToastOnUiThread("请先安装腾讯地图客户端")
            return
        }
        val endPoint = GeoConvertUtil.wgs84ToGcj02(point.latitude, point.longitude)
        val stringBuffer = StringBuffer(
            "qqmap://map/routeplan?type=bike&referer=YOUR_TENCENT_MAP_KEY&fromcoord=CurrentLocation"
        )
            .append("&to=" + mTaskModel.componentName)
            .append("&tocoord=")
            .append(endPoint.latitude)
            .append(",")
            .append(endPoint.longitude)
        Log.d("Url", stringBuffer.toString())
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString())))
    }

    /**
     * Binds the screen's views and four popups, creates the adapters for componentType and fills
     * static texts. Popups are created focusable and outside-touchable, so a tap outside closes
     * them. It has to run before updateVisibility and initListeners, which dereference these
     * fields with !!.
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        this.firstFrame = findViewById(R.id.taskdetail_main1_fl)
        this.main2Fl = findViewById(R.id.taskdetail_main2_fl)
        this.backImage = findViewById(R.id.taskdetail_maintask_photo1_iv)
        this.helpImage = findViewById(R.id.taskdetail_maintask_photo2_iv)
        this.actionText = findViewById(R.id.taskdetail_maintask_tv)
        this.bottomText = findViewById(R.id.taskdetail_desc_tv)
        this.deadlineTv = findViewById(R.id.taskdetail_deadline_tv)
        this.distanceText = findViewById(R.id.taskdetail_distance_tv)
        this.shootLayout = findViewById(R.id.taskdetail_maintask_ll)
        this.childRecyclerView = findViewById(R.id.taskdetail_task_rv)
        this.submitTv = findViewById(R.id.taskdetail_submit_tv)
        this.cameraLl = findViewById(R.id.taskdetail_taskpayment_ll)
        this.taskArrowIv = findViewById(R.id.task_taskdetail_arrow_iv)
        this.finishText = findViewById(R.id.taskdetail_photostandard_tv)
        this.firstTipView = findViewById(R.id.tip_tv1)
        this.secondTipView = findViewById(R.id.tip_tv2)
        this.cannotFindTv1 = findViewById(R.id.taskdetail_cannotfind_tv1)
        this.cannotFindTv2 = findViewById(R.id.taskdetail_cannotfind_tv2)
        this.cannotFindTv3 = findViewById(R.id.taskdetail_cannotfind_tv3)
        this.firstLayout = findViewById(R.id.photo1_rl)
        this.bottomLayout2 = findViewById(R.id.photo1_rl2)
        this.photo1Tv = findViewById(R.id.photo1_tv)
        this.photo2Tv = findViewById(R.id.photo2_tv)
        this.bottomLayout = findViewById(R.id.building_ll)
        this.bottomBar = findViewById(R.id.building_ll2)
        this.thirdTipView = findViewById(R.id.tip_tv3)
        this.sectionLayout = findViewById(R.id.tip_ll2)
        this.groupRecyclerView = findViewById(R.id.taskdetail_task_rv2)
        // Payment popup; its count and price views are bound below, before updatePaymentViews
        // first runs.
        this.paymentLayout = LayoutInflater.from(this).inflate(R.layout.pop_payment, null) as LinearLayout
        // true makes the popup focusable, and
        // together with outside touch this lets a tap outside dismiss it.
        this.popupWindow = PopupWindow(this.paymentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        this.hintText = this.paymentLayout!!.findViewById(R.id.payment_submit_tv)
        this.cancelLl = this.paymentLayout!!.findViewById(R.id.payment_payment_ll)
        this.popupWindow!!.setOutsideTouchable(true)
        this.currentPriceTv = findViewById(R.id.task_taskdetail_prepayment_tv)
        this.popupPrepaymentTv = this.paymentLayout!!.findViewById(R.id.payment_prepayment_tv)
        this.elevatorLl = this.paymentLayout!!.findViewById(R.id.payment_elevator_ll)
        this.driverwayLl = this.paymentLayout!!.findViewById(R.id.payment_driverway_ll)
        this.busStopLl = this.paymentLayout!!.findViewById(R.id.payment_busstop_ll)
        this.guidanceLayout = LayoutInflater.from(this).inflate(R.layout.pop_guidance, null) as LinearLayout
        this.guidancePopup = PopupWindow(this.guidanceLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        this.guidancePopup!!.setOutsideTouchable(true)
        this.bmapTv = this.guidanceLayout!!.findViewById(R.id.guidance_bmap)
        this.gmapTv = this.guidanceLayout!!.findViewById(R.id.guidance_gmap)
        this.tmapTv = this.guidanceLayout!!.findViewById(R.id.guidance_tmap)
        this.mainCountTv = this.paymentLayout!!.findViewById(R.id.payment_main_count)
        this.elevatorFrontCountTv = this.paymentLayout!!.findViewById(R.id.payment_item1_count)
        this.elevatorBackCountTv = this.paymentLayout!!.findViewById(R.id.payment_item2_count)
        this.elevatorLeftCountTv = this.paymentLayout!!.findViewById(R.id.payment_item3_count)
        this.elevatorRightCountTv = this.paymentLayout!!.findViewById(R.id.payment_item4_count)
        this.elevatorInnerFrontCountTv = this.paymentLayout!!.findViewById(R.id.payment_item5_count)
        this.mainInitPriceTv = this.paymentLayout!!.findViewById(R.id.payment_main_init_price)
        this.gateStreetCountTv = this.paymentLayout!!.findViewById(R.id.payment_maindriver_count)
        this.driItem1CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item1_count)
        this.driItem2CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item2_count)
        this.busstopCountTv = this.paymentLayout!!.findViewById(R.id.payment_mainbusstop_count)
        this.adFrontCountTv = this.paymentLayout!!.findViewById(R.id.payment_busitem1_count)
        this.adBackCountTv = this.paymentLayout!!.findViewById(R.id.payment_busitem2_count)
        this.driItem3CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item3_count)
        this.driItem4CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item4_count)
        this.mainPriceTv = this.paymentLayout!!.findViewById(R.id.payment_main_price)
        this.elevatorFrontPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item1_price)
        this.elevatorBackPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item2_price)
        this.elevatorLeftPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item3_price)
        this.elevatorRightPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item4_price)
        this.elevatorInnerFrontPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item5_price)
        this.gatePriceTv = this.paymentLayout!!.findViewById(R.id.payment_maindriver_price)
        this.driItem1PriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item1_price)
        this.driItem2PriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item2_price)
        this.driItem3PriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item3_price)
        this.driItem4PriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item4_price)
        this.busstopPriceTv = this.paymentLayout!!.findViewById(R.id.payment_mainbusstop_price)
        this.adFrontPriceTv = this.paymentLayout!!.findViewById(R.id.payment_busitem1_price)
        this.adBackPriceTv = this.paymentLayout!!.findViewById(R.id.payment_busitem2_price)
        this.arrowIcon = findViewById(R.id.taskdetail_guidedirection_iv)
        this.addDriverIv = findViewById(R.id.taskdetail_main_add_iv)
        this.mainDeleteIv = findViewById(R.id.taskdetail_main_delete_iv)
        this.addGroupIv = findViewById(R.id.taskdetail_pedestrain_add_iv)
        this.bottomIcon = findViewById(R.id.taskdetail_pedestrain_delete_iv)
        this.channelInfoLayout = findViewById(R.id.taskdetail_mainintro_ll)
        this.busLayout = findViewById(R.id.taskdetail_pedestraintro_ll)
        this.doorLayout = findViewById(R.id.taskdetail_main_selectgroupnum_ll)
        this.driverLayout = findViewById(R.id.taskdetail_main_opergroupnum_ll)
        this.envLayout = findViewById(R.id.taskdetail_pedestrain_selectnum_ll)
        this.childLayout = findViewById(R.id.taskdetail_pedestrain_num_ll)
        this.countText = findViewById(R.id.taskdetail_main_groupnum_tv)
        this.amountText = findViewById(R.id.taskdetail_pedestrain_groupnum_tv)
        // Count picker popup with a wheel; its done button is handled in initListeners.
        this.numPopup = PopupWindow(LayoutInflater.from(this).inflate(R.layout.num_seletor_wv, null) as LinearLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        this.amountWheel = this.numPopup!!.contentView.findViewById(R.id.numselector_wv)
        this.numSelectorTitleTv = this.numPopup!!.contentView.findViewById(R.id.numselector_title_tv)
        this.countSelectTv = this.numPopup!!.contentView.findViewById(R.id.numselector_done_tv)
        this.numPopup!!.setOutsideTouchable(true)
        this.amountWheel!!.setDrawSelectedRect(true)
        this.amountWheel!!.setTextSize(Tools.dp2px(this, 18.0f))
        this.amountWheel!!.setDividerColor(ContextCompat.getColor(this, R.color.divider))
        // Video notice popup; its read checkbox has to be ticked before the record button acts.
        this.videoPopup = PopupWindow(LayoutInflater.from(this).inflate(R.layout.pop_takevedio, null) as RelativeLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        this.popupTitleText = this.videoPopup!!.contentView.findViewById(R.id.takevideo_title_tv)
        this.popupContentText = this.videoPopup!!.contentView.findViewById(R.id.takevideo_content_tv)
        this.videoPopup!!.contentView.findViewById<TextView>(R.id.reportIntroTv).setOnClickListener { view: View? -> openVideoStandardPage() }
        this.takeVideoConfirmTv = this.videoPopup!!.contentView.findViewById(R.id.takevideo_confirm_tv)
        this.agreeCheck = this.videoPopup!!.contentView.findViewById(R.id.report_read_cb)
        this.videoPopup!!.contentView.findViewById<ImageView>(R.id.videoCloseIv)
            .setOnClickListener { v: View? -> this.videoPopup!!.dismiss() }
        this.videoPopup!!.setOutsideTouchable(true)
        // These three locals are views of the main screen; numTitleTv here shadows the property of
        // the same name, which points at the picker title.
        val selectTitleTv = findViewById<TextView>(R.id.taskdetail_main_selectgroupnum_tv)
        val introTitleTv = findViewById<TextView>(R.id.taskdetail_numintro_tv)
        val numTitleTv = findViewById<TextView>(R.id.taskdetail_num_title_tv)
        val basicPaymentLl = this.paymentLayout!!.findViewById<LinearLayout>(R.id.basicPaymentLl)

        // The first payment fill has to come after the payment views above are bound, since it
        // dereferences them with !!; adapters call it again on each data change.
        updatePaymentViews()
        // All three type sections are hidden, then the branch for componentType shows one; types 6
        // to 8 hide the basic section and show their own instead.
        elevatorLl!!.visibility = View.GONE
        driverwayLl!!.visibility = View.GONE
        busStopLl!!.visibility = View.GONE
        val excutingTaskModel = mExcutingTaskModel


        // The third ChildTaskAdapter argument is 2 for type 5, 1 for type 1, and the type number
        // for types 4 and 6 to 8; groupAdapter below uses 3.
        if (mTaskModel.componentType == 5) {
            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 2, excutingTaskModel.taskChannel)
            driverwayLl!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.driverway_selectnum)
            introTitleTv.text = resources.getText(R.string.driverway_num_intro)
            numTitleTv.text = resources.getText(R.string.driverway_num)
        } else if (mTaskModel.componentType == 1) {
            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 1, excutingTaskModel.taskChannel)
            elevatorLl!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.elevator_selectnum)
            introTitleTv.text = resources.getText(R.string.elevator_num_intro)
            numTitleTv.text = resources.getText(R.string.elevator_num)
        } else if (mTaskModel.componentType == 4) {
            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 4, excutingTaskModel.taskChannel)
            busStopLl!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.busstop_selectnum)
            introTitleTv.text = resources.getText(R.string.busstop_num_intro)
            numTitleTv.text = resources.getText(R.string.busstop_num)
        } else if (mTaskModel.componentType == 6) {


            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 6, excutingTaskModel.taskChannel)

            basicPaymentLl.visibility = View.GONE

            paymentLayout!!.findViewById<LinearLayout>(R.id.entranceLl)!!.visibility = View.VISIBLE

            selectTitleTv.text = resources.getText(R.string.subway_entrance_selectnum)
            introTitleTv.text = resources.getText(R.string.entrance_num_intro)
            numTitleTv.text = resources.getText(R.string.subway_entrance_num)
        } else if (mTaskModel.componentType == 7) {


            childAdapter = ChildTaskAdapter(this, excutingTaskModel, 7, excutingTaskModel.taskChannel)

            basicPaymentLl.visibility = View.GONE

            paymentLayout!!.findViewById<LinearLayout>(R.id.tunnelLl)!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.subway_tunnel_selectnum)
            introTitleTv.text = resources.getText(R.string.tunnel_num_intro)
            numTitleTv.text = resources.getText(R.string.subway_tunnel_num)
        } else if (mTaskModel.componentType == 8) {


            childAdapter = ChildTaskAdapter(this, excutingTaskModel, 8, excutingTaskModel.taskChannel)

            basicPaymentLl.visibility = View.GONE
            paymentLayout!!.findViewById<LinearLayout>(R.id.corridorLl)!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.subway_corridor_selectnum)
            introTitleTv.text = resources.getText(R.string.corridor_num_intro)
            numTitleTv.text = resources.getText(R.string.subway_corridor_num)
        }
        //拍摄任务
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        childRecyclerView!!.layoutManager = layoutManager

        // Whole days from remainingTime by integer division by 60 and then by 24, with zero shown
        // as 1. Example: 3000 gives 50, then 2; 1000 gives 16, then 0, shown as 1.
        var remainingDays = Math.floor((mTaskModel.remainingTime / 60 / 24).toDouble()).toInt()
        if (remainingDays == 0) {
            remainingDays = 1
        }
        deadlineTv!!.text = "" + remainingDays
        childRecyclerView!!.isNestedScrollingEnabled = false
        childRecyclerView!!.adapter = childAdapter
        groupAdapter =
            ChildTaskAdapter(this, excutingTaskModel, 3, excutingTaskModel.taskChannel)
        val layoutManagerG = LinearLayoutManager(this)
        layoutManagerG.orientation = LinearLayoutManager.VERTICAL
        groupRecyclerView!!.layoutManager = layoutManagerG
        groupRecyclerView!!.isNestedScrollingEnabled = false
        groupRecyclerView!!.adapter = groupAdapter

        apiClient = ApiClient(this)

        // Report popup; INPUT_METHOD_NEEDED with ADJUST_PAN lets the keyboard open for the reason
        // edit while the window pans to keep it in view.
        reportLayout = LayoutInflater.from(this).inflate(R.layout.pop_reporterror, null) as LinearLayout
        subPopup = PopupWindow(
            reportLayout, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        subPopup!!.isOutsideTouchable = true
        subPopup!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        subPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        reportRadioGroup = reportLayout!!.findViewById(R.id.report_reasons_rg)
        busRadioGroup = reportLayout!!.findViewById(R.id.report_busreasons_rg)
        reportEdit = reportLayout!!.findViewById(R.id.report_reason_et)
        reportTv = reportLayout!!.findViewById(R.id.completeTv)
        channelGroup = reportLayout!!.findViewById(R.id.report_drireasons_rg)
        confirmCheck = reportLayout!!.findViewById(R.id.report_confirm_cb)
        reportLayout!!.findViewById<TextView>(R.id.trustRule).setOnClickListener { v: View? -> openIntegrityNormsPage() }

        bottomText!!.text = TaskDisplay.getTaskDescByTasktype(
            mTaskModel.componentType,
            mTaskModel.taskChannelCode
        )
        // The default reason group is swapped for the type's own group; the report handler reads
        // the same group by type.
        when (mTaskModel.componentType) {
            4 -> {
                reportRadioGroup!!.visibility = View.GONE
                busRadioGroup!!.visibility = View.VISIBLE
            }
            5 -> {
                reportRadioGroup!!.visibility = View.GONE
                channelGroup!!.visibility = View.VISIBLE
            }
            6 -> {
                reportRadioGroup!!.visibility = View.GONE
                reportLayout!!.findViewById<LinearLayout>(R.id.subwayEntranceRg)!!.visibility =
                    View.VISIBLE
                // For types 6 and 7 the description is a format string completed with
                // componentName.
                bottomText!!.text = String.format(
                    TaskDisplay.getTaskDescByTasktype(
                        mTaskModel.componentType,
                        mTaskModel.taskChannelCode
                    ), mTaskModel.componentName
                )
            }
            7 -> {
                reportRadioGroup!!.visibility = View.GONE
                reportLayout!!.findViewById<LinearLayout>(R.id.subwayTunnelRg)!!.visibility =
                    View.VISIBLE
                bottomText!!.text = String.format(
                    TaskDisplay.getTaskDescByTasktype(
                        mTaskModel.componentType,
                        mTaskModel.taskChannelCode
                    ), mTaskModel.componentName
                )
            }
            8 -> {
                reportRadioGroup!!.visibility = View.GONE
                reportLayout!!.findViewById<LinearLayout>(R.id.subwayCorridorRg)!!.visibility =
                    View.VISIBLE
            }
            else -> {}
        }

        findViewById<TextView>(R.id.locationTv)!!.text = mTaskModel.componentAddr
        findViewById<TextView>(R.id.itemTitle)!!.text = mTaskModel.componentName
        val paymentText = "" + TaskPaymentUtil.formatAmount(mTaskModel.predictAmount)
        currentPriceTv!!.text = paymentText
        popupPrepaymentTv!!.text = paymentText

        // Channels 2, 4 and 5 append a plus sign drawn at 20dp; the span covers only that last
        // character.
        if (mTaskModel.taskChannelCode == 2 ||
            mTaskModel.taskChannelCode == 4 ||
            mTaskModel.taskChannelCode == 5
        ) {
            val withPlus = "$paymentText+"
            val spannableString = SpannableString(withPlus)
            // 设置 "+" 的样式
            spannableString.setSpan(
                AbsoluteSizeSpan(20, true),
                withPlus.length - 1,
                withPlus.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // 将 SpannableString 设置到 TextView
            (findViewById<View>(R.id.paymentTv) as TextView).text = spannableString
        } else {
            (findViewById<View>(R.id.paymentTv) as TextView).text = paymentText
        }
        var distanceStr: String
        val distance = mTaskModel.distance

        // Distance text: up to 1000 in whole metres, below 10000 in km with one decimal, from
        // 10000 on rounded km. Example: 850 gives 850m, 2345 gives 2.3Km, 12600 gives 13Km.
        distanceStr = "${distance.toInt()}m"
        if (distance > 1000) {
            if (distance < 10000) {
                distanceStr = String.format("%.1f", distance / 1000) + "Km"
            } else {
                distanceStr = Math.round(distance / 1000).toString() + "Km"
            }
        }

        distanceText!!.text = distanceStr

        // Both adapters share one listener of each kind. A data change in either list recomputes
        // the payment views, and a photo start in either sets isRunning.
        val dataChangedListener = object : ChildTaskAdapter.OnDataChangedListener {
            override fun onDataChanged() {
                updatePaymentViews()
            }
        }
        val photoStartListener = object : ChildTaskAdapter.OnPhotoStartListener {
            override fun onPhotoStart() {
                isRunning = true
            }
        }
        childAdapter!!.setPhotoStartListener(photoStartListener)
        groupAdapter!!.setPhotoStartListener(photoStartListener)
        childAdapter!!.setDataChangedListener(dataChangedListener)
        groupAdapter!!.setDataChangedListener(dataChangedListener)

        // First button state, from the visibility set so far; onResume recomputes it after
        // updateVisibility has run.
        updateButtons()

        // Channel-specific hiding: type 1 on channel 2 hides two cannot-find links, and channel 3
        // hides the photo labels of types 1 and 4.
        if (mExcutingTaskModel.taskType == 1) {
            if (mExcutingTaskModel.taskChannel == 2) {
                cannotFindTv1!!.visibility = View.GONE
                cannotFindTv2!!.visibility = View.GONE
            }
        }
        if (mExcutingTaskModel.taskType == 4) {
            if (mExcutingTaskModel.taskChannel == 3) {
                photo1Tv!!.visibility = View.GONE
            }
        }
        if (mExcutingTaskModel.taskType == 1) {
            if (mExcutingTaskModel.taskChannel == 3) {
                photo1Tv!!.visibility = View.GONE
                photo2Tv!!.visibility = View.GONE
            }
        }

        // One progress dialog serves the commit, the AI re-sends and the video flow. It cannot be
        // cancelled by the user, so only the callbacks close it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("正在上传...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)


        //打开导航弹窗
        arrowIcon!!.setOnClickListener {
            // initListeners later sets another click listener on arrowIcon, which replaces this
            // one and also dims the window.
            guidancePopup!!
                .showAtLocation(mapLayout, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Wires the click handlers; it relies on initViews having built every view and popup it
     * touches.
     */
    private fun initListeners() {
        findViewById<ImageView>(R.id.backIv).setOnClickListener { confirmExit() }
        // Opens the photo screen for main task index 0.
        shootLayout!!.setOnClickListener {
            val intent = Intent(this, TaskPhotoActivity::class.java)
            intent.putExtra("index", 0)
            intent.putExtra("isChild",false)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.trustRule).setOnClickListener {
            openIntegrityNormsPage()
        }

        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            findViewById<LinearLayout>(R.id.tipLl).visibility = View.GONE
        }

        // 摄像头按钮点击监听器
        cameraLl!!.setOnClickListener { view ->
            if (getExcutingTaskModel().taskChannel == 3){
                // Channel 3 shows no payment detail popup.
                return@setOnClickListener
            }
            taskArrowIv!!.setImageDrawable(
                ContextCompat.getDrawable(this@TaskDetailActivity, R.drawable.icon_downarrow)
            )
            // 显示弹窗
            popupWindow!!.showAtLocation(mapLayout, Gravity.BOTTOM, 0, 0)

            // 设置背景透明度
            val lp: WindowManager.LayoutParams = window.attributes
            // Dims the window while the popup is open; the dismiss listeners set alpha back to 1.
            lp.alpha = 0.3f
            window.attributes = lp
        }
        guidancePopup!!.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        popupWindow!!.setOnDismissListener {
            taskArrowIv!!.setImageDrawable(
                ContextCompat.getDrawable(this@TaskDetailActivity,R.drawable.icon_uparrow)
            )
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        // The cancel row closes the payment popup; its dismiss listener then restores the arrow
        // and the window alpha.
        cancelLl!!.setOnClickListener {
            popupWindow!!.dismiss()
        }

        // Opens the report popup over a dimmed window.
        findViewById<TextView>(R.id.reportTv).setOnClickListener {
            subPopup!!.showAtLocation(mapLayout, Gravity.BOTTOM, 0, 0)

            // 设置背景透明度
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 0.3f
            window.attributes = lp
        }

        // Each reason group shows the shared reportEdit only while its own other option is
        // checked.
        modeGroup!!.setOnCheckedChangeListener { group, checkedId ->
            reportEdit!!.visibility = if (group.checkedRadioButtonId == R.id.report_other) View.VISIBLE else {
                View.GONE
            }
        }

        channelGroup!!.setOnCheckedChangeListener { group, checkedId ->
            reportEdit!!.visibility = if (group.checkedRadioButtonId == R.id.report_dri_other) View.VISIBLE else {
                View.GONE
            }
        }
        busRadioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            reportEdit!!.visibility = if (group.checkedRadioButtonId == R.id.report_bus_other) View.VISIBLE else {
                View.GONE
            }
        }
        // Replaces the dismiss listener set on popupWindow above, since both names refer to the
        // same popup; the new listener does the same work.
        amountPopupWindow!!.setOnDismissListener {
            taskArrowIv!!.setImageDrawable(
                ContextCompat.getDrawable(this@TaskDetailActivity,R.drawable.icon_uparrow)
            )
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        arrowIcon!!.setOnClickListener {
            guidancePopup!!.showAtLocation(mapLayout, Gravity.BOTTOM, 0, 0)
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 0.3f
            window.attributes = lp
        }

        // Shared submit handler. The checks run in order: the integrity box must be ticked,
        // enabled must be true (else checkPhotoRequirements explains what is missing), channel 3
        // submits at once, and any other channel first confirms a photo count summary.
        val listener = View.OnClickListener {
            val isAgree = findViewById<CheckBox>(R.id.trustCb).isChecked
            if (!isAgree){
                showToastOnUiThread("请勾选诚信守则")
                return@OnClickListener
            }
            if (!enabled){
                checkPhotoRequirements()
                return@OnClickListener
            }
            val model = getExcutingTaskModel()
            if (model.taskChannel == 3){
                submitTask()
                return@OnClickListener
            }
            var componentLabel = ""
            var content = ""
                if (mTaskModel.componentType == 1){
                    componentLabel = "电梯"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个电梯"
                } else if (mTaskModel.componentType == 7){
                    componentLabel = "地铁隧道"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }else if (mTaskModel.componentType == 6){
                    componentLabel = "地铁入口"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }else if (mTaskModel.componentType == 8){
                    componentLabel = "地铁走廊"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }else if (mTaskModel.componentType == 5){
                    componentLabel = "道闸门禁"
                    // A first item marked unfind but not done counts as zero. Example: one driver
                    // way marked unfind and not done with three pedestrian groups reads as 0 gates
                    // and 3 doors.
                    var driverCount = getExcutingTaskModel().driverWayList.size
                    var pedCount = getExcutingTaskModel().groupList.size
                    if (getExcutingTaskModel().driverWayList[0].isUnfind){
                        if (!getExcutingTaskModel().driverWayList[0].isDone){
                            driverCount = 0
                        }
                    }
                    if (getExcutingTaskModel().groupList[0].isUnfind){
                        if (!getExcutingTaskModel().groupList[0].isDone){
                            pedCount = 0
                        }
                    }
                    content = "您拍摄了${driverCount}个车辆道闸，${pedCount}个行人门禁"
                } else if (mTaskModel.componentType == 4){
                    componentLabel = "公交站"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }
            // The title resource is a format string filled with the component label.
            var title = String.format(resources.getText(R.string.submit_confirm_title).toString(), componentLabel)
            DialogUtil.showAlertDialog(
                this,
                title,
                "${content}",
                "确认提交",
                "取消",
                false,
                object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // enabled is read again at confirm time, so a state change while the
                        // dialog is open stops the submit.
                        if (!enabled){
                            return
                        }
                        submitTask()
                    }

                    override fun onCancel() {
                        // 用户取消操作
                    }
                }
            )
        }

        // The main button and the payment popup button share the same handler.
        submitTv!!.setOnClickListener(listener)
        hintText!!.setOnClickListener(listener)
        completeTv!!.setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(view: View) {
                // The type group is the default source of the option. Task types 5, 4 and 6-8 read
                // their own groups instead, so the ids matched below depend on the task type.
                var operation: Int = reportRadioGroup!!.checkedRadioButtonId

                if (getExcutingTaskModel().taskType == 5){
                    operation = channelGroup!!.checkedRadioButtonId
                } else if (getExcutingTaskModel().taskType == 4){
                    operation = busRadioGroup!!.checkedRadioButtonId
                } else if (getExcutingTaskModel().taskType in 6..8){
                    // the subway reasons sit in the group shown for the type
                    val subwayGroups = intArrayOf(R.id.subwayEntranceRg, R.id.subwayTunnelRg, R.id.subwayCorridorRg)
                    // Index taskType - 6 picks the entrance, tunnel or corridor group for types 6,
                    // 7 and 8.
                    operation = reportLayout!!.findViewById<RadioGroup>(subwayGroups[getExcutingTaskModel().taskType - 6]).checkedRadioButtonId
                }
                Log.d("CheckId",operation.toString())

                // The values box is checked before the reason; a group with nothing checked yields
                // -1.
                if (!confirmCheck!!.isChecked){
                    showToastOnUiThread("必须勾选价值观才能提交")
                    return
                }
                if (operation == -1){
                    showToastOnUiThread("请选择报错信息")
                    return
                }
                var text = ""

                // Reason codes start at 1 and are chosen from the checked id by componentType; an
                // id not listed for the type leaves 1. Example: type 1 with report_other checked
                // gives code 7 and takes the typed text.
                var token = 1

                var componentType = mTaskModel.getComponentType()
                if (componentType == 1){
                    if (operation == R.id.report_nobuilding_unit){
                        token = 1
                    } else if (operation == R.id.report_noelevator){
                        token = 4
                    }else if (operation == R.id.report_ele_noadv){
                        token = 16
                    } else if (operation == R.id.report_other){
                        text = reportEdit!!.text.toString()
                        token = 7
                    }
                } else if (componentType == 7){
                    if (operation == R.id.subwayTunnelNoAdv){
                        token = 21
                    }
                } else if (componentType == 8){
                    if (operation == R.id.subwayCorridorNoAdv){
                        token = 23
                    }
                } else if (componentType == 6){
                    if (operation == R.id.subwayEntranceNoExit){
                        token = 18
                    }else if (operation == R.id.subwayEntranceNotExist){
                        token = 19
                    }
                } else if (componentType == 5){
                    if (operation == R.id.report_no_dri){
                        token = 8
                    }else if (operation == R.id.report_nodri){
                        token = 10
                    } else if (operation == R.id.report_dri_noadv){
                        token = 17
                    }else if (operation == R.id.report_dri_other){
                        text = reportEdit!!.text.toString()
                        token = 12
                    }
                } else if (componentType == 4){
                    if (operation == R.id.report_no_busstop){
                        token = 13
                    }else if (operation == R.id.report_bus_noadver){
                        token = 14
                    }else if (operation == R.id.report_bus_other){
                        text = reportEdit!!.text.toString()
                        token = 15
                    }
                }

                // The codes set from an other option (7, 12 and 15) need typed text; an empty edit
                // stops the report with a toast.
                if (token == 7 || token == 12 || token == 15 || token == 20 || token == 22 || token == 24){
                    if (text.length == 0){
                        showToastOnUiThread("请输入报错信息")
                        return
                    }
                }
                // This fixed text opens SettingActivity and sends no report.
                if (text == "开启示例黑科技"){
                    startActivity(Intent(this@TaskDetailActivity,SettingActivity::class.java))
                    return
                }

                var model = mTaskModel
                // Every report field is sent as a string; collectChannel is fixed at 0.
                val request = HashMap<String, String>()
                request["taskDetailId"] = "${model.getTaskDetailID()}"
                request["componentRelativeId"] = "${model.getComponentRelativeID()}"
                request["componentType"] = "${model.getComponentType()}"
                request["exceptionMsg"] = text
                request["exceptionCode"] = "${token}"
                request["collectChannel"] = "0"
                request["taskSourceChannel"] = model.getTaskSourceChannelCode()
                request["cityId"] = model.getCityId()
                request["districtId"] = model.getTownId()
                request["compoundAddress"] = model.getComponentAddr()
                request["compoundBuild"] = model.getComponentBuilding()
                request["compoundUnit"] = model.getComponentUnit()
                request["compoundName"] = model.getComponentName()
                request["superPointType"] = "${model.getComponentType()}"
                request["taskChannelCode"] = "${model.getTaskChannelCode()}"
                request["incorrectTaskPerAmount"] = "${model.getIncorrectTaskPerAmount()}"
                val loc = getCurrentLocation()
                // Position as JSON, or 0, 0 when none is known, unlike the -99 fallback used by
                // submitTask.
                request["shootBaiduGps"] = if (loc != null) JSONObject.toJSONString(
                    GeoPoint(
                        loc.latitude,
                        loc.longitude
                    )
                ) else JSONObject.toJSONString(
                    GeoPoint(0.0, 0.0)
                )
                request["aid"] = model.getAid()

                apiClient!!.post(
                    "/mediamap/v1.0/error/compound",
                    request,
                    object : ResponseCallback(this@TaskDetailActivity) {
                        // A centred custom toast shows, then the popup closes and the screen
                        // finishes.
                        override fun onSuccess(responseData: String) {

                            val toast = Toast(this@TaskDetailActivity)
                            val view = LayoutInflater.from(this@TaskDetailActivity)
                                .inflate(R.layout.toast_submit_ok, null)
                            toast.setView(view)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                            subPopup!!.dismiss()
                            finish()
                            return
                        }

                        override fun onError(message: String) {
                            showToastOnUiThread("${message}")
                            return

                        }

                        override fun onFailure(t: String) {
                            showToastOnUiThread("提交日志失败请稍后重试")
                            return
                        }
                    })
            }
        })

        finishText!!.setOnClickListener { openPhotoStandard(false) }

        // Each navigation link passes the component's stored coordinates, which the openers treat
        // as WGS84.
        bmapTv!!.setOnClickListener {
                openBaiduMap(
                    GeoPoint(mTaskModel.getComponentGPSLat(), mTaskModel.getComponentGPSLng())
                )

        }
        gmapTv!!.setOnClickListener {
            openAmapNavigation(
                GeoPoint(mTaskModel.getComponentGPSLat(), mTaskModel.getComponentGPSLng())
            )
        }
        tmapTv!!.setOnClickListener {
            openTencentNavigation(
                GeoPoint(mTaskModel.getComponentGPSLat(), mTaskModel.getComponentGPSLng())
            )
        }
        // Opens the count picker. With selectedIndex 5 it works on driver ways and clears the
        // first one's unfind flag; otherwise it works on groups.
        doorLayout!!.setOnClickListener {
            if (selectedIndex == 5) {
                taskIndex = getExcutingTaskModel().driverWayList.size
                getExcutingTaskModel().driverWayList[0].isUnfind = false
                taskMode = 1

            } else {
                taskIndex = getExcutingTaskModel().groupList.size
                taskMode = 0
            }
            showNumberPopup()

        }
        // The second selector works on groups of type 2 in mode 2 and clears the first group's
        // unfind flag before the picker opens.
        envLayout!!.setOnClickListener {
            getExcutingTaskModel().groupList[0].isUnfind = false
            taskMode = 2
            showNumberPopup()
        }
        // 加号按钮监听器
        addDriverIv!!.setOnClickListener {
            // Adds one item to the list the first selector works on and shows the new size;
            // childAdapter is refreshed in both branches.
            if (selectedIndex == 5) {
                getExcutingTaskModel().addDriverWayTaskGroup()
                childAdapter!!.notifyDataSetChanged()
                taskIndex = getExcutingTaskModel().driverWayList.size

            } else {
                getExcutingTaskModel().addTaskGroup(1)
                childAdapter!!.notifyDataSetChanged()
                taskIndex = getExcutingTaskModel().groupList.size
            }
            countText!!.text = taskIndex.toString()
            updateButtons()
        }
        // 减号按钮监听器
        mainDeleteIv!!.setOnClickListener {
            // Removes one item the same way; removeTaskGroup takes no type argument.
            if (selectedIndex == 5) {
                getExcutingTaskModel().removeDriverTaskGroup()
                childAdapter!!.notifyDataSetChanged()
                taskIndex = getExcutingTaskModel().driverWayList.size

            } else {
                getExcutingTaskModel().removeTaskGroup()
                childAdapter!!.notifyDataSetChanged()
                taskIndex = getExcutingTaskModel().groupList.size
            }
            countText!!.text = taskIndex.toString()
            updateButtons()

        }



        // Second list: adds a type 2 group, refreshes groupAdapter and shows the new size.
        addGroupIv!!.setOnClickListener {
            getExcutingTaskModel().addTaskGroup(2)
            groupAdapter!!.notifyDataSetChanged()
            currentBatch = getExcutingTaskModel().groupList.size
            amountText!!.text = currentBatch.toString()
            updateButtons()

        }
        bottomIcon!!.setOnClickListener {
            getExcutingTaskModel().removeTaskGroup()
            groupAdapter!!.notifyDataSetChanged()
            currentBatch = getExcutingTaskModel().groupList.size
            amountText!!.text = currentBatch.toString()
            updateButtons()
        }
        // Applies the wheel choice. The wheel lists 1 to max, and the loop adds itemPos - 1 items,
        // so a list that held one item ends with itemPos. Example: picking 3 runs the loop for 1
        // and 2 and adds two groups. The selector row is then swapped for the count row and the
        // list.
        countSelectTv!!.setOnClickListener {
            val itemPos = amountWheel!!.selectedItemData as Int

            if (taskMode == 0){
                driverLayout!!.visibility = View.VISIBLE
                groupLayout!!.visibility = View.GONE
                childRecyclerView!!.visibility = View.VISIBLE
                for (m in 1 until itemPos){
                    getExcutingTaskModel().addTaskGroup(1)
                }
                childAdapter!!.notifyDataSetChanged()
                countText!!.text = "$itemPos"

            } else if (taskMode == 1){
                driverLayout!!.visibility = View.VISIBLE
                groupLayout!!.visibility = View.GONE
                childRecyclerView!!.visibility = View.VISIBLE
                for (m in 1 until itemPos){
                    getExcutingTaskModel().addDriverWayTaskGroup()
                }
                childAdapter!!.notifyDataSetChanged()
                countText!!.text = "$itemPos"

            } else if (taskMode == 2){
                childLayout!!.visibility = View.VISIBLE
                envLayout!!.visibility = View.GONE
                groupRecyclerView!!.visibility = View.VISIBLE
                for (m in 1 until itemPos){
                    getExcutingTaskModel().addTaskGroup(2)
                }
                groupAdapter!!.notifyDataSetChanged()
                amountText!!.text = "$itemPos"
            }
            updateButtons()
            numPopup!!.dismiss()
        }
        channelInfoLayout!!.setOnClickListener { openAmountLimitPage() }
        // Starts the required recording once the notice has been read.
        takeVideoConfirmTv!!.setOnClickListener {
            if (!agreeCheck!!.isChecked) {
                showToastOnUiThread("请阅读拍摄说明")
                return@setOnClickListener
            }

            // 打开系统摄像头录像
            val photoFile = currentFile
            // The previous recording, if any, is removed before a new one starts.
            if (photoFile != null) {
                try {
                    photoFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // New target in the app's external files directory, named after the current time.
            currentFile = File(getExternalFilesDir(""), "${System.currentTimeMillis()}.mp4")
            currentFilePath = currentFile!!.getPath()
            val cameraUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(
                    this@TaskDetailActivity,
                    this@TaskDetailActivity.getPackageName().toString() + ".fileProvider",
                    currentFile!!
                )
            } else {
                Uri.fromFile(currentFile)
            }
            // Reports the device to the trigger endpoint; every callback ignores the result, and
            // the camera starts without waiting for it.
            val triggerRequest = HashMap<String, String>()
            triggerRequest["channelCode"] = "JN"
            triggerRequest["os"] = "ANDROID"
            triggerRequest["brandCode"] = android.os.Build.BRAND + ""
            triggerRequest["machinceType"] = android.os.Build.MODEL + ""
            triggerRequest["osVersion"] = android.os.Build.VERSION.RELEASE + ""
            apiClient!!.post(
                "/momediamap/trigger/photography/collection",
                triggerRequest,
                object : ResponseCallback(this) {
                    override fun onSuccess(responseData: String) {
                        return
                    }

                    override fun onError(message: String) {
                        return
                    }

                    override fun onFailure(t: String) {
                        return

                    }
                })

            Log.d("VideoUri", cameraUri.path)
            val cameraIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // Quality 1 asks for high quality and the limit is 240 seconds; onActivityResult
            // rejects clips shorter than 30 seconds.
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,240)
            // The recording result arrives in onActivityResult under currentRequestCode, with
            // the video written to the Uri passed as EXTRA_OUTPUT.
            this.startActivityForResult(cameraIntent, currentRequestCode)
        }

    }

    //更新Button显示状态
    private fun updateButtons() {
        // Decides enabled and draws both submit buttons to match. updateUnfindState runs first so
        // its unfind flags count in the checks below.
        updateUnfindState()

        // Channel 3: every group, and for type 5 every driver way, must be done or unfind, and at
        // least one must be done. Example: a done group and an unfind group enable; a single
        // unfind group leaves isTips false and disables. For type 4 the main photo alone then
        // decides.
        if (mExcutingTaskModel.taskChannel == 3) {
            enabled = true

            var isTips = false

            for (model in mExcutingTaskModel.groupList) {
                if (model.isDone) {
                    isTips = true
                }

                if (!(model.isDone || model.isUnfind)) {
                    enabled = false
                    break
                }
            }

            if (enabled && mExcutingTaskModel.taskType == 5) {
                for (model in mExcutingTaskModel.driverWayList) {
                    if (!isTips) {
                        isTips = model.isDone
                    }

                    if (!(model.isDone || model.isUnfind)) {
                        enabled = false
                        break
                    }
                }
            }

            if (enabled) {
                if (!isTips) {
                    enabled = false
                }
                if (mExcutingTaskModel.taskType == 4) {
                    enabled = mExcutingTaskModel.isMainDone
                }
            }
        } else if (mExcutingTaskModel.taskType == 5) {
            // Type 5 on other channels starts disabled and must pass groups, then driver ways,
            // then the main photo.
            enabled = false

            val unfind = mExcutingTaskModel.groupList[0].isUnfind

            if (mExcutingTaskModel.taskChannel == 2) {
                // isAllDone ends true only if the loop meets no undone group; an empty list leaves
                // it false.
                var isAllDone = false
                for (model in mExcutingTaskModel.groupList) {
                    isAllDone = model.isDone
                    if (!isAllDone) {
                        break
                    }
                }

                if (isAllDone || unfind) {
                    val driverunfind = mExcutingTaskModel.driverWayList[0].isUnfind

                    var isDriverDone = false

                    for (model in mExcutingTaskModel.driverWayList) {
                        isDriverDone = model.isDone
                        if (!isDriverDone) {
                            break
                        }
                    }


                    if (isDriverDone || driverunfind) {


                        val isDone = mExcutingTaskModel.isMainDone
                        val isMainUnFind =
                            if (mExcutingTaskModel.mainTaskList.size > 0) mExcutingTaskModel.mainTaskList[0].isCantFind else false
                        // The main step passes when the main list is done or its first item is
                        // marked cannot-find.
                        if (isMainUnFind || isDone) {
                            enabled = true
                        }
                    }
                }

            } else {
                // Other channels check the same three steps but add the visibility escapes
                // described below.
                var isAllDone = false
                for (model in mExcutingTaskModel.groupList) {
                    isAllDone = model.isDone
                    if (!isAllDone) {
                        break
                    }
                }

                if (driverLayout!!.visibility == View.VISIBLE) {
                    if (childLayout!!.visibility == View.VISIBLE) {
                        enabled = false
                    }
                }

                // group未全部完成且未标记找不到时，只有childLayout可见才继续判断
                if (isAllDone || unfind || childLayout!!.visibility == View.VISIBLE) {
                    val driverunfind = mExcutingTaskModel.driverWayList[0].isUnfind

                    var isDriverDone = false

                    for (model in mExcutingTaskModel.driverWayList) {
                        isDriverDone = model.isDone
                        if (!isDriverDone) {
                            break
                        }
                    }

                    // driverWay未全部完成且未标记找不到时，只有driverLayout可见才继续判断
                    if (isDriverDone || driverunfind || driverLayout!!.visibility == View.VISIBLE) {


                        val isDone = mExcutingTaskModel.isMainDone
                        val isMainUnFind =
                            if (mExcutingTaskModel.mainTaskList.size > 0) mExcutingTaskModel.mainTaskList[0].isCantFind else false
                        if (isMainUnFind || isDone) {
                            enabled = true
                        }
                    }
                }
            }


        } else {
            // Other types start enabled; an empty groupList leaves it true, so the main check
            // alone decides.
            enabled = true

            if (mExcutingTaskModel.taskType == 4) {
                for (model in mExcutingTaskModel.groupList) {
                    // Type 4 needs a front or a back photo in each group, not both. Example: one
                    // group with only a front and one with neither disables.
                    enabled = (model.childList[1].bitmap != null) || (model.childList[0].bitmap != null)
                    if (!enabled) {
                        break
                    }
                }
            } else {
                for (model in mExcutingTaskModel.groupList) {
                    enabled = model.isDone
                    if (!enabled) {
                        break
                    }
                }
            }

            if (enabled) {
                enabled = mExcutingTaskModel.isMainDone
            }
        }

        // Only the look changes here; the click handler reads enabled itself.
        if (enabled) {
            submitTv!!.background = ContextCompat.getDrawable(this, R.drawable.enable_btn)
            hintText!!.background =
                ContextCompat.getDrawable(this, R.drawable.enable_btn)
        } else {
            submitTv!!.background = ContextCompat.getDrawable(this, R.drawable.disable_btn)
            hintText!!.background =
                ContextCompat.getDrawable(this, R.drawable.disable_btn)
        }
    }


    /**
     * Starts or stops Wi-Fi sampling. The task runs on the timer's own thread, at once and then
     * every 10 seconds, adding the current wifiInfoList; when six entries are held the oldest is
     * removed first, so at most six remain. A second call cancels the timer.
     */
    private fun toggleTimer() {
        if (timer == null) {
            //开始收集数据
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    if (wifiInfoLists.size >= 6) {
                        wifiInfoLists.removeAt(0)
                    }
                    wifiInfoLists.add(wifiInfoList)
                }
            }, 0, 10000)

        } else if (timer != null) {
            //关闭收集数据
            timer!!.cancel()
            timer = null
        }
    }

    // Copies the task's data and the device's info into the upload model;
    // empty building, unit and name are sent as "-99", an empty channel as "0".
    private fun fillUploadModel() {

        // taskID becomes the batch id and componentRelativeID the super point id; the area names
        // and ids are copied as they are.
        taskUploadModel.taskBatchId = taskModel.taskID
        taskUploadModel.taskDetailId = taskModel.getTaskDetailID()
        taskUploadModel.superPointId = taskModel.getComponentRelativeID()
        taskUploadModel.superPointType = taskModel.getComponentType()
        taskUploadModel.taskChannelCode = "" + taskModel.getTaskChannelCode()
        taskUploadModel.aid = taskModel.getAid()
        taskUploadModel.provinceName = taskModel.getProvinceName()
        taskUploadModel.cityName = taskModel.getCityName()
        taskUploadModel.districtName = taskModel.getTownName()
        taskUploadModel.districtId = taskModel.getTownId()
        taskUploadModel.cityId = taskModel.getCityId()
        taskUploadModel.provinceId = taskModel.getProvinceId()
        taskUploadModel.compoundAddress = taskModel.getComponentAddr()

        if (taskModel.getComponentBuilding() != null && taskModel.getComponentBuilding().length != 0) {
            taskUploadModel.compoundBuild = taskModel.getComponentBuilding()
        } else {
            taskUploadModel.compoundBuild = "-99"
        }

        if (taskModel.getComponentUnit() != null && taskModel.getComponentUnit().length != 0) {
            taskUploadModel.compoundUnit = taskModel.getComponentUnit()
        } else {
            taskUploadModel.compoundUnit = "-99"
        }

        if (taskModel.getComponentName() != null && taskModel.getComponentName().length != 0) {
            taskUploadModel.compoundName = taskModel.getComponentName()
        } else {
            taskUploadModel.compoundName = "-99"
        }

        val lat = taskModel.getComponentGPSLat()
        val lng = taskModel.getComponentGPSLng()
        // The component position is converted by GpsConverter before it is sent.
        taskUploadModel.compoundBaiduGps = GpsConverter.toBaiduGps(GeoPoint(lat, lng))

        val collectChannel = taskModel.getCollectChannel()
        taskUploadModel.collectChannel = if (collectChannel == null || collectChannel.length == 0) {
            "0"
        } else {
            collectChannel
        }
        // Falls back to the device MAC getter when the interface lookup returns an empty string.
        var macAddress: String? = getMacAddressByInterface(applicationContext)
        if (macAddress == "") {
            macAddress = getDeviceMacAddress(applicationContext)
        }
        taskUploadModel.mobileMac = macAddress
        Log.d("MAC", taskUploadModel.mobileMac)

        try {
            taskUploadModel.mobileOSVersion = Build.VERSION.RELEASE
            var mTelephonyMgr: TelephonyManager? = null
            mTelephonyMgr = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Device id, brand and OS are filled only with READ_PHONE_STATE granted; a null device
            // id falls back to ANDROID_ID. Any exception is printed and leaves these fields unset.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                var deviceId: String? = null
                deviceId = mTelephonyMgr.deviceId
                if (deviceId == null) {
                    deviceId = Settings.Secure.getString(
                        applicationContext.getContentResolver(),
                        Settings.Secure.ANDROID_ID
                    )
                }

                taskUploadModel.deviceId = deviceId
                taskUploadModel.mobileBand = Build.BRAND + ""
                taskUploadModel.mobileOS = "Android"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Author id is read from preferences under ERP_ID.
        taskUploadModel.authorId = PrefsHelper.getString(this, "ERP_ID", "")
        taskUploadModel.photoGroupId = taskModel.getGroupIds()
        taskUploadModel.isMustVideo = taskModel.getIsNeedFilm()


    }

    
    /**
     * Lays out the screen by taskType, then applies channel rules on top, so these later settings
     * win over the per-type ones.
     */
    private fun updateVisibility() {

        if (excutingTaskModel == null) return
        val taskType = excutingTaskModel!!.getTaskType()
        when (taskType) {
            1 -> setupPhotoLayout()
            4 -> updateTaskViews()
            5 -> setupStreetLayout()
            // Types 6 to 8 share one method that switches on the type.
            6, 7, 8 -> updateByTaskType(taskType)
        }

        val taskChannelCode = taskModel.getTaskChannelCode()
        if (taskChannelCode == 2 || taskChannelCode == 4 || taskChannelCode == 5) {
            firstTipView!!.visibility = View.GONE
            photo2Tv!!.visibility = View.GONE
        } else {
            childRecyclerView!!.visibility = View.VISIBLE
        }

        // Channels 4 and 5 hide the shoot rows when getIsNeedShoot is 0; a bus stop task with
        // isNeedShoot 1 or isBeyondSight 1 gets its shoot row back.
        if (taskChannelCode == 4 || taskChannelCode == 5) {
            if (taskModel.getIsNeedShoot() == 0) {
                shootLayout!!.visibility = View.GONE
                bottomLayout!!.visibility = View.GONE
                if (taskModel.isNeedShoot() == 1 || taskModel.getIsBeyondSight() == 1) {
                    if (taskModel.componentType == 4) {
                        shootLayout!!.visibility = View.VISIBLE

                        if (taskModel.isNeedShoot() == 0) {
                            shootLayout!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }

    }

    // Channels 2, 4 and 5 show the photo hints and the "cannot find" dialogs; other channels hide the extra layouts.
    private fun setupPhotoLayout() {
        if (mTaskModel.taskChannelCode == 2 || mTaskModel.taskChannelCode == 4 || mTaskModel.taskChannelCode == 5) {
            photoHintView!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_take_photo))
            val titleTextView = findViewById<TextView>(R.id.mainTitleTv)
            titleTextView!!.text = resources.getText(R.string.building_picture)
            thirdTipView!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_ele_photo))
            cannotFindTv1!!.visibility = View.GONE
            cannotFindTv2!!.visibility = View.GONE
            cannotFindTv3!!.visibility = View.GONE
            busLayout!!.visibility = View.GONE
            envLayout!!.visibility = View.GONE
            cannotFindTv1!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此单元", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        rootLayout!!.visibility = View.VISIBLE
                        // Confirm marks every main task and cancel clears every one, so each
                        // answer overwrites the state of all main tasks.
                        for (model in mExcutingTaskModel.mainTaskList) {
                            model.setCantFind(true)
                        }
                    }

                    override fun onCancel() {
                        for (model in mExcutingTaskModel.mainTaskList) {
                            model.setCantFind(false)
                        }
                    }
                })
            }
            // Marks the first elevator group unfind and redraws the list; the cancel button
            // changes nothing.
            cannotFindTv2!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此电梯", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        val groupModel = mExcutingTaskModel.groupList[0]
                        groupModel.setUnfind(true)
                        childAdapter!!.notifyDataSetChanged()
                    }

                    override fun onCancel() {
                    }
                })
            }
        } else {
            channelInfoLayout!!.visibility = View.GONE
            busLayout!!.visibility = View.GONE
            doorLayout!!.visibility = View.GONE
            envLayout!!.visibility = View.GONE
            cannotFindTv1!!.visibility = View.GONE
        }

        // Channels 4 and 5 show the building and shoot rows when a main shot is needed.
        if (mTaskModel.taskChannelCode == 5 || mTaskModel.taskChannelCode == 4) {
            if (mTaskModel.isNeedShoot() == 1) {
                bottomLayout!!.visibility = View.VISIBLE
                shootLayout!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lays out type 5. Channels 2, 4 and 5 show both count selectors, their intros and the street
     * cannot-find link, while the door link stays hidden. Other channels hide the selectors and
     * shoot rows and show the second list at once.
     */
    private fun setupStreetLayout() {
        val titleTextView = findViewById<TextView>(R.id.mainTitleTv)
        titleTextView!!.text = "街道号"
        if (mTaskModel.taskChannelCode == 2 || mTaskModel.taskChannelCode == 4 || mTaskModel.taskChannelCode == 5) {
            cannotFindTv1!!.visibility = View.VISIBLE
            channelInfoLayout!!.visibility = View.VISIBLE
            busLayout!!.visibility = View.VISIBLE
            doorLayout!!.visibility = View.VISIBLE
            envLayout!!.visibility = View.VISIBLE
            cannotFindTv1!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此街道", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // Marks only the first main task cannot-find, which is the item
                        // updateButtons reads.
                        val model = mExcutingTaskModel.mainTaskList[0]
                        model.setCantFind(true)
                        rootLayout!!.visibility = View.VISIBLE
                    }

                    override fun onCancel() {
                    }
                })
            }
            cannotFindTv2!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此道闸", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        val groupModel = mExcutingTaskModel.driverWayList[0]
                        groupModel.setUnfind(true)
                        childAdapter!!.notifyDataSetChanged()
                    }

                    override fun onCancel() {
                    }
                })
            }
            cannotFindTv3!!.visibility = View.GONE
            cannotFindTv3!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此门禁", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // The door dialog marks groupList but refreshes childAdapter, as the
                        // other two dialogs do.
                        val groupModel = mExcutingTaskModel.groupList[0]
                        groupModel.setUnfind(true)
                        childAdapter!!.notifyDataSetChanged()
                    }

                    override fun onCancel() {
                    }
                })
            }
        } else {
            channelInfoLayout!!.visibility = View.GONE
            busLayout!!.visibility = View.GONE
            doorLayout!!.visibility = View.GONE
            envLayout!!.visibility = View.GONE
            bottomLayout!!.visibility = View.GONE
            shootLayout!!.visibility = View.GONE
            bottomLayout!!.visibility = View.GONE
            shootLayout!!.visibility = View.GONE
            groupRecyclerView!!.visibility = View.VISIBLE
        }

        // The hint texts are set for every channel.
        photoHintView!!.text = resources.getString(R.string.street_no)
        thirdTipView!!.text = resources.getString(R.string.car_road_gate)
    }

    /**
     * Lays out type 4. The env photo row of the payment popup is hidden when isBeyondSight is 0
     * and the station rows when isNeedShoot is 0; the shoot row shows when either flag is 1.
     */
    private fun updateTaskViews() {
        if (mTaskModel.taskChannelCode != 2
            && mTaskModel.taskChannelCode != 4
            && mTaskModel.taskChannelCode != 5
            ) {
            //其他渠道
            channelInfoLayout!!.visibility = View.GONE
            busLayout!!.visibility = View.GONE
            doorLayout!!.visibility = View.GONE
            envLayout!!.visibility = View.GONE
            cannotFindTv1!!.visibility = View.GONE
            photoHintView!!.text = Tools.formatText(this, "${resources.getText(R.string.need_take_photo)}")
            (findViewById<View>(R.id.mainTitleTv) as TextView).setText(resources.getText(R.string.task_busstop))
        }
        else {
            //渠道 2、4、5
            photoHintView!!.text = Tools.formatText(this, "${resources.getText(R.string.need_take_photo)}")
            (findViewById<View>(R.id.mainTitleTv) as TextView).setText(resources.getText(R.string.task_busstop))
            thirdTipView!!.text = Tools.formatText(this, "${resources.getText(R.string.need_bus_photo)}")
            cannotFindTv1!!.visibility = View.GONE
            cannotFindTv2!!.visibility = View.GONE
            cannotFindTv3!!.visibility = View.GONE

            busLayout!!.visibility = View.GONE
            envLayout!!.visibility = View.GONE
            if (mTaskModel.isBeyondSight == 0) {
                val busstopEnvLayout: LinearLayout = paymentLayout!!.findViewById(R.id.busstopEnvLl)
                busstopEnvLayout.visibility = View.GONE
            }

            if (mTaskModel.isNeedShoot() == 1 || mTaskModel.isBeyondSight == 1) {
                shootLayout!!.visibility = View.VISIBLE
                if (mTaskModel.isNeedShoot() == 0 && mTaskModel.isBeyondSight == 0) {
                    shootLayout!!.visibility = View.GONE
                }
            }

            if (mTaskModel.isNeedShoot() == 0) {
                val busstopStationTv: TextView = paymentLayout!!.findViewById(R.id.busstopStationTv)
                busstopStationTv.visibility = View.GONE
                val busstopStationLayout: LinearLayout = paymentLayout!!.findViewById(R.id.busstopStationLl)
                busstopStationLayout.visibility = View.GONE
            }

        }

        // The env and shoot rules run again here for every channel, including those of the first
        // branch.
        if (mTaskModel.isBeyondSight == 0) {
            val busstopEnvLayout: LinearLayout = paymentLayout!!.findViewById(R.id.busstopEnvLl)
            busstopEnvLayout.visibility = View.GONE
        }
        if (mTaskModel.isNeedShoot() == 1 || mTaskModel.isBeyondSight == 1) {
            shootLayout!!.visibility = View.VISIBLE
            if (mTaskModel.isNeedShoot() == 0 && mTaskModel.isBeyondSight == 0) {
                shootLayout!!.visibility = View.GONE
            }
        }
    }

    /**
     * Recomputes the payment popup and the header price from the executing model. Channel 2 that
     * is not offline counts done groups times photos per group; other channels except 4 use a
     * plain photo count; channel 4 and offline tasks count photos per slot.
     */
    private fun updatePaymentViews() {
        mainInitPriceTv!!.text = "" + TaskPaymentUtil.getInitPrice()
        var total = 0
        // The payment rates behind these calls are set on TaskPaymentUtil in onCreate.
        if (taskModel!!.getTaskChannelCode() == 2 && !isOfflineChannel) {
            if (taskModel!!.getComponentType() == 1) {
                // 单元楼照片数量
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                // 电梯面数量
                var elevatorNum = 0
                for (elevatorModel in excutingTaskModel!!.getGroupList()) {
                    if (elevatorModel.isDone()) elevatorNum++
                }
                // Five photos per done elevator. Example: main done with 2 main tasks and 3 done
                // elevators gives 2 + 15 = 17.
                val elevatorTask = elevatorNum * 5
                total = mainTask + elevatorTask
                mainCountTv!!.text = String.format("单元楼照片%d张", mainNum)
                elevatorFrontCountTv!!.text = String.format("电梯外正面照片%d张", elevatorNum)
                elevatorBackCountTv!!.text = String.format("电梯内背面照片%d张", elevatorNum)
                elevatorLeftCountTv!!.text = String.format("电梯内左侧照片%d张", elevatorNum)
                elevatorRightCountTv!!.text = String.format("电梯内右侧照片%d张", elevatorNum)
                elevatorInnerFrontCountTv!!.text = String.format("电梯内正面照片%d张", elevatorNum)
                mainPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                elevatorFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorLeftPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorRightPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorInnerFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
            } else if (taskModel!!.componentType == 4) {
                var mainNum = 0
                var busstopEnvCount = 0
                var mainTask = 0

                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    busstopEnvCount = 1
                    mainTask += mainNum
                }

                // 广告位数量
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }

                // Two photos per done ad group; the stop sign and env rows show 1 once the main
                // photo is done.
                val adTask = adNum * 2
                total = mainTask + adTask

                busstopCountTv!!.text = String.format("公交站牌%d张", busstopEnvCount)
                val enviromentCountTv = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvCount)
                enviromentCountTv.text = String.format("公交站远景%d张", busstopEnvCount)

                adFrontCountTv!!.text = String.format("广告牌正面照片%d张", adNum)
                adBackCountTv!!.text = String.format("广告牌背面照片%d张", adNum)

                busstopPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(busstopEnvCount)

                val enviromentPirce = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvPrice)
                enviromentPirce.text = "" + TaskPaymentUtil.getItemPrice(busstopEnvCount)

                adFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
                adBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 5) {
                // 门口照牌数量
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (luduanZhengmianModel in excutingTaskModel!!.getGroupList()) {
                    if (luduanZhengmianModel.isDone()) adNum++
                }
                var luduanNum = 0
                for (chedaoqiangModel in excutingTaskModel!!.getDriverWayList()) {
                    if (chedaoqiangModel.isDone()) luduanNum++
                }
                // Two photos per done driver way and two per done pedestrian group, added to the
                // main count.
                val adTask = adNum * 2
                val luduanTask = luduanNum * 2
                total = adTask + mainTask + luduanTask
                gateStreetCountTv!!.text = String.format("门口街道号照片%d张", mainNum)
                driItem1CountTv!!.text = String.format("车辆道闸正面照片%d张", luduanNum)
                driItem2CountTv!!.text = String.format("车辆道闸背面照片%d张", luduanNum)
                driItem3CountTv!!.text = String.format("行人道闸正面照片%d张", adNum)
                driItem4CountTv!!.text = String.format("行人道闸背面照片%d张", adNum)
                gatePriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                driItem1PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(luduanNum)
                driItem2PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(luduanNum)
                driItem3PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
                driItem4PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 6) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                // One photo per done ad group for the subway types.
                val adTask = adNum * 1
                total = mainTask + adTask
                var entranceNumTv = paymentLayout!!.findViewById<TextView>(R.id.entranceNumTv)
                entranceNumTv.text = String.format("地铁入口照%d张", mainNum)
                var entranceAdvNumTv = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvNumTv)
                entranceAdvNumTv.text = String.format("广告位照%d张", adNum)
                var entrancePriceTv = paymentLayout!!.findViewById<TextView>(R.id.entrancePriceTv)
                entrancePriceTv.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var entrnceAdvTv = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvPriceTv)
                entrnceAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 7) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var tunnelNumTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelNumTv)
                tunnelNumTv.text = String.format("地铁隧道照%d张", mainNum)
                var tunnelAdvNumTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvNumTv)
                tunnelAdvNumTv.text = String.format("广告位照%d张", adNum)
                var tunnelPriceTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelPriceTv)
                tunnelPriceTv.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var tunnelAdvTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvPriceTv)
                tunnelAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 8) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var corridorNumTv = paymentLayout!!.findViewById<TextView>(R.id.corridorNumTv)
                corridorNumTv.text = String.format("走廊照%d张", mainNum)
                var corridorAdvNumTv = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvNumTv)
                corridorAdvNumTv.text = String.format("广告位照%d张", adNum)
                var corridorPriceTv = paymentLayout!!.findViewById<TextView>(R.id.corridorPriceTv)
                corridorPriceTv.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var corridorAdvTv = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvPriceTv)
                corridorAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            }
        } else {
            // Other channels except 4, when not offline: the price comes from the number of taken
            // photos, and the method returns before the final lines.
            if (taskModel!!.getTaskChannelCode() != 4 && !isOfflineChannel) {
                // 按已拍摄的照片张数计算
                var photoCount = 0
                if (excutingTaskModel!!.isMainDone()) {
                    if (taskModel!!.getComponentType() == 1) {
                        photoCount = excutingTaskModel!!.getMainTaskList().size + 0
                    } else if (taskModel!!.getComponentType() == 4) {
                        // Type 4 counts the main shot as one photo, whatever the main list size.
                        photoCount = 1
                    }
                }
                if (taskModel!!.getComponentType() == 1) {
                    // Only done groups add their photos, counted by bitmap.
                    for (groupModel in excutingTaskModel!!.getGroupList()) {
                        if (!groupModel.isDone()) continue
                        var takenNum = 0
                        for (model in groupModel.getChildList()) {
                            if (model.getBitmap() != null) takenNum++
                        }
                        photoCount += takenNum
                    }
                } else {
                    if (taskModel!!.getComponentType() == 4) {
                        photoCount = if (excutingTaskModel!!.isMainDone()) 1 else 0
                    }
                    for (groupModel in excutingTaskModel!!.getGroupList()) {
                        if (!groupModel.isDone()) continue
                        var takenNum = 0
                        for (model in groupModel.getChildList()) {
                            if (model.getBitmap() != null) takenNum++
                        }
                        photoCount += takenNum
                    }
                    for (groupModel in excutingTaskModel!!.getDriverWayList()) {
                        if (!groupModel.isDone()) continue
                        var takenNum = 0
                        for (model in groupModel.getChildList()) {
                            if (model.getBitmap() != null) takenNum++
                        }
                        photoCount += takenNum
                    }
                }
                currentPriceTv!!.text = "" + TaskPaymentUtil.getTotalPrice(photoCount)
                popupPrepaymentTv!!.text = "" + TaskPaymentUtil.getTotalPrice(photoCount)
                val componentType = taskModel!!.componentType
                // Subway types are priced with getItemPrice instead of getTotalPrice.
                if (componentType == 6 || componentType == 7 || componentType == 8) {
                    popupPrepaymentTv!!.text = "" + TaskPaymentUtil.getItemPrice(photoCount)
                    currentPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(photoCount)
                }
                return
            }
            // Channel 4 or offline: each slot index of childList is counted across groups, so a
            // partly shot group still adds its photos. Elevators use slots 0 to 4.
            if (taskModel!!.getComponentType() == 1) {
                // 单元楼照片数量
                var mainNum = 0
                var takenTotal = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    takenTotal += mainNum
                }
                mainCountTv!!.text = String.format("单元楼照片%d张", mainNum)

                var frontNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[0].getBitmap() != null) frontNum++
                }
                takenTotal += frontNum
                elevatorFrontCountTv!!.text = String.format("电梯外正面照片%d张", frontNum)
                elevatorFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(frontNum)

                var backNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[1].getBitmap() != null) backNum++
                }
                takenTotal += backNum
                elevatorBackCountTv!!.text = String.format("电梯内背面照片%d张", backNum)
                elevatorBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(backNum)

                var leftNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[2].getBitmap() != null) leftNum++
                }
                takenTotal += leftNum
                elevatorLeftCountTv!!.text = String.format("电梯内左侧照片%d张", leftNum)
                elevatorLeftPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(leftNum)

                var rightNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[3].getBitmap() != null) rightNum++
                }
                takenTotal += rightNum
                elevatorRightCountTv!!.text = String.format("电梯内右侧照片%d张", rightNum)
                elevatorRightPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(rightNum)

                var innerFrontNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[4].getBitmap() != null) innerFrontNum++
                }
                total = takenTotal + innerFrontNum
                elevatorInnerFrontCountTv!!.text = String.format("电梯内正面照片%d张", innerFrontNum)
                mainPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                elevatorInnerFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(innerFrontNum)
            } else if (taskModel!!.getComponentType() == 4) {
                var mainNum = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size + 0
                }
                var adFrontNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[0].getBitmap() != null) adFrontNum++
                }
                // Example: main done with 1 main task, and three groups with fronts on two and a
                // back on one, gives 1 + 2 + 1 = 4, with the stop and env rows at 1.
                val busstopEnvCount = if (excutingTaskModel!!.isMainDone()) 1 else 0
                val takenTotal = mainNum + adFrontNum

                busstopCountTv!!.text = String.format("公交站牌%d张", busstopEnvCount)
                adFrontCountTv!!.text = String.format("广告牌正面照片%d张", adFrontNum)
                adFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adFrontNum)

                var adBackNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[1].getBitmap() != null) adBackNum++
                }
                total = takenTotal + adBackNum
                adBackCountTv!!.text = String.format("广告牌背面照片%d张", adBackNum)
                busstopPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(busstopEnvCount)
                adBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adBackNum)

                val enviromentCountTv = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvCount)
                enviromentCountTv.text = String.format("公交站远景%d张", busstopEnvCount)
                val enviromentPirce = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvPrice)
                enviromentPirce.text = "" + TaskPaymentUtil.getItemPrice(busstopEnvCount)
            } else if (taskModel!!.getComponentType() == 5) {
                // 门口照牌数量
                var mainNum = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                }
                gateStreetCountTv!!.text = String.format("门口街道号照片%d张", mainNum)
                gatePriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)

                // Driver ways use slots 0 and 1 for front and back, and pedestrian groups below do
                // the same.
                var carFrontNum = 0
                for (chedaoqiangModel in excutingTaskModel!!.getDriverWayList()) {
                    if (chedaoqiangModel.getChildList()[0].getBitmap() != null) carFrontNum++
                }
                var takenTotal = mainNum + carFrontNum
                driItem1CountTv!!.text = String.format("车辆道闸正面照片%d张", carFrontNum)
                driItem1PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(carFrontNum)

                var carBackNum = 0
                for (chedaoqiangModel in excutingTaskModel!!.getDriverWayList()) {
                    if (chedaoqiangModel.getChildList()[1].getBitmap() != null) carBackNum++
                }
                takenTotal += carBackNum
                driItem2CountTv!!.text = String.format("车辆道闸背面照片%d张", carBackNum)
                driItem2PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(carBackNum)

                var walkerFrontNum = 0
                for (luduanZhengmianModel in excutingTaskModel!!.getGroupList()) {
                    if (luduanZhengmianModel.getChildList()[0].getBitmap() != null) walkerFrontNum++
                }
                takenTotal += walkerFrontNum
                driItem3CountTv!!.text = String.format("行人道闸正面照片%d张", walkerFrontNum)
                driItem3PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(walkerFrontNum)

                var walkerBackNum = 0
                for (luduanZhengmianModel in excutingTaskModel!!.getGroupList()) {
                    if (luduanZhengmianModel.getChildList()[1].getBitmap() != null) walkerBackNum++
                }
                total = takenTotal + walkerBackNum
                driItem4PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(walkerBackNum)
                driItem4CountTv!!.text = String.format("行人道闸背面照片%d张", walkerBackNum)
            } else if (taskModel!!.getComponentType() == 6) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var entranceNumTv = paymentLayout!!.findViewById<TextView>(R.id.entranceNumTv)
                entranceNumTv.text = String.format("地铁入口照%d张", mainNum)
                var entranceAdvNumTv = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvNumTv)
                entranceAdvNumTv.text = String.format("广告位照%d张", adNum)
                var entrancePriceTv = paymentLayout!!.findViewById<TextView>(R.id.entrancePriceTv)
                entrancePriceTv.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var entrnceAdvTv = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvPriceTv)
                entrnceAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 7) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var tunnelNumTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelNumTv)
                tunnelNumTv.text = String.format("地铁隧道照%d张", mainNum)
                var tunnelAdvNumTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvNumTv)
                tunnelAdvNumTv.text = String.format("广告位照%d张", adNum)
                var tunnelPriceTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelPriceTv)
                tunnelPriceTv.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var tunnelAdvTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvPriceTv)
                tunnelAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 8) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var corridorNumTv = paymentLayout!!.findViewById<TextView>(R.id.corridorNumTv)
                corridorNumTv.text = String.format("走廊照%d张", mainNum)
                var corridorAdvNumTv = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvNumTv)
                corridorAdvNumTv.text = String.format("广告位照%d张", adNum)
                var corridorPriceTv = paymentLayout!!.findViewById<TextView>(R.id.corridorPriceTv)
                corridorPriceTv.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var corridorAdvTv = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvPriceTv)
                corridorAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            }
        }
        // Header and popup prices from total; the subway types again use getItemPrice.
        currentPriceTv!!.text = "" + TaskPaymentUtil.getTotalPrice(total)
        popupPrepaymentTv!!.text = "" + TaskPaymentUtil.getTotalPrice(total)
        val componentType = taskModel!!.componentType
        if (componentType == 6 || componentType == 7 || componentType == 8) {
            popupPrepaymentTv!!.text = "" + TaskPaymentUtil.getItemPrice(total)
            currentPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(total)
        }
    }

    /**
     * Counts photos holding a bitmap in the main, driver way and group lists. With none the screen
     * closes; otherwise a dialog warns that leaving clears them. The dialog is not shown when the
     * activity is already finishing.
     */
    private fun confirmExit() {
        var currentExcuteModel = mExcutingTaskModel
        var count = 0
        for (model in currentExcuteModel.mainTaskList) {
            if (model.bitmap != null)
                count++

        }
        for (model in currentExcuteModel.driverWayList) {
            for (childModel in model.childList) {
                if (childModel.bitmap != null)
                    count++

            }
        }



        for (model in currentExcuteModel.groupList) {
            for (childModel in model.childList) {
                if (childModel.bitmap != null)
                    count++

            }
        }

        if (count == 0) {
            finish()
        } else {
            // 有照片，确认后退出
            val builder = AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("返回将清空所有照片是否继续")
            builder.setPositiveButton("确定") { dialogInterface, i ->
                finish()
            }
            builder.setNegativeButton("取消", null);
            if (!isFinishing) {
                builder.create().show();
            }
        }
    }

    /**
     * Fills the wheel with 1 to max, where max comes from getNumByTaskType with 100 in mode 2 and
     * 0 otherwise; a max below 1 leaves the wheel empty. The title follows the task type and, for
     * type 5, the mode.
     */
    private fun showNumberPopup() {
        val values = ArrayList<Int>()
        val excutingTaskModel = mExcutingTaskModel
        var max = 0;
        if (taskMode == 2) {
            max = excutingTaskModel.getNumByTaskType(100)
        } else {
            max = excutingTaskModel.getNumByTaskType(0)
        }
        var i = 1;
        while (i <= max) {
            values.add(i)
            i++
        }

        when (excutingTaskModel.getTaskType()) {
            1 ->
                numTitleTv!!.text = resources.getText(R.string.selectnum_building_title)
            4 ->
                numTitleTv!!.text = resources.getText(R.string.selectnum_bustop_title)
            5 ->
                if (taskMode == 2) {
                    numTitleTv!!.text = resources.getText(R.string.selectnum_pedestrain_title)
                } else {
                    numTitleTv!!.text = resources.getText(R.string.selectnum_driverway_title)
                }
            6 ->
                numTitleTv!!.text = resources.getText(R.string.selectnum_entrance_title)
            7 ->
                numTitleTv!!.text = resources.getText(R.string.selectnum_tunnel_title)
            8 ->
                numTitleTv!!.text = resources.getText(R.string.selectnum_corridor_title)
        }


        // Dims the window while the picker shows; the dismiss listener restores full alpha.
        val window = this@TaskDetailActivity.window
        val params = window.attributes
        params.alpha = 0.3f
        window.attributes = params
        amountWheel!!.setData(values)
        numPopup!!.showAtLocation(findViewById<TextView>(R.id.itemTitle), Gravity.CENTER, 0, 0)
        numPopup!!.setOnDismissListener {
            val window = this@TaskDetailActivity.window
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
        }
    }
    /**
     * Title and content resources are format strings filled with photographyPerAmount. onSubmitOk
     * shows this popup for tasks that must be filmed.
     */
    private fun showVideoPopup() {
        val title = resources.getText(R.string.video_pop_title)
        val titleFormat = String.format("$title", mTaskModel.getPhotographyPerAmount())
        popupTitleText!!.text = titleFormat
        val content = resources.getText(R.string.video_pop_content)
        val contentFormat = String.format("$content", mTaskModel.getPhotographyPerAmount())
        popupContentText!!.text = contentFormat
        val window = this@TaskDetailActivity.window
        val params = window.attributes
        params.alpha = 0.3f
        window.attributes = params
        videoPopup!!.showAtLocation(findViewById<TextView>(R.id.itemTitle), Gravity.CENTER, 0, 0)
        videoPopup!!.setOnDismissListener {
            val window = this@TaskDetailActivity.window
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
        }
    }

    // 按已保存的上传模型重新发起上传
    fun uploadAiTaskModel(uploadModel: AITaskUploadModel) {
        // isMainTask is passed as isCommit, so for a main photo the callback redraws the main
        // warning frames and otherwise the photo lists.
        val isMainTask = uploadModel.isMainTask
        val excutingModel = uploadModel.excutingModel
        val lastName = uploadModel.lastName
        val file = uploadModel.file
        val aiTaskModel = uploadModel.aiTaskModel
        uploadAiCheckFile(isMainTask, excutingModel, lastName, file, aiTaskModel, true)
    }

    /**
     * Copies task and device fields into the AI check request. The OS version here is SDK_INT,
     * while the commit header uses the release name.
     */
    fun fillTaskInfo(aiTaskModel:AITaskModel){
            aiTaskModel.setBuildNo(mTaskModel.componentBuilding)
            aiTaskModel.setUnitNo(mTaskModel.componentUnit)

            aiTaskModel.setAid(mTaskModel.aid)
            aiTaskModel.setTaskDetailId(mTaskModel.taskDetailID)
            aiTaskModel.setMobileBand(Build.BRAND.toString() + "")

            // 取不到网卡MAC时改用设备MAC
            var macAddressByInterface = getMacAddressByInterface(getApplicationContext())
            if (macAddressByInterface === "") {
                macAddressByInterface = getDeviceMacAddress(getApplicationContext())
            }
            aiTaskModel.setMobileMac(macAddressByInterface)

            aiTaskModel.setMobileOS("Android")
        aiTaskModel.setSuperPointId(mTaskModel.componentRelativeID)

        aiTaskModel.setMobileOSVersion(Build.VERSION.SDK_INT.toString() + "")

        // Step count from the first entry of stepValues.
        aiTaskModel.setStep(stepValues[0].toLong())
        aiTaskModel.setPhotoGroupId(mTaskModel.groupIds)
        aiTaskModel.setProvinceName(mTaskModel.provinceName)
        aiTaskModel.setCityName(mTaskModel.cityName)
        aiTaskModel.setCompoundName(mTaskModel.componentName)
        aiTaskModel.setSuperPointType(mTaskModel.componentType)
        aiTaskModel.setDistrictName(mTaskModel.townName)
    }

    /**
     * Sends one photo for the AI check as multipart: the file under pictureStreams and the filled
     * AITaskModel as attribute. The entry is stored in aiTaskModels before the request, so a
     * failed or rejected check stays pending for submitTask.
     */
    fun uploadAiCheckFile(
        isCommit: Boolean,
        excutingModel: ExcutingModel,
        lastName: String,
        file: File,
        aiTaskModel: AITaskModel,
        showToast: Boolean
    ) {
        val MEDIA_TYPE_IMAGE = MediaType.parse("File/*")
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
        // Keyed by the executing model, so a re-send replaces the older entry for the same photo.
        aiTaskModels[excutingModel] = aiTaskUploadModel

        apiClient!!.upload("/mediamap/v1.0/aiCheck", "pictureStreams", params, fileMap, object : ResponseCallback(this@TaskDetailActivity) {
            override fun onSuccess(message: String) {
                val jsonObject = JSON.parseObject(message)
                val resultCode = jsonObject.getInteger("resultCode")
                // A missing or non-zero resultCode rejects the photo with the server's
                // checkMessage and keeps it pending; zero passes it and clears the entry.
                if (resultCode == null || resultCode != 0)
                {
                    excutingModel.valiState = 1
                    excutingModel.checkMessage = jsonObject.getString("checkMessage")
                } else {
                    excutingModel.valiState = 2
                    excutingModel.checkMessage =  ""
                    if(aiTaskModels.containsKey(excutingModel)) aiTaskModels.remove(excutingModel)
                }
                updateValidityViews(isCommit)
                // Lets the photo screen, when an instance exists, redraw the check message.
                TaskPhotoActivity.instance?.refreshCheckMessage()
                // one pending upload fewer
                taskCount--
                if (taskCount == 0) {
                    // The last callback closes the dialog. With showToast and nothing pending the
                    // commit is started again; with entries left a toast asks for another upload.
                    progressDialog!!.dismiss()
                    if (showToast && aiTaskModels.values.isEmpty()) {
                        showToastOnUiThread("补传成功")
                        submitTask()
                    } else if (showToast && !aiTaskModels.values.isEmpty()) {
                        showToastOnUiThread("补传失败，请重新上传")
                    }
                }
            }

            override fun onFailure(detail: String) {
                // A failed request resets the state to 0 and keeps the entry pending.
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

    /**
     * Linear scan of the installed packages by name. On newer platform levels the list only holds
     * packages this app is allowed to see.
     */
    protected fun isPackageInstalled(packageName: String): Boolean {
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


    /**
     * Flags the photo whose fileName matches as lost, with valiState 1 so submitTask refuses it.
     * In each child list the search stops at its first match, so at most one photo per group is
     * flagged; the main list also stops at its first match. Both validity views then redraw.
     */
    fun markFileLost(fileName: String) {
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
        updateValidityViews(true)
        updateValidityViews(false)
    }

    /**
     * Handles the finished recording: checks its length, compresses it, then uploads it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Results for any request code other than the one held in currentRequestCode are ignored.
        if (resultCode == RESULT_OK && intent != null && requestCode == currentRequestCode) {
            val uri = intent!!.data
            Log.d("UriPath", uri!!.path!!)
            // Reads metadata from currentFilePath. A duration under 30000 ms rejects the clip, and
            // the return still runs the finally block; a metadata error is only logged and the
            // video is still compressed.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(currentFilePath)
                val duration =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                val height =
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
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
            // Taken before compression, so the logged total includes compression time; it is also
            // sent as fileShootTime.
            val sendTime = System.currentTimeMillis()
            // Output named taskDetailID_time.mp4 in the app's external files directory.
            compressedVideoPath =
                File(getExternalFilesDir(""), mTaskModel.taskDetailID.toString() + "_" + System.currentTimeMillis() + ".mp4").path
            val mVideoPath = compressedVideoPath
            VideoCompress.compressVideoLow(
                currentFilePath,
                mVideoPath,
                object : VideoCompress.CompressListener {
                    override fun onStart() {
                        progressDialog!!.setMessage("压缩视频中")
                        progressDialog!!.show()
                        VideoUtil.appendLog(
                            this@TaskDetailActivity,
                            "Start at: " + SimpleDateFormat("HH:mm:ss")
                                .toString() + "\n"
                        )
                    }

                    // Deletes the raw recording and the file at the returned URI's path, then
                    // builds and uploads the video request.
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
                        // The video position comes from bdLocation.
                        val location = bdLocation
                        val latitude = location.latitude
                        val longitude = location.longitude
                        videoModel.baiduGps = JSON.toJSONString(GeoPoint(latitude, longitude))
                        try {
                            videoModel.mobileOSVersion = Build.VERSION.RELEASE
                            val telephonyManager = applicationContext
                                .getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                            if (ContextCompat.checkSelfPermission(
                                    this@TaskDetailActivity,
                                    Manifest.permission.READ_PHONE_STATE
                                ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                var deviceId = telephonyManager.deviceId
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
                        val MEDIA_TYPE_VIDEO = MediaType.parse("File/*")
                        // Created on the first upload and reused afterwards.
                        if (uploadClient == null) uploadClient = ApiClient(this@TaskDetailActivity, 30L)
                        uploadClient!!.upload("/mediamap/v1.0/videoUpload", "videoStreams", params, fileMap, object : ResponseCallback(this@TaskDetailActivity) {
                            // Success deletes both files and closes the screen; failure and error
                            // delete them too but keep the screen open.
                            override fun onSuccess(message: String) {
                                val jsonObject = JSON.parseObject(message)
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

                    // Compression failed: the raw files are deleted and nothing is uploaded.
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

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * Builds state before views: the task model, the standard page check, the payment rates and
     * the executing model come first, because initViews and updatePaymentViews read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_taskdetail)

        taskModel=intent.getSerializableExtra("TaskModel") as POITaskModel
        Log.i("isOnlyAdv",""+taskModel.isOnlyAdv)
        instance = this

        val isHideTakePicture = PrefsHelper.boolKey(taskModel.componentType)

        val isHideTimeOut = PrefsHelper.longKey(taskModel.componentType)

        val hidePicture =  PrefsHelper.get(this, isHideTakePicture, false)

        val hideTime = PrefsHelper.get(this, isHideTimeOut, 0L)!!

        // 24*60*60*1000 is 86,400,000 ms; with no saved time hideTime is 0, so the first visit
        // opens the page unless it is hidden.
        val newDate = System.currentTimeMillis()

        // Show the photo standard again once a day unless the user hid it
        if(newDate-hideTime >24*60*60*1000){

            if(!hidePicture){
                openPhotoStandard(true)
            }
        }
        // Rates are set before the first payment fill inside initViews.
        TaskPaymentUtil.setTaskPerAmount(taskModel.taskPerAmount)
        TaskPaymentUtil.setMediaPerAmount(taskModel.mediaPerAmount)

        // A new executing model per launch; it replaces the companion's earlier one and is shared
        // through MediaTaskCache.
        excutingTaskModel = ExcutingTaskModel(taskModel)
        Log.i("xxx","xx model:${excutingTaskModel}")

        Log.i("ChannleCode",":${taskModel.taskChannelCode}")

        // Every branch ends with selectedIndex equal to componentType.
        if(taskModel.componentType == 1){
            selectedIndex = 1
        }else{
            if(taskModel.componentType == 4){
                selectedIndex = 4
            }else if(taskModel.componentType == 5){
                selectedIndex = 5
            }else{
                selectedIndex = taskModel.componentType
            }
        }


        if(taskModel.taskChannelCode==5){
            if(taskModel.isOnlyAdv == 1){
                isOfflineChannel = true;
            }
        }
        val media =  MediaTaskCache.getInstance()
        media.excutingTaskModel = excutingTaskModel
        // Set-up order matters: fillUploadModel needs taskModel, initViews binds the views,
        // updateVisibility and initListeners use them, and sampling starts last.
        requestAllPermissions()
        registerSensors()
        fillUploadModel()
        initViews()
        updateVisibility()
        initListeners()
        toggleTimer()
    }

    /**
     * Stops sampling, deletes every upload file left in the three lists, and asks the task list to
     * reload; an exception from that call is printed, not thrown.
     */
    override fun onDestroy() {
        if(timer!=null){
            timer?.cancel()
        }

        for(model in excutingTaskModel.mainTaskList){
            if(model.uploadFile!=null){
                model.uploadFile?.delete();
            }
        }
        for(model in excutingTaskModel.driverWayList){
            for(evidenceModel in model.childList){
                if(evidenceModel.uploadFile!=null){
                    evidenceModel.uploadFile?.delete();
                }
            }
        }
        for(model in excutingTaskModel.groupList){

            for (groupModel in model.childList){
                if(groupModel.uploadFile!=null){
                    groupModel.uploadFile?.delete();
                }
            }
        }

        try {
            TaskListActivity.instance.reloadTasks();
        }catch ( e :Exception ){
            e.printStackTrace();
        }

        super.onDestroy()
    }

    /**
     * Runs again after the photo screen: both lists and the payment are refreshed, the main
     * previews are loaded by Glide from the stored bitmaps, and the button state is recomputed.
     * The second preview row shows only when a second main task exists.
     */
    override fun onResume() {
        super.onResume()
        childAdapter!!.notifyDataSetChanged()
        groupAdapter!!.notifyDataSetChanged()

        updatePaymentViews()
        if(excutingTaskModel.mainTaskList.size>0){
            if(excutingTaskModel.mainTaskList[0].bitmap!=null){
                firstLayout!!.visibility = View.VISIBLE
                com.bumptech.glide.Glide.with(this)
                    .load(excutingTaskModel.mainTaskList[0].bitmap)
                    .into(backImage!!)
                actionText!!.text = "修改"
                if(excutingTaskModel.mainTaskList.size>1){
                    bottomLayout2!!.visibility = View.VISIBLE
                    if(excutingTaskModel.mainTaskList[1].bitmap!=null){
                        com.bumptech.glide.Glide.with(this)
                            .load(excutingTaskModel.mainTaskList[1].bitmap)
                            .into(helpImage!!)
                    }
                }
            }else if(excutingTaskModel.mainTaskList[0].isCantFind){
                // A main task marked cannot-find counts as handled and offers editing.
                actionText!!.text = "修改"
            }else{
                actionText!!.text = "未拍摄"
                firstLayout!!.visibility = View.GONE
                bottomLayout2!!.visibility = View.GONE
            }
        }
        updateButtons()
    }

    /**
     * The server accepted the commit: a task that must be filmed goes on to the video popup,
     * any other task closes with the success toast.
     */
    private fun onSubmitOk() {
        // The video popup keeps the screen open; the video upload finishes it.
        if (taskModel.isNeedFilm == 1) {
            showVideoPopup()
            return
        }
        finish()
        Toast.makeText(this@TaskDetailActivity, "提交成功", Toast.LENGTH_LONG).show()
    }
}
