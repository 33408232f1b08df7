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

class TaskDetailActivity : SensorActivity() {
    private val fileMap = HashMap<String, File>()
    private val taskFileMap = HashMap<String, TaskFileModel>()
    private var enabled = false
    private val taskUploadModel: TaskUploadModel = TaskUploadModel()
    private val wifiInfoLists = ArrayList<List<WifiInfoModel>>()
    private var taskComponent: TaskComponent? = null
    private var timer: Timer? = null
    private val batchStart = 1
    private var currentBatch = 1
    private val hashMapList = ArrayList<HashMap<String, Any>>()
    private val fileMapList = ArrayList<HashMap<String, File>>()
    private val bitmapCache = HashMap<String, Bitmap>()
    private var firstTipView: TextView? = null
    private var buildingTv: TextView? = null
    private var firstText: TextView? = null
    private var addressTv: TextView? = null
    private var codeText: TextView? = null
    private var busLayout: LinearLayout? = null
    private var channelInfoLayout: LinearLayout? = null
    private var childRecyclerView: RecyclerView? = null
    private var detailText: TextView? = null
    private var childAdapter: ChildTaskAdapter? = null
    private var arrowIcon: ImageView? = null
    private var amountPopupWindow: PopupWindow? = null
    private var paymentLayout: LinearLayout? = null
    private var amountLayout: LinearLayout? = null
    private var addressText: TextView? = null
    private var bottomIcon: ImageView? = null
    private var backImage: ImageView? = null
    private var distanceText: TextView? = null
    private var bottomLayout: LinearLayout? = null
    private var guidancePopup: PopupWindow? = null
    private var modeGroup: RadioGroup? = null
    private var channelGroup: RadioGroup? = null
    private var busRadioGroup: RadioGroup? = null
    private var inputEdit: EditText? = null
    private var bmapTv: TextView? = null
    private var shootLayout: LinearLayout? = null
    private var envLayout: LinearLayout? = null
    private var gmapTv: TextView? = null
    private var panoTv: TextView? = null
    private var popupContentText: TextView? = null
    private var popupTitleText: TextView? = null
    private var numTitleTv: TextView? = null
    private var cannotFindTv1: TextView? = null
    private var doorLayout: LinearLayout? = null
    /**
     * The methods below read this without a check, so it must be assigned first.
     */
    lateinit var mTaskModel: POITaskModel
    private var groupRecyclerView: RecyclerView? = null
    private var groupAdapter: ChildTaskAdapter? = null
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
    private var descText: TextView? = null
    private var hintText: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var videoPopup: PopupWindow? = null
    private var guidanceLayout: LinearLayout? = null
    private var takeVideoConfirmTv: TextView? = null
    private var photo2Tv: TextView? = null
    private var completeTv: TextView? = null
    private var isOfflineChannel: Boolean = false
    private var arrowIv: ImageView? = null
    private var mainDeleteIv: ImageView? = null
    private var addGroupIv: ImageView? = null
    private var addDriverIv: ImageView? = null
    private var cameraLl: LinearLayout? = null
    private var sectionLayout: LinearLayout? = null
    private var groupLayout: LinearLayout? = null
    private var busstopLayout: LinearLayout? = null
    private var driverLayout: LinearLayout? = null
    private var childLayout: LinearLayout? = null
    /**
     * These counts start at 1, matching a single group and a single driver way.
     */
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
    private val aiTaskModels: HashMap<ExcutingModel, AITaskUploadModel> = HashMap()
    private var checkBox: CheckBox? = null
    private var popupWindow: PopupWindow? = null
    private var agreeCheck: CheckBox? = null
    private var countTv: TextView? = null
    private var dateTv: TextView? = null
    private var photoHintView: TextView? = null
    private var currentFilePath: String? = null
    private var compressedVideoPath: String? = null
    private var isProcessing = false
    private var currentTaskComponent: TaskComponent? = null
    private var currentFile: File? = null

