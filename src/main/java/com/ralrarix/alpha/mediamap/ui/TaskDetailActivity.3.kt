package com.ralrarix.alpha.mediamap.ui

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.utils.GeoConvertUtil
import com.ralrarix.alpha.mediamap.utils.GeoPoint
import com.ralrarix.alpha.mediamap.utils.Tools

class TaskDetailActivity : SensorActivity() {

    private var popupWindow: PopupWindow? = null
    companion object {
        /**
         * Shared across the process; reading either before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: TaskDetailActivity
        lateinit var mExcutingTaskModel: ExcutingTaskModel
    }

    // ===== UI 控件 =====
    private var addressText: TextView? = null
    lateinit var mTaskModel: POITaskModel

    private var busLayout: LinearLayout? = null
    private var doorLayout: LinearLayout? = null
    private var channelInfoLayout: LinearLayout? = null
    private var envLayout: LinearLayout? = null
    private var cannotFindTv1: TextView? = null
    private var cannotFindTv2: TextView? = null
    private var cannotFindTv3: TextView? = null
    private var photoHintView: TextView? = null
    private var childAdapter: ChildTaskAdapter? = null
    private var groupAdapter: ChildTaskAdapter? = null
    private var childRecyclerView: RecyclerView? = null
    private var groupRecyclerView: RecyclerView? = null

    private var firstFrame: FrameLayout? = null
    private var main2Fl: FrameLayout? = null

    private var taskMode: Int = 0
    private var currentIndex: Int = 0

    private fun updateByTaskType(taskType: Int) {
        // Branches on the model's taskChannelCode, not on the taskType argument, which only picks
        // the title and the type-7 layout.
        when (mTaskModel.taskChannelCode) {
            2, 4, 5 -> {
                photoHintView!!.text = Tools.a(this, "" + resources.getText(R.string.need_take_photo))
                addressText!!.text = Tools.a(this, "" + resources.getText(R.string.need_bus_photo))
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
                photoHintView!!.text = Tools.a(this, "" + resources.getText(R.string.need_take_photo))
            }
        }

        // Runs after the channel branch for every channel, so these two layouts always start
        // hidden and the child list visible; only task type 7 below shows them again. Moving this
        // reset after the title selection would undo the type-7 layout.
        channelInfoLayout!!.visibility = View.GONE
        doorLayout!!.visibility = View.GONE
        childRecyclerView!!.visibility = View.VISIBLE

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

    private fun updateValidityViews(checkValid: Boolean) {
        if (checkValid) {
            // Requires mainTaskList to hold at least one entry when checkValid is true, or
            // indexing throws.
            if (mExcutingTaskModel.mainTaskList[0].valiState == 1) {
                firstFrame!!.visibility = View.VISIBLE
            } else {
                firstFrame!!.visibility = View.GONE
            }
            // With a single main task, main2Fl keeps whatever visibility it already had.
            if (mExcutingTaskModel.mainTaskList.size > 1) {
                if (mExcutingTaskModel.mainTaskList[1].valiState == 1) {
                    main2Fl!!.visibility = View.VISIBLE
                } else {
                    main2Fl!!.visibility = View.GONE
                }
            }
        } else {
            // Refreshes only the lists currently shown, so a hidden adapter is left stale until it
            // is made visible and notified.
            if (childRecyclerView!!.visibility == View.VISIBLE) {
                childAdapter!!.notifyDataSetChanged()
            }

            if (groupRecyclerView!!.visibility == View.VISIBLE) {
                groupAdapter!!.notifyDataSetChanged()
            }
        }
    }

    private fun openAmapNavigation(point: GeoPoint) {
        // Without the app installed, only a toast is shown and no intent is started.
        if (!isAppInstalled("com.autonavi.minimap")) {
            showToastOnUiThread("请先安装高德地图客户端")
            return
        }
        val endPoint = GeoConvertUtil.a(point.latitude, point.longitude)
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
        // Restricts the intent to this one app, so no other handler of the amapuri scheme can
        // receive it.
        intent.setPackage("com.autonavi.minimap")
        startActivity(intent)
    }

    private fun openTencentNavigation(point: GeoPoint) {
        if (!isAppInstalled("com.tencent.map")) {
            showToastOnUiThread("请先安装腾讯地图客户端")
            return
        }
        val endPoint = GeoConvertUtil.a(point.latitude, point.longitude)
        val stringBuffer = StringBuffer(
            "qqmap://map/routeplan?type=bike&referer=YOUR_TENCENT_MAP_KEY&fromcoord=CurrentLocation"
        )
            .append("&to=" + mTaskModel.componentName)
            .append("&tocoord=")
            .append(endPoint.latitude)
            .append(",")
            .append(endPoint.longitude)
        Log.d("Url", stringBuffer.toString())
        // No target package is set, so whichever installed app claims the qqmap scheme resolves
        // it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString())))
    }

}
