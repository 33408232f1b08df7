package com.ralrarix.alpha.mediamap.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskUploadModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.PrefsHelper
import com.ralrarix.alpha.mediamap.utils.GeoPoint
import geo.convert.util.GpsConverter
import java.io.File

class TaskDetailActivity : SensorActivity() {

    private var shootLayout: LinearLayout? = null

    private var childRecyclerView: RecyclerView? = null

    private var arrowIv: ImageView? = null

    private var popupWindow: PopupWindow? = null

    private var bottomLayout: LinearLayout? = null

    /**
     * Must be assigned before fillUploadModel or updateVisibility; reading an unset lateinit
     * throws.
     */
    lateinit var taskModel: POITaskModel

    private var firstTipView: TextView? = null

    private var photo2Tv: TextView? = null

    private val fileMap = HashMap<String, File>()

    private val taskUploadModel = TaskUploadModel()

    // Copies the task's data and the device's info into the upload model;
    // empty building, unit and name are sent as "-99", an empty channel as "0".
    private fun fillUploadModel() {

        taskUploadModel.taskBatchId = taskModel.taskID
        taskUploadModel.taskDetailId = taskModel.getTaskDetailID()
        taskUploadModel.superPointId = taskModel.getComponentRelativeID()
        taskUploadModel.superPointType = taskModel.getComponentType()
        // Converts the numeric channel code to text, e.g. 4 becomes "4".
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
        taskUploadModel.compoundBaiduGps = GpsConverter.toBaiduGps(GeoPoint(lat, lng))

        val collectChannel = taskModel.getCollectChannel()
        taskUploadModel.collectChannel = if (collectChannel == null || collectChannel.length == 0) {
            "0"
        } else {
            collectChannel
        }
        // The device MAC fallback runs only when the interface lookup returns an empty string; a
        // null result is stored as is.
        var macAddress: String? = getMacAddressByInterface(applicationContext)
        if (macAddress == "") {
            macAddress = getDeviceMacAddress(applicationContext)
        }
        taskUploadModel.mobileMac = macAddress
        Log.d("MAC", taskUploadModel.mobileMac)

        // Any exception here is printed and skipped, so author id, photo groups and the video flag
        // are still set below.
        try {
            taskUploadModel.mobileOSVersion = Build.VERSION.RELEASE
            var mTelephonyMgr: TelephonyManager? = null
            mTelephonyMgr = applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // Device id, brand and OS name are filled only when READ_PHONE_STATE is granted;
            // otherwise those fields keep their earlier values.
            if (ContextCompat.checkSelfPermission(
                    this,
                    android.Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                var deviceId: String? = null
                deviceId = mTelephonyMgr.deviceId
                // When telephony gives no device id, the secure ANDROID_ID setting is used
                // instead.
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

        // Sent as an empty string when no ERP_ID is saved.
        taskUploadModel.authorId = PrefsHelper.getString(this, "ERP_ID", "")
        taskUploadModel.photoGroupId = taskModel.getGroupIds()
        taskUploadModel.isMustVideo = taskModel.getIsNeedFilm()


    }

    
    private fun updateVisibility() {

        if (excutingTaskModel == null) return
        val taskType = excutingTaskModel!!.getTaskType()
        // Task types 1, 4 and 5 each have their own setup, 6 to 8 share one, and any other type
        // changes no layout.
        when (taskType) {
            1 -> setupPhotoLayout()
            4 -> updateTaskViews()
            5 -> setupStreetLayout()
            6, 7, 8 -> updateByTaskType(taskType)
        }

        // Channels 2, 4 and 5 hide the first tip and second photo text; any other channel shows
        // the child list. The views must be bound before this runs, since !! throws on null.
        val taskChannelCode = taskModel.getTaskChannelCode()
        if (taskChannelCode == 2 || taskChannelCode == 4 || taskChannelCode == 5) {
            firstTipView!!.visibility = View.GONE
            photo2Tv!!.visibility = View.GONE
        } else {
            childRecyclerView!!.visibility = View.VISIBLE
        }

        // For channels 4 and 5, when getIsNeedShoot() is 0 both layouts are hidden, and the shoot
        // layout is shown again only for component type 4 with isNeedShoot() or getIsBeyondSight()
        // equal to 1.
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

    
    companion object {

        @JvmField
        var instance: TaskDetailActivity? = null

        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException.
         */
        lateinit var excutingTaskModel: ExcutingTaskModel
    }

}
