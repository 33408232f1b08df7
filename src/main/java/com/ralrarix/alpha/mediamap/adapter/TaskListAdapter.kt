/*
 * Shows a list of POITaskModel rows followed by one footer row in a RecyclerView. getItemCount
 * reserves one slot past the data, and getItemViewType marks that last slot as the footer.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder either fills a task row or
 * sets the footer from loadState. Callers change loadState through setLoadState, passing a value
 * from getLoadingState, getEndState or getNoMoreState. setActivity must be called before any row
 * is clicked, because the click handler shows toasts and starts screens through that activity.
 */
package com.ralrarix.alpha.mediamap.adapter

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.ui.BaseActivity
import com.ralrarix.alpha.mediamap.ui.CommonTaskActivity
import com.ralrarix.alpha.mediamap.ui.TaskDetailActivity
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil
import com.ralrarix.alpha.mediamap.widget.SafeClickListener

/**
 * dataList is kept by reference and changed in place by replaceData and appendData, so the
 * caller's list and the adapter's rows are the same object.
 */
class TaskListAdapter(private val dataList: MutableList<POITaskModel>, private val httpClient: ApiClient) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val ITEM_VIEW_TYPE = 1
    private val FOOT_VIEW_TYPE = 2

    /**
     * Starts at 2, which equals STATE_END, so the footer stays blank until setLoadState is called.
     */
    private var loadState = 2

    private val STATE_LOADING = 1
    private val STATE_END = 2
    private val STATE_NO_MORE = 3

    private var activity: BaseActivity? = null


    /**
     * The extra slot is the footer, so an empty list still gives a count of 1, and position 0 is
     * then the footer.
     */
    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // the last position holds the footer
        return if (position + 1 == itemCount) {
            FOOT_VIEW_TYPE
        } else
            ITEM_VIEW_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RecyclerViewHolder) {

            // bind data

            val model = dataList[position]

            // Each bind passes this row's per-task and per-media amounts to TaskPaymentUtil, in
            // the order rows are bound.
            TaskPaymentUtil.setTaskPerAmount(model.getTaskPerAmount())
            TaskPaymentUtil.setMediaPerAmount(model.getMediaPerAmount())


            // The height is reset to WRAP_CONTENT on every bind so that a recycled view sizes to
            // this row's content.
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
            holder.itemView.layoutParams = layoutParams

            holder.titleView.text = "" + model.getComponentName()

            // Channel code 6 gets the mark as well as commercial tasks. It also swaps the distance
            // text for the order address, which shows only when that address is non-empty.
            if (model.getIsCommercialTask() == 1 || model.getTaskChannelCode() == 6) {
                holder.directMarkView.visibility = View.VISIBLE
            } else {
                holder.directMarkView.visibility = View.GONE
            }

            if (model.getTaskChannelCode() == 6) {
                if (model.getOrderAddr() != null && model.getOrderAddr() !!.length != 0) {
                    holder.locationDetailView.visibility = View.VISIBLE
                    holder.locationDetailView.text = "广告具体位置：" + model.getOrderAddr()
                } else {
                    holder.locationDetailView.visibility = View.GONE
                }
                holder.distanceView.visibility = View.GONE
            } else {
                holder.locationDetailView.visibility = View.GONE
                holder.distanceView.visibility = View.VISIBLE
            }

            // Divides the remaining time by 60 and then by 24, 1440 in total, and floors the
            // result. For example, 3000 gives 2, and any value under 1440 gives 0, which the next
            // line raises to 1 so that 0 is never shown.
            var day = Math.floor((model.getRemainingTime()!! / 60 / 24).toDouble()).toInt()
            day = if (day == 0) 1 else day
            holder.deadlineView.text = "$day"


            // click listener
            holder.itemView.setOnClickListener(object : SafeClickListener() {
                override fun onSafeClick(v: View) {
                    // Rows with component type 9 or higher outside channel 6 only show a toast and
                    // never open a screen.
                    if (model.getComponentType() >= 9 && model.getTaskChannelCode() != 6) {
                        if (activity == null) {
                            throw NullPointerException()
                        }
                        activity !!.showToastOnUiThread("任务错误请联系管理员")
                        return
                    }

                    val task = dataList[position]

                    // Both branches put the row under the "TaskModel" key, which the target screen
                    // reads. putExtra needs POITaskModel to be Serializable or Parcelable.
                    if (model.getTaskChannelCode() == 6) {
                        // goto common task

                        val intent = Intent(activity, CommonTaskActivity::class.java)
                        intent.putExtra("TaskModel", task)
                        if (activity == null) {
                            throw NullPointerException()
                        }
                        activity !!.startActivity(intent)
                    } else {
                        // goto task detail
                        val intent = Intent(activity, TaskDetailActivity::class.java)
                        intent.putExtra("TaskModel", task)

                        if (activity == null) {
                            throw NullPointerException()
                        }
                        activity !!.startActivity(intent)
                    }

                }
            })

            // task address
            holder.descView.text = model.getComponentAddr()


            // task amount
            val payment = model.getPredictAmount()
            // Channel 3 shows only the formatted amount. Every other channel adds a trailing "+".
            if (model.getTaskChannelCode() == 3) {
                holder.paymentView.text = "" + com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil.formatAmount(payment)
            } else {
                // with plus sign
                val text = com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil.formatAmount(payment) + "+"
                val sanText = SpannableString(text)
                // span
                sanText.setSpan(AbsoluteSizeSpan(20, true), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                holder.paymentView.text = sanText
            }

            model.setPredictAmount(payment)


            // Under or equal to 1000 the distance shows as whole metres, so 850 gives "850m".
            // Above 1000 and below 10000 it shows one decimal place, so 2345 gives "2.3Km". At
            // 10000 or more it rounds to whole kilometres, so 12600 gives "13Km".
            var distance = model.getDistance()
            var distanceStr: String
            distanceStr = "" + distance.toInt() + "m"
            if (distance > 1000) {
                if (distance > 1000 && distance < 10000) {
                    distance /= 1000
                    distanceStr = String.format("%.1f", distance) + "Km"
                } else {
                    distanceStr = "" + Math.round(distance / 1000) + "Km"
                }
            }
            holder.distanceView.text = distanceStr
        } else if (holder is FootViewHolder) {
            // STATE_END hides the loading views with INVISIBLE, which keeps their space.
            // STATE_NO_MORE uses GONE and shows the end layout instead.
            when (loadState) {
                STATE_LOADING -> {
                    holder.progressBar.visibility = View.VISIBLE
                    holder.loadingText.visibility = View.VISIBLE
                    holder.endLayout.visibility = View.GONE
                }
                STATE_END -> {
                    holder.progressBar.visibility = View.INVISIBLE
                    holder.loadingText.visibility = View.INVISIBLE
                    holder.endLayout.visibility = View.GONE
                }
                STATE_NO_MORE -> {
                    holder.progressBar.visibility = View.GONE
                    holder.loadingText.visibility = View.GONE
                    holder.endLayout.visibility = View.VISIBLE
                }
            }
        }

    }

    /**
     * Any view type other than the two known ones falls back to the task item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_missionlist_item, parent, false)
            return RecyclerViewHolder(view)
        } else if (viewType == FOOT_VIEW_TYPE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_refresh_footer, parent, false)
            return FootViewHolder(view)
        }
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_missionlist_item, parent, false)
        return RecyclerViewHolder(view)
    }

    /**
     * notifyDataSetChanged redraws every row, not just the footer, so this call also shows any
     * data changes made through replaceData or appendData.
     */
    fun setLoadState(loadState: Int) {
        this.loadState = loadState
        notifyDataSetChanged()
    }

    fun getLoadingState(): Int {
        return STATE_LOADING
    }

    fun getEndState(): Int {
        return STATE_END
    }

    fun getNoMoreState(): Int {
        return STATE_NO_MORE
    }

    fun setActivity(activity: BaseActivity) {
        this.activity = activity
    }

    /**
     * Neither replaceData nor appendData notifies the adapter, so the caller must trigger a redraw
     * afterwards, for example through setLoadState.
     */
    fun replaceData(data: List<POITaskModel>) {
        dataList.clear()
        dataList.addAll(data)
    }

    fun appendData(data: List<POITaskModel>) {
        dataList.addAll(data)
    }

    /**
     * Holds the title, address, distance, deadline and payment texts, the mark image and the
     * location detail text. onBindViewHolder sets each of them on every bind.
     */
    private inner class RecyclerViewHolder internal constructor(iView: View) : RecyclerView.ViewHolder(iView) {
        internal var titleView: TextView = itemView.findViewById(R.id.task_item_title)

        internal var descView: TextView = itemView.findViewById(R.id.task_item_desc)

        internal var distanceView: TextView = itemView.findViewById(R.id.task_item_distance_tv)

        internal var deadlineView: TextView = itemView.findViewById(R.id.task_missionlist_deadline_tv)

        internal var paymentView: TextView = itemView.findViewById(R.id.task_missionlist_payment_tv)

        var directMarkView: ImageView = itemView.findViewById(R.id.taskstate_directmark_iv)

        var locationDetailView: TextView = itemView.findViewById(R.id.task_locdetail_tv)
    }

    /**
     * These are the three footer views whose visibility onBindViewHolder switches according to
     * loadState.
     */
    private inner class FootViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
        var loadingText: TextView = itemView.findViewById(R.id.tv_loading)
        var endLayout: LinearLayout = itemView.findViewById(R.id.ll_end)


    }

}
