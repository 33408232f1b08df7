package com.ralrarix.alpha.mediamap.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.tls.PrefsHelper
import com.ralrarix.alpha.mediamap.utils.MediaTaskCache
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil
import java.util.Timer

class TaskDetailActivity : SensorActivity() {

    private var groupAdapter: ChildTaskAdapter? = null
    private var childAdapter: ChildTaskAdapter? = null
    private var firstLayout: RelativeLayout? = null
    private var bottomLayout2: RelativeLayout? = null
    private var backImage: ImageView? = null
    private var helpImage: ImageView? = null
    private var actionText: TextView? = null
    private var busRadioGroup: RadioGroup? = null
    private var enabled: Boolean = false
    private var apiClient: ApiClient? = null
    private var timer: Timer? = null
    private var selectedIndex: Int = 0
    private var isOfflineChannel: Boolean = false
    private val uploadModel = TaskUploadModel()
    lateinit var taskModel:POITaskModel

    companion object{
        lateinit var instance:TaskDetailActivity
        lateinit var excutingTaskModel:ExcutingTaskModel
    }

    /**
     * Back always goes through the exit confirmation instead of closing straight away.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(R.layout.activity_taskdetail)

        // Throws if the "TaskModel" extra is missing or is not a POITaskModel.
        taskModel=intent.getSerializableExtra("TaskModel") as POITaskModel
        Log.i("isOnlyAdv",""+taskModel.isOnlyAdv)
        instance = this

        val isHideTakePicture = PrefsHelper.boolKey(taskModel.componentType)

        val isHideTimeOut = PrefsHelper.longKey(taskModel.componentType)

        val hidePicture =  PrefsHelper.get(this, isHideTakePicture, false)

        // Defaults to 0, so with no stored hide time the one-day check below always passes.
        val hideTime = PrefsHelper.get(this, isHideTimeOut, 0L)!!

        val newDate = System.currentTimeMillis()

        // Show the photo standard again once a day unless the user hid it
        if(newDate-hideTime >24*60*60*1000){

            if(!hidePicture){
                openPhotoStandard(true)
            }
        }
        TaskPaymentUtil.setTaskPerAmount(taskModel.taskPerAmount)
        TaskPaymentUtil.setMediaPerAmount(taskModel.mediaPerAmount)

        excutingTaskModel = ExcutingTaskModel(taskModel)
        Log.i("xxx","xx model:${excutingTaskModel}")

        Log.i("ChannleCode",":${taskModel.taskChannelCode}")

        // Every branch sets selectedIndex to componentType.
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


        // Offline only when the channel code is 5 and isOnlyAdv is 1.
        if(taskModel.taskChannelCode==5){
            if(taskModel.isOnlyAdv == 1){
                isOfflineChannel = true;
            }
        }
        // The cache and this screen share one ExcutingTaskModel, so changes made through either
        // are seen by both.
        val media =  MediaTaskCache.getInstance()
        media.excutingTaskModel = excutingTaskModel
        // onResume dereferences the adapters and views with !!, so they must be assigned before
        // onCreate returns.
        requestAllPermissions()
        registerSensors()
        fillUploadModel()
        initViews()
        updateVisibility()
        initListeners()
        toggleTimer()
    }

    override fun onDestroy() {
        if(timer!=null){
            timer?.cancel()
        }

        // Upload files for main, driver-way and group evidence are deleted when this screen is
        // destroyed.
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

        // A failure here is only logged, so super.onDestroy still runs.
        try {
            TaskListActivity.instance.updateRotationAxes();
        }catch ( e :Exception ){
            e.printStackTrace();
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        childAdapter!!.notifyDataSetChanged()
        groupAdapter!!.notifyDataSetChanged()

        updatePaymentViews()
        // An empty main task list leaves the photo layouts and label as they were.
        if(excutingTaskModel.mainTaskList.size>0){
            if(excutingTaskModel.mainTaskList[0].bitmap!=null){
                firstLayout!!.visibility = View.VISIBLE
                f.d.a.c.a(this)
                    .a(excutingTaskModel.mainTaskList[0].bitmap)
                    .a(backImage!!)
                actionText!!.text = "修改"
                // The second photo is shown only when the first one has a bitmap.
                if(excutingTaskModel.mainTaskList.size>1){
                    bottomLayout2!!.visibility = View.VISIBLE
                    if(excutingTaskModel.mainTaskList[1].bitmap!=null){
                        f.d.a.c.a(this)
                            .a(excutingTaskModel.mainTaskList[1].bitmap)
                            .a(helpImage!!)
                    }
                }
            }else if(excutingTaskModel.mainTaskList[0].isCantFind){
                actionText!!.text = "修改"
            }else{
                actionText!!.text = "未拍摄"
                firstLayout!!.visibility = View.GONE
                bottomLayout2!!.visibility = View.GONE
            }
        }
        updateButtons()
    }
}
