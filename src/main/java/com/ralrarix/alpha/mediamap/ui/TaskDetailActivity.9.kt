package com.ralrarix.alpha.mediamap.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskFileModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.utils.Tools
import java.io.File
import java.util.HashMap

/**
 * Screen for one POITaskModel. The view fields start null and must be bound before updateTaskViews
 * runs, because every access uses !!.
 */
class TaskDetailActivity : SensorActivity() {

    lateinit var mTaskModel: POITaskModel
    private var paymentLayout: LinearLayout? = null
    private var addressText: TextView? = null
    private var shootLayout: LinearLayout? = null
    private var photoHintView: TextView? = null
    private  var enabled = false

    companion object{

        /**
         * Shared by all instances. Reading it through getExcutingTaskModel before any assignment
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var mExcutingTaskModel: ExcutingTaskModel

        fun getExcutingTaskModel(): ExcutingTaskModel {
            return mExcutingTaskModel
        }

    }

    private var busLayout:LinearLayout? = null
    private var envLayout:LinearLayout? = null

    private var channelInfoLayout: LinearLayout? = null
    private var doorLayout: LinearLayout? = null
    private var cannotFindTv1: TextView? = null
    private var cannotFindTv2: TextView? = null
    private var cannotFindTv3: TextView? = null

    private val fileMap = HashMap<String, File>()
    private val taskFileMap = HashMap<String, TaskFileModel>()

    /**
     * mTaskModel must be assigned first, since reading an unset lateinit throws.
     */
    private fun updateTaskViews() {
        // Only channels 2, 4 and 5 keep the bus-stop sections. Every other channel code hides the
        // channel, bus, door and environment sections.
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
            addressText!!.text = Tools.formatText(this, "${resources.getText(R.string.need_bus_photo)}")
            cannotFindTv1!!.visibility = View.GONE
            cannotFindTv2!!.visibility = View.GONE
            cannotFindTv3!!.visibility = View.GONE

            busLayout!!.visibility = View.GONE
            envLayout!!.visibility = View.GONE
            if (mTaskModel.isBeyondSight == 0) {
                val busstopEnvLayout: LinearLayout = paymentLayout!!.findViewById(R.id.busstopEnvLl)
                busstopEnvLayout.visibility = View.GONE
            }

            // The shoot section is shown when either flag is 1. Otherwise its visibility stays as
            // it already was.
            if (mTaskModel.isNeedShoot() == 1 || mTaskModel.isBeyondSight == 1) {
                shootLayout!!.visibility = View.VISIBLE
                if (mTaskModel.isNeedShoot() == 0 && mTaskModel.isBeyondSight == 0) {
                    shootLayout!!.visibility = View.GONE
                }
            }

            // When no shoot is needed, the station label and its row are hidden together.
            if (mTaskModel.isNeedShoot() == 0) {
                val busstopStationTv: TextView = paymentLayout!!.findViewById(R.id.busstopStationTv)
                busstopStationTv.visibility = View.GONE
                val busstopStationLayout: LinearLayout = paymentLayout!!.findViewById(R.id.busstopStationLl)
                busstopStationLayout.visibility = View.GONE
            }

        }

        // This runs for every channel code, so the environment row and shoot section follow the
        // flags outside channels 2, 4 and 5 too.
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



}
