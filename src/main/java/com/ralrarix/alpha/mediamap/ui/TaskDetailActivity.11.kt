package com.ralrarix.alpha.mediamap.ui

import android.app.AlertDialog
import android.graphics.Bitmap
import android.os.Build
import android.view.Gravity
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.AITaskUploadModel
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.model.WifiInfoModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.responsemodel.AITaskModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.zyyoona7.wheel.WheelView
import java.io.File
import java.util.Timer

class TaskDetailActivity : SensorActivity() {

    private lateinit var  apiClient: ApiClient
    private lateinit var  timer: Timer

    //任务详情
    lateinit var  mTaskModel: POITaskModel

    //子任务列表
    private lateinit var  childAdapter: ChildTaskAdapter

    //上传任务的集合模型
    private val taskUploadModel = TaskUploadModel()

    private val wifiInfoLists = ArrayList<List<WifiInfoModel>>()

    private var enabled = false
    private var counter: Int = 0
    private var selectedIndex: Int = 0
    private var taskMode: Int = 0
    private var currentBatch: Int = 0

    private val fileMapList = ArrayList<HashMap<String, File>>()
    private val cacheMap = HashMap<String, Bitmap>()

    private var statusText: TextView? = null
    private var taskNameText: TextView? = null
    private var taskAddressText: TextView? = null
    private var taskTypeText: TextView? = null
    private var countText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var modeGroup: RadioGroup? = null
    private var channelGroup: RadioGroup? = null
    private var busRadioGroup: RadioGroup? = null
    private var checkBox: CheckBox? = null

    private var numTitleTv: TextView? = null
    private var amountWheel: WheelView<Int>? = null
    private var numPopup: PopupWindow? = null

    private var popupTitleText: TextView? = null
    private var popupContentText: TextView? = null
    private var videoPopup: PopupWindow? = null


    companion object {
        /**
         * Held in the companion object, so every instance shares it. It must be assigned before
         * confirmExit or showNumberPopup runs, or reading it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mExcutingTaskModel: ExcutingTaskModel
    }

    /**
     * Counts photos (non-null bitmaps) in the main tasks and in the children of driverWayList and
     * groupList. With no photos the activity closes at once. Otherwise the user must confirm,
     * since leaving clears them.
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
            // Skips showing the dialog when the activity is already finishing, because its window
            // is going away.
            if (!isFinishing) {
                builder.create().show();
            }
        }
    }

    private fun showNumberPopup() {
        val values = ArrayList<Int>()
        val excutingTaskModel = mExcutingTaskModel
        var max = 0;
        // Mode 2 takes the count for task type 100; every other mode takes type 0.
        if (taskMode == 2) {
            max = excutingTaskModel.getNumByTaskType(100)
        } else {
            max = excutingTaskModel.getNumByTaskType(0)
        }
        // Fills the wheel with 1..max, so a max of 3 gives [1, 2, 3]. A max of 0 or less leaves
        // the wheel empty.
        var i = 1;
        while (i <= max) {
            values.add(i)
            i++
        }

        // Type 5 picks the pedestrian or driveway title by mode. Types with no branch leave the
        // title as it was last set.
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


        val window = this@TaskDetailActivity.window
        val params = window.attributes
        // Dims the window while the popup is open. The dismiss listener below sets alpha back to
        // 1.
        params.alpha = 0.3f
        window.attributes = params
        amountWheel!!.setData(values)
        numPopup!!.showAtLocation(findViewById<TextView>(R.id.itemTitle), Gravity.CENTER, 0, 0)
        // Set on every call, so it replaces any earlier listener on the same popup.
        numPopup!!.setOnDismissListener {
            val window = this@TaskDetailActivity.window
            val params = window.attributes
            params.alpha = 1f
            window.attributes = params
        }
    }
    private fun showVideoPopup() {
        val title = resources.getText(R.string.video_pop_title)
        // The resource text is used as the format pattern, and the per-photography amount fills
        // its placeholder. The same applies to the content text below.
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
        val isMainTask = uploadModel.isMainTask
        val excutingModel = uploadModel.excutingModel
        val lastName = uploadModel.lastName
        val file = uploadModel.file
        val aiTaskModel = uploadModel.aiTaskModel
        uploadAiCheckFile(isMainTask, excutingModel, lastName, file, aiTaskModel, true)
    }

    /**
     * Copies task location and component fields from mTaskModel, plus device brand, MAC, OS and
     * SDK level, onto the model before upload. mTaskModel must already be initialised.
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

        aiTaskModel.setStep(stepValues[0].toLong())
        aiTaskModel.setPhotoGroupId(mTaskModel.groupIds)
        aiTaskModel.setProvinceName(mTaskModel.provinceName)
        aiTaskModel.setCityName(mTaskModel.cityName)
        aiTaskModel.setCompoundName(mTaskModel.componentName)
        aiTaskModel.setSuperPointType(mTaskModel.componentType)
        aiTaskModel.setDistrictName(mTaskModel.townName)
    }
}