    companion object {
        /**
         * These are shared across the whole process. Reading one before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: TaskDetailActivity
        lateinit var mExcutingTaskModel: ExcutingTaskModel
        private const val cameraRequestCode3 = 10020
        private var currentRequestCode = 10088
        /**
         * This is 500 × 1024 = 512000 bytes.
         */
        private const val maxFileBytes = 500 * 1024
    }

    /**
     * 提示尚未完成的数量选择或拍摄项
     */
    private fun checkPhotoRequirements() {
        // Tasks on channel 3 get no prompt at all. Note that this reads taskChannel from the
        // executing model, not taskChannelCode from the task model.
        val isOffline = mExcutingTaskModel.taskChannel == 3
        if (isOffline) {
            return
        }

        // 按组件类型确定提示中的名称
        var itemName = ""
        val numberName: String
        // Any other component type leaves both names blank, so the prompts below carry no item
        // name.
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
        // The amount is still unchosen when the group list shows; for component type 5 that holds
        // only while the driver-way list also shows. Both layouts must be bound before this runs,
        // or the !! throws.
        if ((groupLayout!!.visibility == View.VISIBLE && driverLayout!!.visibility == View.VISIBLE) || (mTaskModel.componentType != 5 && groupLayout!!.visibility == View.VISIBLE)) {
            showToastOnUiThread("请选择" + itemName + "数量")
        } else if (!mExcutingTaskModel.isMainDone()) {
            // Bus stops (type 4) get the wording "must first shoot"; all other types get "must
            // shoot".
            showToastOnUiThread((if (mTaskModel.componentType == 4) "必须先拍摄" else "必须拍摄") + numberName)
        } else {
            showToastOnUiThread("有未完成拍摄的" + itemName + "，请完成拍摄或修改" + itemName + "的数量")
        }
    }

    private fun openAmountLimitPage() {
        val intent = Intent(this, WebBrowserActivity::class.java)
        intent.putExtra("TaskType", mTaskModel.componentType)
        intent.putExtra("Title", "拍摄数量标准")
        // The route is relative and ends with the component type, so type 4 opens
        // "/#/amount-limit/4".
        intent.putExtra("Url", "/#/amount-limit/" + mTaskModel.componentType)
        startActivity(intent)
    }
    private fun openVideoStandardPage() {
        val intent = Intent(this@TaskDetailActivity, WebBrowserActivity::class.java)
        // This page receives the component type under the key "Param", while the amount page uses
        // "TaskType".
        intent.putExtra("Param", mTaskModel.componentType)
        intent.putExtra("Title", "拍摄标准")
        intent.putExtra("Url", "/#/video-standard-new")
        startActivity(intent)
    }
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
        // Only channel codes 2 and 4 are handled; every other channel leaves the unfind flags
        // alone.
        if (mTaskModel.taskChannelCode == 2 || mTaskModel.taskChannelCode == 4) {
            // If both layouts or neither layout shows, nothing is marked.
            when {
                // For type 5 with only the driver-way list shown, a finished first driver-way
                // entry marks the first group entry as not found. The next branch is the mirror
                // case.
                mTaskModel.componentType == 5 && groupLayout!!.visibility == View.GONE && driverLayout!!.visibility == View.VISIBLE -> {
                    // Index 0 throws if the list is empty, so both lists need at least one entry
                    // when this branch is taken.
                    val excutingGroupModel = mExcutingTaskModel.driverWayList[0]
                    if(excutingGroupModel.isDone) mExcutingTaskModel.groupList[0].unfind = true
                }
                mTaskModel.componentType == 5 && groupLayout!!.visibility == View.VISIBLE && driverLayout!!.visibility == View.GONE -> {
                    val excutingGroupModel = mExcutingTaskModel.groupList[0]
                    if(excutingGroupModel.isDone) mExcutingTaskModel.driverWayList[0].unfind = true
                }
            }
        }
    }

}
