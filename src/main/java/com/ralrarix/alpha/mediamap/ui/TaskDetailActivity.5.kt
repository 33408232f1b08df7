package com.ralrarix.alpha.mediamap.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSONObject
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.ResponseCallback
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.model.WifiInfoModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.utils.DialogUtil
import com.ralrarix.alpha.mediamap.utils.GeoPoint
import com.ralrarix.alpha.mediamap.widget.SafeClickListener

import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer

class TaskDetailActivity : SensorActivity() {

    // 基础控件
    private var countSelectTv: TextView? = null
    private var arrowIcon: ImageView? = null
    private var envLayout: LinearLayout? = null
    private var doorLayout: LinearLayout? = null
    private var channelInfoLayout: LinearLayout? = null
    private var addDriverIv: ImageView? = null
    private lateinit var realPhotoTv: TextView
    private var mainDeleteIv: ImageView? = null

    // 弹窗与布局
    private var amountPopupWindow: PopupWindow? = null
    private var popupWindow: PopupWindow? = null
    private var addGroupIv: ImageView? = null
    private var countTv: TextView? = null
    private var bottomIcon: ImageView? = null
    private var childAdapter: ChildTaskAdapter? = null
    private var childRecyclerView: RecyclerView? = null
    private var submitTv: TextView? = null
    private var paymentLayout: LinearLayout? = null
    private var cancelLl: LinearLayout? = null
    private var hintText: TextView? = null
    private var batchNumberText: TextView? = null
    private lateinit var bottomText: TextView
    private var addressTv: TextView? = null
    private var loaded = false
    // 弹窗
    private var guidancePopup: PopupWindow? = null
    private var completeTv: TextView? = null
    private var cameraLl: LinearLayout? = null
    private var finishText: TextView? = null
    private var panoTv: TextView? = null
    private var gmapTv: TextView? = null
    private var bmapTv: TextView? = null
    private var busRadioGroup: RadioGroup? = null
    private var channelGroup: RadioGroup? = null
    private var modeGroup: RadioGroup? = null
    private var takeVideoConfirmTv: TextView? = null
    private var shootLayout: LinearLayout? = null
    private var helpImage: ImageView? = null
    private var tipImage: ImageView? = null
    private var statusImage: ImageView? = null
    private val fileMapList: ArrayList<HashMap<String, File>>
    private val bitmapCache: HashMap<String, Bitmap>
    private val fileMap = HashMap<String, File>()
    private val taskFileMap = HashMap<String, TaskFileModel>()
    private val taskUploadModel = TaskUploadModel()
    private var apiClient: ApiClient? = null
    // Timer管理
    private var timer: Timer? = null

    private var counter = 0
    private val wifiInfoLists = ArrayList<List<WifiInfoModel>>()

    companion object {
        // This is lateinit, so reading it before it is assigned throws
        // UninitializedPropertyAccessException.
        lateinit var instance: TaskDetailActivity

        fun getExcutingTaskModel(): ExcutingTaskModel = mExcutingTaskModel
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.backIv).setOnClickListener { initData(this) }
        shootLayout!!.setOnClickListener {
            val intent = Intent(this, TaskPhotoActivity::class.java)
            intent.putExtra("index", 0)
            intent.putExtra("isChild",false)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.trustRule).setOnClickListener {
            openPhotoStandard(this)
        }

        findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            findViewById<LinearLayout>(R.id.tipLl).visibility = View.GONE
        }

        // 摄像头按钮点击监听器
        cameraLl!!.setOnClickListener { view ->
            if (getExcutingTaskModel().taskChannel == 3){
                return@setOnClickListener
            }
            getImageView(this)!!.setImageDrawable(
                ContextCompat.getDrawable(this@TaskDetailActivity, R.drawable.icon_downarrow)
            )
            // 显示弹窗
            getCameraPopup(this)!!.showAtLocation(getMapLayout(this), Gravity.BOTTOM, 0, 0)

            // 设置背景透明度
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 0.3f
            window.attributes = lp
        }
        guidancePopup!!.setOnDismissListener {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        // Dismissing also flips the arrow icon back to the up state that opening the camera popup
        // replaced.
        popupWindow!!.setOnDismissListener {
            getImageView(this)!!.setImageDrawable(
                ContextCompat.getDrawable(this@TaskDetailActivity,R.drawable.icon_uparrow)
            )
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        cancelLl!!.setOnClickListener {
            getCameraPopup(this)!!.dismiss()
        }

        findViewById<TextView>(R.id.reportTv).setOnClickListener {
            getReportPopup(this)!!.showAtLocation(getMapLayout(this), Gravity.BOTTOM, 0, 0)

            // 设置背景透明度
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 0.3f
            window.attributes = lp
        }

        // Each of the three groups shows the shared free-text field only while its own "other"
        // option is checked. The submit handler reads that same field.
        modeGroup!!.setOnCheckedChangeListener { group, checkedId ->
            getSearchEditText(this)!!.visibility = if (group.checkedRadioButtonId == R.id.report_other) View.VISIBLE else {
                View.GONE
            }
        }

        channelGroup!!.setOnCheckedChangeListener { group, checkedId ->
            getSearchEditText(this)!!.visibility = if (group.checkedRadioButtonId == R.id.report_dri_other) View.VISIBLE else {
                View.GONE
            }
        }
        busRadioGroup!!.setOnCheckedChangeListener { group, checkedId ->
            getSearchEditText(this)!!.visibility = if (group.checkedRadioButtonId == R.id.report_bus_other) View.VISIBLE else {
                View.GONE
            }
        }
        amountPopupWindow!!.setOnDismissListener {
            getImageView(this)!!.setImageDrawable(
                ContextCompat.getDrawable(this@TaskDetailActivity,R.drawable.icon_uparrow)
            )
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 1.0f
            window.attributes = lp
        }
        arrowIcon!!.setOnClickListener {
            getPopupWindow(this)!!.showAtLocation(getMapLayout(this), Gravity.BOTTOM, 0, 0)
            val lp: WindowManager.LayoutParams = window.attributes
            lp.alpha = 0.3f
            window.attributes = lp
        }

        val listener = View.OnClickListener {
            val isAgree = findViewById<CheckBox>(R.id.trustCb).isChecked
            if (!isAgree){
                showToastOnUiThread("请勾选诚信守则")
                return@OnClickListener
            }
            if (!isReady(this)){
                onNotReady(this)
                return@OnClickListener
            }
            val model = getExcutingTaskModel()
            // Channel 3 tasks skip the confirmation dialog and go straight to submission.
            if (model.taskChannel == 3){
                onSubmitNeedRecheck(this)
                return@OnClickListener
            }
            var yc = ""
            var content = ""
                // Only types 1, 4, 5, 6, 7 and 8 are handled. Any other type leaves both the title
                // label and the message empty.
                if (mTaskModel.componentType == 1){
                    yc = "电梯"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个电梯"
                } else if (mTaskModel.componentType == 7){
                    yc = "地铁隧道"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }else if (mTaskModel.componentType == 6){
                    yc = "地铁入口"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }else if (mTaskModel.componentType == 8){
                    yc = "地铁走廊"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }else if (mTaskModel.componentType == 5){
                    yc = "道闸门禁"
                    var driverCount = getExcutingTaskModel().driverWayList.size
                    var pedCount = getExcutingTaskModel().groupList.size
                    // This assumes driverWayList and groupList each have at least one entry,
                    // because index 0 is read directly. A first entry still marked unfound and not
                    // done means nothing was shot, so it counts as 0 rather than the list size.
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
                    yc = "公交站"
                    content = "您拍摄了${getExcutingTaskModel().groupList.size}个广告牌"
                }
            // The string resource's format placeholder receives the component label, which is
            // empty for unhandled types.
            var title = String.format(resources.getText(R.string.submit_confirm_title).toString(), yc)
            DialogUtil.showConfirmDialog(
                this,
                title,
                "${content}",
                "确认提交",
                "取消",
                false,
                object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // Readiness is checked again at confirm time. If the check fails, nothing
                        // is sent and onNotReady is not called, unlike the first check.
                        if (!isReady(this@TaskDetailActivity)){
                            return
                        }
                        onSubmitNeedRecheck(this@TaskDetailActivity)
                    }

                    override fun onCancel() {
                        // 用户取消操作
                    }
                }
            )
        }

        submitTv!!.setOnClickListener(listener)
        hintText!!.setOnClickListener(listener)
        completeTv!!.setOnClickListener(object: SafeClickListener(){
            override fun onSafeClick(view: View) {
                // The type group is the default source of the option. Task types 5 and 4 read
                // their own groups instead, so the ids matched below depend on the task type.
                var operation: Int = getTypeGroup(this@TaskDetailActivity)!!.checkedRadioButtonId

                if (getExcutingTaskModel().taskType == 5){
                    operation = getModeGroup(this@TaskDetailActivity)!!.checkedRadioButtonId
                } else if (getExcutingTaskModel().taskType == 4){
                    operation = getSortGroup(this@TaskDetailActivity)!!.checkedRadioButtonId
                }
                Log.d("CheckId",operation.toString())

                if (!getCheckBox(this@TaskDetailActivity)!!.isChecked){
                    showToastOnUiThread("必须勾选价值观才能提交")
                    return
                }
                // RadioGroup reports -1 when no button is checked, which means the user chose no
                // error option.
                if (operation == -1){
                    showToastOnUiThread("请选择报错信息")
                    return
                }
                var text = ""

                // Code 1 is the fallback. A component type or option with no branch below is
                // reported as code 1 with empty text.
                var token = 1

                var aa = mTaskModel.getComponentType()
                if (aa == 1){
                    if (operation == R.id.report_nobuilding_unit){
                        token = 1
                    } else if (operation == R.id.report_noelevator){
                        token = 4
                    }else if (operation == R.id.report_ele_noadv){
                        token = 16
                    } else if (operation == R.id.report_other){
                        text = getSearchEditText(this@TaskDetailActivity)!!.text.toString()
                        token = 7
                    }
                } else if (aa == 7){
                    if (operation == R.id.subwayTunnelNoAdv){
                        token = 21
                    }
                } else if (aa == 8){
                    if (operation == R.id.subwayCorridorNoAdv){
                        token = 23
                    }
                } else if (aa == 6){
                    if (operation == R.id.subwayEntranceNoExit){
                        token = 18
                    }else if (operation == R.id.subwayEntranceNotExist){
                        token = 19
                    }
                } else if (aa == 5){
                    if (operation == R.id.report_no_dri){
                        token = 8
                    }else if (operation == R.id.report_nodri){
                        token = 10
                    } else if (operation == R.id.report_dri_noadv){
                        token = 17
                    }else if (operation == R.id.report_dri_other){
                        text = getSearchEditText(this@TaskDetailActivity)!!.text.toString()
                        token = 12
                    }
                } else if (aa == 4){
                    if (operation == R.id.report_no_busstop){
                        token = 13
                    }else if (operation == R.id.report_bus_noadver){
                        token = 14
                    }else if (operation == R.id.report_bus_other){
                        text = getSearchEditText(this@TaskDetailActivity)!!.text.toString()
                        token = 15
                    }
                }

                // These codes carry a free-text reason, so the report is refused while the text is
                // empty. Codes 7, 12 and 15 are the "other" options set just above, and they are
                // the only ones that fill text.
                if (token == 7 || token == 12 || token == 15 || token == 20 || token == 22 || token == 24){
                    if (text.length == 0){
                        showToastOnUiThread("请输入报错信息")
                        return
                    }
                }
                // Typing this exact phrase as the report text opens SettingActivity and returns,
                // so nothing is sent to the error endpoint.
                if (text == "开启示例黑科技"){
                    startActivity(Intent(this@TaskDetailActivity,SettingActivity::class.java))
                    return
                }

                var model = mTaskModel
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
                // Without a location fix the report still goes out, with a 0.0/0.0 point instead
                // of a missing field.
                val loc = getCurrentLocation()
                request["shootBaiduGps"] = if (loc != null) JSONObject.toJSONString(
                    GeoPoint(
                        loc.latitude,
                        loc.longitude
                    )
                ) else JSONObject.toJSONString(
                    GeoPoint(0.0, 0.0)
                )
                request["aid"] = model.getAid()

                getUploadClient(this@TaskDetailActivity)!!.sendRequest(
                    "/mediamap/v1.0/error/compound",
                    request,
                    object : ResponseCallback(this@TaskDetailActivity) {
                        override fun onSuccess(responseData: String) {

                            // On success a custom centred toast is shown, the report popup is
                            // dismissed and the whole screen is closed.
                            val toast = Toast(this@TaskDetailActivity)
                            val view = LayoutInflater.from(this@TaskDetailActivity)
                                .inflate(R.layout.toast_submit_ok, null)
                            toast.setView(view)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.show()
                            getReportPopup(this@TaskDetailActivity)!!.dismiss()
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

        finishText!!.setOnClickListener { openPhotoPage(this, false) }

        bmapTv!!.setOnClickListener {
                navigateToPoint(
                    this@TaskDetailActivity,
                    GeoPoint(mTaskModel.getComponentGPSLat(), mTaskModel.getComponentGPSLng())
                )

        }
        gmapTv!!.setOnClickListener {
            openAmapNavigation(this,
                GeoPoint(mTaskModel.getComponentGPSLat(), mTaskModel.getComponentGPSLng())
            )
        }
        panoTv!!.setOnClickListener {
            openTencentNavigation(this,
                GeoPoint(mTaskModel.getComponentGPSLat(), mTaskModel.getComponentGPSLng())
            )
        }
        // Mode 5 sets up the driver-way list (data index 1) and marks its first entry found. Other
        // modes use groupList (data index 0). The wheel handler relies on this index.
        doorLayout!!.setOnClickListener {
            if (getTaskMode(this) == 5) {
                setTaskIndex(this,getExcutingTaskModel().driverWayList.size)
                getExcutingTaskModel().driverWayList[0].isUnfind = false
                setDataIndex(this,1)

            } else {
                setTaskIndex(this,getExcutingTaskModel().groupList.size)
                setDataIndex(this,0)
            }
            refreshGroups(this)

        }
        // Data index 2 means type-2 groups in groupList. Marking the first entry found stops the
        // submit count from treating it as unshot.
        envLayout!!.setOnClickListener {
            getExcutingTaskModel().groupList[0].isUnfind = false
            setDataIndex(this,2)
            refreshGroups(this)
        }
        // 加号按钮监听器
        addDriverIv!!.setOnClickListener {
            if (getTaskMode(this) == 5) {
                // After the list changes, the adapter is notified before the task index is reset
                // to the new list size, so the count text and refresh see the updated list.
                getExcutingTaskModel().addDriverWayTaskGroup()
                getChildAdapter(this)!!.notifyDataSetChanged()
                setTaskIndex(this,getExcutingTaskModel().driverWayList.size)

            } else {
                getExcutingTaskModel().addTaskGroup(1)
                getChildAdapter(this)!!.notifyDataSetChanged()
                setTaskIndex(this,getExcutingTaskModel().groupList.size)
            }
            getCountText(this)!!.text = getPendingIndex(this).toString()
            refresh(this)
        }
        // 减号按钮监听器
        mainDeleteIv!!.setOnClickListener {
            if (getTaskMode(this) == 5) {
                getExcutingTaskModel().removeDriverTaskGroup()
                getChildAdapter(this)!!.notifyDataSetChanged()
                setTaskIndex(this,getExcutingTaskModel().driverWayList.size)

            } else {
                getExcutingTaskModel().removeTaskGroup()
                getChildAdapter(this)!!.notifyDataSetChanged()
                setTaskIndex(this,getExcutingTaskModel().groupList.size)
            }
            getCountText(this)!!.text = getPendingIndex(this).toString()
            refresh(this)

        }



        // This pair adds or removes one type-2 group and keeps the current batch equal to the list
        // size.
        addGroupIv!!.setOnClickListener {
            getExcutingTaskModel().addTaskGroup(2)
            getGroupAdapter(this)!!.notifyDataSetChanged()
            setCurrentBatch(this,getExcutingTaskModel().groupList.size)
            getAmountText(this)!!.text = getPhotoMax(this).toString()
            refresh(this)

        }
        bottomIcon!!.setOnClickListener {
            getExcutingTaskModel().removeTaskGroup()
            getGroupAdapter(this)!!.notifyDataSetChanged()
            setCurrentBatch(this,getExcutingTaskModel().groupList.size)
            getAmountText(this)!!.text = getPhotoMax(this).toString()
            refresh(this)
        }
        countSelectTv!!.setOnClickListener {
            // The selected wheel item must be an Int, or this cast throws.
            val itemPos = getAmountWheel(this)!!.selectedItemData as Int

            // The data index chooses both the layout to reveal and the list to grow: 0 adds type-1
            // groups, 1 adds driver-way groups, 2 adds type-2 groups.
            if (getDataIndex(this) == 0){
                getFirstGroupLayout(this)!!.visibility = View.VISIBLE
                getGroupLayout(this)!!.visibility = View.GONE
                getChildRecyclerView(this)!!.visibility = View.VISIBLE
                // One group is assumed to exist already, so choosing 3 adds 2 more. A choice of 1
                // or less adds nothing.
                for (m in 1 until itemPos){
                    getExcutingTaskModel().addTaskGroup(1)
                }
                getChildAdapter(this)!!.notifyDataSetChanged()
                getCountText(this)!!.text = "$itemPos"

            } else if (getDataIndex(this) == 1){
                getFirstGroupLayout(this)!!.visibility = View.VISIBLE
                getGroupLayout(this)!!.visibility = View.GONE
                getChildRecyclerView(this)!!.visibility = View.VISIBLE
                for (m in 1 until itemPos){
                    getExcutingTaskModel().addDriverWayTaskGroup()
                }
                getChildAdapter(this)!!.notifyDataSetChanged()
                getCountText(this)!!.text = "$itemPos"

            } else if (getDataIndex(this) == 2){
                getSecondLayout(this)!!.visibility = View.VISIBLE
                getStandardLayout(this)!!.visibility = View.GONE
                getGroupRecyclerView(this)!!.visibility = View.VISIBLE
                for (m in 1 until itemPos){
                    getExcutingTaskModel().addTaskGroup(2)
                }
                getGroupAdapter(this)!!.notifyDataSetChanged()
                getAmountText(this)!!.text = "$itemPos"
            }
            refresh(this)
            getWheelPopupWindow(this)!!.dismiss()
        }
        channelInfoLayout!!.setOnClickListener { onChannelInfoClick(this) }
        takeVideoConfirmTv!!.setOnClickListener {
            if (!getAgreeCheck(this)!!.isChecked) {
                showToastOnUiThread("请阅读拍摄说明")
                return@setOnClickListener
            }

            // 打开系统摄像头录像
            val photoFile = getPhotoFile(this)
            if (photoFile != null) {
                try {
                    photoFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The name comes from the current time in milliseconds, so each capture gets a new
            // file in the app's external files directory. Its path is stored before the camera
            // starts, for use when the result comes back.
            setPhotoFile(this,File(getExternalFilesDir(""), "${System.currentTimeMillis()}.mp4"))
            setFileName(this,getPhotoFile(this)!!.getPath())
            val cameraUri: Uri = if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(
                    this@TaskDetailActivity,
                    this@TaskDetailActivity.getPackageName().toString() + ".fileProvider",
                    getPhotoFile(this)!!
                )
            } else {
                Uri.fromFile(getPhotoFile(this))
            }
            val request2 = HashMap<String, String>()
            request2["channelCode"] = "JN"
            request2["os"] = "ANDROID"
            request2["brandCode"] = android.os.Build.BRAND + ""
            request2["machinceType"] = android.os.Build.MODEL + ""
            request2["osVersion"] = android.os.Build.VERSION.RELEASE + ""
            // The capture event is reported without waiting. All three callbacks ignore the
            // result, so recording starts whether or not this request succeeds.
            getUploadClient(this)!!.sendRequest(
                "/momediamap/trigger/photography/collection",
                request2,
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
            // In MediaStore, quality 1 means high quality. The duration limit is in seconds, so
            // 240 caps a recording at 4 minutes.
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,240)
            // The recording result arrives in onActivityResult under getVideoRequestCode(), with
            // the video written to the Uri passed as EXTRA_OUTPUT.
            this.startActivityForResult(cameraIntent, getVideoRequestCode())
        }

    }

}
