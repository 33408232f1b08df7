package com.ralrarix.alpha.mediamap.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import java.util.Timer
import java.util.TimerTask

class TaskDetailActivity : SensorActivity() {

    private var isUploading = false
    private var timer: Timer? = null
    private var guidancePopup: PopupWindow? = null

    private var cameraLl: LinearLayout? = null

    private var enabled: Boolean = false

    private var hintText: TextView? = null

    private var driverLayout: LinearLayout? = null
    private var childLayout: LinearLayout? = null
    private lateinit var paymentLayout: LinearLayout
    private lateinit var amountLayout: LinearLayout

    private var submitTv: TextView? = null

    private var buildingTv: TextView? = null


    //更新Button显示状态
    private fun updateButtons() {
        updateUnfindState()

        // For channel 3, every group, and for type 5 every driver way, must be done or unfound,
        // and at least one must be done. Type 4 then takes isMainDone as the result.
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
            enabled = false

            // Assumes groupList is non-empty, or this throws. The same holds for driverWayList[0]
            // below.
            val unfind = mExcutingTaskModel.groupList[0].isUnfind

            if (mExcutingTaskModel.taskChannel == 2) {
                var isAllDone = false
                // isAllDone ends true only if every group is done; an empty list leaves it false.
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
                        if (isMainUnFind || isDone) {
                            enabled = true
                        }
                    }
                }

            } else {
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
            enabled = true

            if (mExcutingTaskModel.taskType == 4) {
                for (model in mExcutingTaskModel.groupList) {
                    // Each group needs a bitmap in either of its first two children, so childList
                    // must hold at least 2 entries. An empty groupList leaves enabled true, and
                    // isMainDone decides.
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

        // Submit and hint always share the same enabled or disabled background.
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
     * Each call flips collection on or off, so two calls in a row stop it again. A cancelled Timer
     * can't be reused, so the field is reset to null and the next start creates a new one.
     */
    private fun toggleTimer() {
        if (timer == null) {
            //开始收集数据
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // Keeps at most 6 snapshots. At one every 10000 ms that covers roughly the
                    // last minute, and the oldest is dropped first. This runs on the Timer's
                    // thread, not the UI thread.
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


    companion object {
        /**
         * Shared by every instance. Reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var mExcutingTaskModel: ExcutingTaskModel
    }
}
