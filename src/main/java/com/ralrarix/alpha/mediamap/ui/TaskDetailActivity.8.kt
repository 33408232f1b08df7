package com.ralrarix.alpha.mediamap.ui

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.model.ExcutingGroupModel
import com.ralrarix.alpha.mediamap.model.ExcutingMainTaskModel
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.utils.DialogUtil
import com.ralrarix.alpha.mediamap.utils.Tools
import java.io.File

class TaskDetailActivity : SensorActivity() {
    private var amountPopupWindow: PopupWindow? = null

    private var inputEdit: EditText? = null

    private var channelInfoLayout: LinearLayout? = null
    private var busLayout: LinearLayout? = null
    private var doorLayout: LinearLayout? = null
    private var envLayout: LinearLayout? = null

    private var shootLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    private var groupRecyclerView: RecyclerView? = null

    private var buildingTv: TextView? = null

    private val fileMap = HashMap<String, File>()

    private var amountTextView: TextView? = null

    private var cannotFindTv1: TextView? = null
    private var cannotFindTv2: TextView? = null
    private var cannotFindTv3: TextView? = null

    private var photoHintView: TextView? = null

    private var addressText: TextView? = null

    lateinit var mTaskModel: POITaskModel

    companion object {
        lateinit var instance: TaskDetailActivity

        /**
         * The task model is read when a dialog button is pressed, not when listeners are set, so
         * it only has to be assigned before the first click.
         */
        lateinit var mExcutingTaskModel: ExcutingTaskModel
    }

    // Channels 2, 4 and 5 show the photo hints and the "cannot find" dialogs; other channels hide the extra layouts.
    private fun setupPhotoLayout() {
        // The three "cannot find" views are hidden here but still get listeners, so their dialogs
        // only open once a view is made visible again.
        if (mTaskModel.taskChannelCode == 2 || mTaskModel.taskChannelCode == 4 || mTaskModel.taskChannelCode == 5) {
            photoHintView!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_take_photo))
            val titleTextView = findViewById<TextView>(R.id.mainTitleTv)
            titleTextView!!.text = resources.getText(R.string.building_picture)
            addressText!!.text = Tools.formatText(this, "" + resources.getText(R.string.need_ele_photo))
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
                        // answer overwrites the state of all main tasks. Any element that is not
                        // an ExcutingMainTaskModel throws ClassCastException.
                        for (model in mExcutingTaskModel.mainTaskList) {
                            (model as ExcutingMainTaskModel).setCantFind(true)
                        }
                    }

                    override fun onCancel() {
                        for (model in mExcutingTaskModel.mainTaskList) {
                            (model as ExcutingMainTaskModel).setCantFind(false)
                        }
                    }
                })
            }
            cannotFindTv2!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此电梯", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // Only the first group is marked, and an empty groupList throws
                        // IndexOutOfBoundsException. Cancel leaves an earlier mark in place.
                        val groupModel = mExcutingTaskModel.groupList[0] as ExcutingGroupModel
                        groupModel.setUnfind(true)
                        childAdapter2!!.notifyDataSetChanged()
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

        // The shoot views are only ever shown here, never hidden, so other channels keep whatever
        // visibility they already had.
        if (mTaskModel.taskChannelCode == 5 || mTaskModel.taskChannelCode == 4) {
            if (mTaskModel.isNeedShoot == 1) {
                bottomLayout!!.visibility = View.VISIBLE
                shootLayout!!.visibility = View.VISIBLE
            }
        }
    }

    private fun setupStreetLayout() {
        // The title is set before the branch, so every channel shows the street title.
        val titleTextView = findViewById<TextView>(R.id.mainTitleTv)
        titleTextView!!.text = "街道号"
        if (mTaskModel.taskChannelCode == 2 || mTaskModel.taskChannelCode == 4 || mTaskModel.taskChannelCode == 5) {
            cannotFindTv1!!.visibility = View.VISIBLE
            channelInfoLayout!!.visibility = View.VISIBLE
            busLayout!!.visibility = View.VISIBLE
            doorLayout!!.visibility = View.VISIBLE
            envLayout!!.visibility = View.VISIBLE
            // setOnClickListener replaces any listener set by setupPhotoLayout, so whichever setup
            // runs last decides which dialog these views open.
            cannotFindTv1!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此街道", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // Unlike the unit dialog, only the first main task is marked here. An
                        // empty list throws IndexOutOfBoundsException.
                        val model = mExcutingTaskModel.mainTaskList[0] as ExcutingMainTaskModel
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
                        val groupModel = mExcutingTaskModel.driverWayList[0] as ExcutingGroupModel
                        groupModel.setUnfind(true)
                        childAdapter2!!.notifyDataSetChanged()
                    }

                    override fun onCancel() {
                    }
                })
            }
            cannotFindTv3!!.visibility = View.GONE
            cannotFindTv3!!.setOnClickListener {
                DialogUtil.showAlertDialog(this, "", "是否找不到此门禁", "是", "否", false, object : DialogUtil.AlertDialogBtnClickListener {
                    override fun onConfirm() {
                        // The door dialog marks groupList but refreshes childAdapter, while the
                        // other two dialogs refresh childAdapter2.
                        val groupModel = mExcutingTaskModel.groupList[0] as ExcutingGroupModel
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

        // These hint texts are set after the branch, so they overwrite any text setupPhotoLayout
        // put there, whatever the channel.
        photoHintView!!.text = resources.getString(R.string.street_no)
        addressText!!.text = resources.getString(R.string.car_road_gate)
    }
}
