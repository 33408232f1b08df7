package com.ralrarix.alpha.mediamap.ui

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.adapter.ChildTaskAdapter
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.requestmodel.TaskDisplay
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.tls.ApiClient
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil
import com.ralrarix.alpha.mediamap.utils.Tools
import com.zyyoona7.wheel.WheelView

/**
 * Detail screen for one task. It sets up the payment, guidance, number selector, video and report
 * popups and the two photo lists from mTaskModel and the shared mExcutingTaskModel.
 */
class TaskDetailActivity : SensorActivity() {
    private var currentPriceTv: TextView? = null
    private var currentPriceTv2: TextView? = null
    private var bottomText: TextView? = null
    private var deadlineTv: TextView? = null
    private var distanceText: TextView? = null
    private var cameraLl: LinearLayout? = null
    private var shootLayout: LinearLayout? = null
    private var childRecyclerView: RecyclerView? = null
    private var submitTv: TextView? = null
    private var childAdapter: ChildTaskAdapter? = null
    private var taskArrowIv: ImageView? = null
    private var paymentLayout: LinearLayout? = null
    private var popupWindow: PopupWindow? = null
    private var hintText: TextView? = null
    private var cancelLl: LinearLayout? = null
    private var actionText: TextView? = null
    private var backImage: ImageView? = null
    private var helpImage: ImageView? = null
    private var reportLayout: LinearLayout? = null
    private var subPopup: PopupWindow? = null
    private var reportRadioGroup: RadioGroup? = null
    private var channelGroup: RadioGroup? = null
    private var busRadioGroup: RadioGroup? = null
    private var reportEdit: EditText? = null
    private var reportTv: TextView? = null
    private var firstFrame: FrameLayout? = null
    private var main2Fl: FrameLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var bottomBar: LinearLayout? = null
    private var firstTipView: TextView? = null
    private var secondTipView: TextView? = null
    private var fourthText: TextView? = null
    private var cannotFindTv1: TextView? = null
    private var cannotFindTv2: TextView? = null
    private var cannotFindTv3: TextView? = null
    private var sectionLayout: LinearLayout? = null
    private var groupRecyclerView: RecyclerView? = null
    private var groupAdapter: ChildTaskAdapter? = null
    private var elevatorLl: LinearLayout? = null
    private var driverwayLl: LinearLayout? = null
    private var busStopLl: LinearLayout? = null
    private var mainInitPriceTv: TextView? = null
    private var mainCountTv: TextView? = null
    private var elevatorFrontCountTv: TextView? = null
    private var elevatorBackCountTv: TextView? = null
    private var elevatorLeftCountTv: TextView? = null
    private var descText: TextView? = null
    private var elevatorInnerFrontCountTv: TextView? = null
    private var gateStreetCountTv: TextView? = null
    private var driItem1CountTv: TextView? = null
    private var driItem2CountTv: TextView? = null
    private var driItem3CountTv: TextView? = null
    private var driItem4CountTv: TextView? = null
    private var busstopCountTv: TextView? = null
    private var adFrontCountTv: TextView? = null
    private var adBackCountTv: TextView? = null
    private var mainPriceTv: TextView? = null
    private var elevatorBackPriceTv: TextView? = null
    private var elevatorRightPriceTv: TextView? = null
    private var elevatorInnerFrontPriceTv: TextView? = null
    private var gatePriceTv: TextView? = null
    private var driItem1PriceTv: TextView? = null
    private var codeText: TextView? = null
    private var driItem3PriceTv: TextView? = null
    private var driItem4PriceTv: TextView? = null
    private var busstopPriceTv: TextView? = null
    private var adFrontPriceTv: TextView? = null
    private var adBackPriceTv: TextView? = null
    private var busItem1PriceTv: TextView? = null
    private var busItem2PriceTv: TextView? = null
    private var arrowIcon: ImageView? = null
    private var finishText: TextView? = null
    private var firstLayout: RelativeLayout? = null
    private var bottomLayout2: RelativeLayout? = null
    private var photo1Tv: TextView? = null
    private var photo2Tv: TextView? = null
    private var progressDialog: ProgressDialog? = null
    private var guidancePopup: PopupWindow? = null
    private var guidanceLayout: LinearLayout? = null
    private var bmapTv: TextView? = null
    private var gmapTv: TextView? = null
    private var panoTv: TextView? = null
    private var popupTitleText: TextView? = null
    private var popupContentText: TextView? = null
    private var takeVideoConfirmTv: TextView? = null
    private var addDriverIv: ImageView? = null
    private var mainDeleteIv: ImageView? = null
    private var addGroupIv: ImageView? = null
    private var bottomIcon: ImageView? = null
    private var channelInfoLayout: LinearLayout? = null
    private var busLayout: LinearLayout? = null
    private var doorLayout: LinearLayout? = null
    private var driverLayout: LinearLayout? = null
    private var envLayout: LinearLayout? = null
    private var childLayout: LinearLayout? = null
    private var countText: TextView? = null
    private var amountText: TextView? = null
    private var amountWheel: WheelView<Int>? = null
    private var countSelectTv: TextView? = null
    private var numSelectorTitleTv: TextView? = null
    private var numPopup: PopupWindow? = null
    private var confirmCheck: CheckBox? = null
    private var videoPopup: PopupWindow? = null
    private var agreeCheck: CheckBox? = null
    private var isRunning = false
    private var apiClient: ApiClient? = null
    private var taskIndex = 0
    /**
     * This must be assigned before initViews runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mTaskModel: POITaskModel

    /**
     * SetTextI18n is suppressed because several texts are built by concatenation: the day count,
     * the distance with its unit, and the amount with "+".
     */
    @SuppressLint("SetTextI18n")
    private fun initViews() {
        this.firstFrame = findViewById(R.id.taskdetail_main1_fl)
        this.main2Fl = findViewById(R.id.taskdetail_main2_fl)
        this.backImage = findViewById(R.id.taskdetail_maintask_photo1_iv)
        this.helpImage = findViewById(R.id.taskdetail_maintask_photo2_iv)
        this.actionText = findViewById(R.id.taskdetail_maintask_tv)
        this.bottomText = findViewById(R.id.taskdetail_desc_tv)
        this.deadlineTv = findViewById(R.id.taskdetail_deadline_tv)
        this.distanceText = findViewById(R.id.taskdetail_distance_tv)
        this.shootLayout = findViewById(R.id.taskdetail_maintask_ll)
        this.childRecyclerView = findViewById(R.id.taskdetail_task_rv)
        this.submitTv = findViewById(R.id.taskdetail_submit_tv)
        this.cameraLl = findViewById(R.id.taskdetail_taskpayment_ll)
        this.taskArrowIv = findViewById(R.id.task_taskdetail_arrow_iv)
        this.finishText = findViewById(R.id.taskdetail_photostandard_tv)
        this.firstTipView = findViewById(R.id.tip_tv1)
        this.secondTipView = findViewById(R.id.tip_tv2)
        this.cannotFindTv1 = findViewById(R.id.taskdetail_cannotfind_tv1)
        this.cannotFindTv2 = findViewById(R.id.taskdetail_cannotfind_tv2)
        this.cannotFindTv3 = findViewById(R.id.taskdetail_cannotfind_tv3)
        this.firstLayout = findViewById(R.id.photo1_rl)
        this.bottomLayout2 = findViewById(R.id.photo1_rl2)
        this.photo1Tv = findViewById(R.id.photo1_tv)
        this.photo2Tv = findViewById(R.id.photo2_tv)
        this.bottomLayout = findViewById(R.id.building_ll)
        this.bottomBar = findViewById(R.id.building_ll2)
        this.fourthText = findViewById(R.id.tip_tv3)
        this.sectionLayout = findViewById(R.id.tip_ll2)
        this.groupRecyclerView = findViewById(R.id.taskdetail_task_rv2)
        this.paymentLayout = LayoutInflater.from(this).inflate(R.layout.pop_payment, null) as LinearLayout
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. true makes the popup focusable, and
        // together with outside touch this lets a tap outside dismiss it.
        this.popupWindow = PopupWindow(this.paymentLayout, -1, -2, true)
        this.hintText = this.paymentLayout!!.findViewById(R.id.payment_submit_tv)
        this.cancelLl = this.paymentLayout!!.findViewById(R.id.payment_payment_ll)
        this.popupWindow!!.setOutsideTouchable(true)
        this.currentPriceTv = findViewById(R.id.task_taskdetail_prepayment_tv)
        this.currentPriceTv2 = this.paymentLayout!!.findViewById(R.id.payment_prepayment_tv)
        this.elevatorLl = this.paymentLayout!!.findViewById(R.id.payment_elevator_ll)
        this.driverwayLl = this.paymentLayout!!.findViewById(R.id.payment_driverway_ll)
        this.busStopLl = this.paymentLayout!!.findViewById(R.id.payment_busstop_ll)
        this.guidanceLayout = LayoutInflater.from(this).inflate(R.layout.pop_guidance, null) as LinearLayout
        this.guidancePopup = PopupWindow(this.guidanceLayout, -1, -2, true)
        this.guidancePopup!!.setOutsideTouchable(true)
        this.bmapTv = this.guidanceLayout!!.findViewById(R.id.guidance_bmap)
        this.gmapTv = this.guidanceLayout!!.findViewById(R.id.guidance_gmap)
        this.panoTv = this.guidanceLayout!!.findViewById(R.id.guidance_tmap)
        this.mainCountTv = this.paymentLayout!!.findViewById(R.id.payment_main_count)
        this.elevatorFrontCountTv = this.paymentLayout!!.findViewById(R.id.payment_item1_count)
        this.elevatorBackCountTv = this.paymentLayout!!.findViewById(R.id.payment_item2_count)
        this.elevatorLeftCountTv = this.paymentLayout!!.findViewById(R.id.payment_item3_count)
        this.descText = this.paymentLayout!!.findViewById(R.id.payment_item4_count)
        this.elevatorInnerFrontCountTv = this.paymentLayout!!.findViewById(R.id.payment_item5_count)
        this.mainInitPriceTv = this.paymentLayout!!.findViewById(R.id.payment_main_init_price)
        this.gateStreetCountTv = this.paymentLayout!!.findViewById(R.id.payment_maindriver_count)
        this.driItem1CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item1_count)
        this.driItem2CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item2_count)
        this.busstopCountTv = this.paymentLayout!!.findViewById(R.id.payment_mainbusstop_count)
        this.adFrontCountTv = this.paymentLayout!!.findViewById(R.id.payment_busitem1_count)
        this.adBackCountTv = this.paymentLayout!!.findViewById(R.id.payment_busitem2_count)
        this.driItem3CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item3_count)
        this.driItem4CountTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item4_count)
        this.mainPriceTv = this.paymentLayout!!.findViewById(R.id.payment_main_price)
        this.elevatorBackPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item1_price)
        this.elevatorRightPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item2_price)
        this.elevatorInnerFrontPriceTv = this.paymentLayout!!.findViewById(R.id.payment_item3_price)
        this.gatePriceTv = this.paymentLayout!!.findViewById(R.id.payment_item4_price)
        this.driItem1PriceTv = this.paymentLayout!!.findViewById(R.id.payment_item5_price)
        this.codeText = this.paymentLayout!!.findViewById(R.id.payment_maindriver_price)
        this.driItem3PriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item1_price)
        this.driItem4PriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item2_price)
        this.busstopPriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item3_price)
        this.adFrontPriceTv = this.paymentLayout!!.findViewById(R.id.payment_dri_item4_price)
        this.adBackPriceTv = this.paymentLayout!!.findViewById(R.id.payment_mainbusstop_price)
        this.busItem1PriceTv = this.paymentLayout!!.findViewById(R.id.payment_busitem1_price)
        this.busItem2PriceTv = this.paymentLayout!!.findViewById(R.id.payment_busitem2_price)
        this.arrowIcon = findViewById(R.id.taskdetail_guidedirection_iv)
        this.addDriverIv = findViewById(R.id.taskdetail_main_add_iv)
        this.mainDeleteIv = findViewById(R.id.taskdetail_main_delete_iv)
        this.addGroupIv = findViewById(R.id.taskdetail_pedestrain_add_iv)
        this.bottomIcon = findViewById(R.id.taskdetail_pedestrain_delete_iv)
        this.channelInfoLayout = findViewById(R.id.taskdetail_mainintro_ll)
        this.busLayout = findViewById(R.id.taskdetail_pedestraintro_ll)
        this.doorLayout = findViewById(R.id.taskdetail_main_selectgroupnum_ll)
        this.driverLayout = findViewById(R.id.taskdetail_main_opergroupnum_ll)
        this.envLayout = findViewById(R.id.taskdetail_pedestrain_selectnum_ll)
        this.childLayout = findViewById(R.id.taskdetail_pedestrain_num_ll)
        this.countText = findViewById(R.id.taskdetail_main_groupnum_tv)
        this.amountText = findViewById(R.id.taskdetail_pedestrain_groupnum_tv)
        // Both dimensions wrap content, so the popup takes the size of the number wheel layout.
        this.numPopup = PopupWindow(LayoutInflater.from(this).inflate(R.layout.num_seletor_wv, null) as LinearLayout, -2, -2, true)
        this.amountWheel = this.numPopup!!.contentView.findViewById(R.id.numselector_wv)
        this.numSelectorTitleTv = this.numPopup!!.contentView.findViewById(R.id.numselector_title_tv)
        this.countSelectTv = this.numPopup!!.contentView.findViewById(R.id.numselector_done_tv)
        this.numPopup!!.setOutsideTouchable(true)
        this.amountWheel!!.setDrawSelectedRect(true)
        this.amountWheel!!.setTextSize(Tools.dp2px(this, 18.0f))
        this.amountWheel!!.setDividerColor(ContextCompat.getColor(this, R.color.divider))
        this.videoPopup = PopupWindow(LayoutInflater.from(this).inflate(R.layout.pop_takevedio, null) as RelativeLayout, -2, -2, true)
        this.popupTitleText = this.videoPopup!!.contentView.findViewById(R.id.takevideo_title_tv)
        this.popupContentText = this.videoPopup!!.contentView.findViewById(R.id.takevideo_content_tv)
        this.videoPopup!!.contentView.findViewById<TextView>(R.id.reportIntroTv).setOnClickListener { view: View? -> refreshPreview() }
        this.takeVideoConfirmTv = this.videoPopup!!.contentView.findViewById(R.id.takevideo_confirm_tv)
        this.agreeCheck = this.videoPopup!!.contentView.findViewById(R.id.report_read_cb)
        this.videoPopup!!.contentView.findViewById<ImageView>(R.id.videoCloseIv)
            .setOnClickListener { v: View? -> this.subPopup!!.dismiss() }
        this.videoPopup!!.setOutsideTouchable(true)
        val selectTitleTv = findViewById<TextView>(R.id.taskdetail_main_selectgroupnum_tv)
        val introTitleTv = findViewById<TextView>(R.id.taskdetail_numintro_tv)
        val numTitleTv = findViewById<TextView>(R.id.taskdetail_num_title_tv)
        val basicPaymentLl = this.paymentLayout!!.findViewById<LinearLayout>(R.id.basicPaymentLl)

        // This runs before childAdapter and groupAdapter are created and before any payment
        // section is shown. It runs again through the data-changed listener once the adapters
        // exist.
        updatePaymentViews()
        // All three basic sections start hidden so the componentType branch below can reveal
        // exactly one of them. Types 6, 7 and 8 reveal none of these and hide basicPaymentLl
        // instead.
        elevatorLl!!.visibility = View.GONE
        driverwayLl!!.visibility = View.GONE
        busStopLl!!.visibility = View.GONE
        val excutingTaskModel = mExcutingTaskModel


        // The adapter mode matches componentType except for type 5, which uses mode 2.
        // groupAdapter below always uses mode 3.
        if (mTaskModel.componentType == 5) {
            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 2, excutingTaskModel.taskChannel)
            driverwayLl!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.driverway_selectnum)
            introTitleTv.text = resources.getText(R.string.driverway_num_intro)
            numTitleTv.text = resources.getText(R.string.driverway_num)
        } else if (mTaskModel.componentType == 1) {
            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 1, excutingTaskModel.taskChannel)
            elevatorLl!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.elevator_selectnum)
            introTitleTv.text = resources.getText(R.string.elevator_num_intro)
            numTitleTv.text = resources.getText(R.string.elevator_num)
        } else if (mTaskModel.componentType == 4) {
            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 4, excutingTaskModel.taskChannel)
            busStopLl!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.busstop_selectnum)
            introTitleTv.text = resources.getText(R.string.busstop_num_intro)
            numTitleTv.text = resources.getText(R.string.busstop_num)
        } else if (mTaskModel.componentType == 6) {


            childAdapter =
                ChildTaskAdapter(this, excutingTaskModel, 6, excutingTaskModel.taskChannel)

            // Subway types 6, 7 and 8 replace the basic payment block in the payment popup with a
            // block of their own.
            basicPaymentLl.visibility = View.GONE

            paymentLayout!!.findViewById<LinearLayout>(R.id.entranceLl)!!.visibility = View.VISIBLE

            selectTitleTv.text = resources.getText(R.string.subway_entrance_selectnum)
            introTitleTv.text = resources.getText(R.string.entrance_num_intro)
            numTitleTv.text = resources.getText(R.string.subway_entrance_num)
        } else if (mTaskModel.componentType == 7) {


            childAdapter = ChildTaskAdapter(this, excutingTaskModel, 7, excutingTaskModel.taskChannel)

            basicPaymentLl.visibility = View.GONE

            paymentLayout!!.findViewById<LinearLayout>(R.id.tunnelLl)!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.subway_tunnel_selectnum)
            introTitleTv.text = resources.getText(R.string.tunnel_num_intro)
            numTitleTv.text = resources.getText(R.string.subway_tunnel_num)
        } else if (mTaskModel.componentType == 8) {


            childAdapter = ChildTaskAdapter(this, excutingTaskModel, 8, excutingTaskModel.taskChannel)

            basicPaymentLl.visibility = View.GONE
            paymentLayout!!.findViewById<LinearLayout>(R.id.corridorLl)!!.visibility = View.VISIBLE
            selectTitleTv.text = resources.getText(R.string.subway_corridor_selectnum)
            introTitleTv.text = resources.getText(R.string.corridor_num_intro)
            numTitleTv.text = resources.getText(R.string.subway_corridor_num)
        }
        //拍摄任务
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        childRecyclerView!!.layoutManager = layoutManager

        // Dividing by 60 and then 24 divides by 1440 and drops the fraction, e.g. 4000 gives 2.
        var remainingDays = Math.floor((mTaskModel.remainingTime / 60 / 24).toDouble()).toInt()
        // Anything under 1440, e.g. 1000 giving 0, is shown as 1 rather than 0.
        if (remainingDays == 0) {
            remainingDays = 1
        }
        // The day count is turned into a String because the text property takes a CharSequence,
        // not an Int.
        deadlineTv!!.text = "" + remainingDays
        // With nested scrolling off, this list does not take part in a parent's nested scrolling.
        // groupRecyclerView is set the same way below.
        childRecyclerView!!.isNestedScrollingEnabled = false
        childRecyclerView!!.adapter = childAdapter
        groupAdapter =
            ChildTaskAdapter(this, excutingTaskModel, 3, excutingTaskModel.taskChannel)
        val layoutManagerG = LinearLayoutManager(this)
        layoutManagerG.orientation = LinearLayoutManager.VERTICAL
        groupRecyclerView!!.layoutManager = layoutManagerG
        groupRecyclerView!!.isNestedScrollingEnabled = false
        groupRecyclerView!!.adapter = groupAdapter

        apiClient = ApiClient(this)

        reportLayout = LayoutInflater.from(this).inflate(R.layout.pop_reporterror, null) as LinearLayout
        subPopup = PopupWindow(
            reportLayout, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        subPopup!!.isOutsideTouchable = true
        // INPUT_METHOD_NEEDED lets the keyboard open for reportEdit inside the popup. ADJUST_PAN
        // shifts the window so the focused field stays above the keyboard instead of resizing the
        // window.
        subPopup!!.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        subPopup!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        reportRadioGroup = reportLayout!!.findViewById(R.id.report_reasons_rg)
        busRadioGroup = reportLayout!!.findViewById(R.id.report_busreasons_rg)
        reportEdit = reportLayout!!.findViewById(R.id.report_reason_et)
        reportTv = reportLayout!!.findViewById(R.id.completeTv)
        channelGroup = reportLayout!!.findViewById(R.id.report_drireasons_rg)
        confirmCheck = reportLayout!!.findViewById(R.id.report_confirm_cb)
        reportLayout!!.findViewById<TextView>(R.id.trustRule).setOnClickListener { v: View? -> refreshContent() }

        bottomText!!.text = TaskDisplay.getTaskDescByTasktype(
            mTaskModel.componentType,
            mTaskModel.taskChannelCode
        )
        // Each listed type swaps the default reason group in the report popup for its own. Type 1
        // and any unlisted type keep reportRadioGroup.
        when (mTaskModel.componentType) {
            4 -> {
                reportRadioGroup!!.visibility = View.GONE
                busRadioGroup!!.visibility = View.VISIBLE
            }
            5 -> {
                reportRadioGroup!!.visibility = View.GONE
                channelGroup!!.visibility = View.VISIBLE
            }
            6 -> {
                reportRadioGroup!!.visibility = View.GONE
                reportLayout!!.findViewById<LinearLayout>(R.id.subwayEntranceRg)!!.visibility =
                    View.VISIBLE
            }
            7 -> {
                reportRadioGroup!!.visibility = View.GONE
                reportLayout!!.findViewById<LinearLayout>(R.id.subwayTunnelRg)!!.visibility =
                    View.VISIBLE
                // This replaces the description set just above. For type 7 the TaskDisplay
                // template is filled with componentName, so this must stay after that first
                // assignment.
                bottomText!!.text = String.format(
                    TaskDisplay.getTaskDescByTasktype(
                        mTaskModel.componentType,
                        mTaskModel.taskChannelCode
                    ), mTaskModel.componentName
                )
            }
            8 -> {
                reportRadioGroup!!.visibility = View.GONE
                reportLayout!!.findViewById<LinearLayout>(R.id.subwayCorridorRg)!!.visibility =
                    View.VISIBLE
            }
            else -> {}
        }

        findViewById<TextView>(R.id.locationTv)!!.text = mTaskModel.componentAddr
        findViewById<TextView>(R.id.itemTitle)!!.text = mTaskModel.componentName
        // Both price fields show the same formatted predictAmount.
        val paymentText = "" + TaskPaymentUtil.formatAmount(mTaskModel.predictAmount)
        currentPriceTv!!.text = paymentText
        currentPriceTv2!!.text = paymentText

        // Only channel codes 2, 4 and 5 get a trailing "+" on paymentTv. The two price fields
        // above never show it.
        if (mTaskModel.taskChannelCode == 2 ||
            mTaskModel.taskChannelCode == 4 ||
            mTaskModel.taskChannelCode == 5
        ) {
            val withPlus = "$paymentText+"
            // The span covers only the last character, the "+", and sets it to 20 with dip=true,
            // so its size scales with screen density independent of the rest of the text.
            val spannableString = SpannableString(withPlus)
            // 设置 "+" 的样式
            spannableString.setSpan(
                AbsoluteSizeSpan(20, true),
                withPlus.length - 1,
                withPlus.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // 将 SpannableString 设置到 TextView
            (findViewById<View>(R.id.paymentTv) as TextView).text = spannableString
        } else {
            (findViewById<View>(R.id.paymentTv) as TextView).text = paymentText
        }
        var distanceStr: String
        val distance = mTaskModel.distance

        // Up to and including 1000 the distance is shown as whole metres, truncated: 850.9 gives
        // "850m" and 1000 gives "1000m".
        distanceStr = "${distance.toInt()}m"
        if (distance > 1000) {
            if (distance < 10000) {
                // This branch covers values above 1000 and below 10000, shown with one decimal:
                // 2345 gives "2.3Km". String.format uses the default locale, so the separator can
                // be a comma, as in "2,3Km".
                distanceStr = String.format("%.1f", distance / 1000) + "Km"
            } else {
                // From 10000 up, Math.round returns a Long, so no decimal is shown: 12600 gives
                // "13Km" and 10400 gives "10Km".
                distanceStr = Math.round(distance / 1000).toString() + "Km"
            }
        }

        distanceText!!.text = distanceStr

        // Both adapters share one listener of each kind. A data change in either list recomputes
        // the payment views, and a photo start in either calls getRunning.
        val dataChangedListener = object : ChildTaskAdapter.OnDataChangedListener {
            override fun onDataChanged() {
                updatePaymentViews()
            }
        }
        val photoStartListener = object : ChildTaskAdapter.OnPhotoStartListener {
            override fun onPhotoStart() {
                getRunning()
            }
        }
        // childAdapter is set only when componentType is 1, 4, 5, 6, 7 or 8. For any other value
        // it is still null here and this !! throws, so a new component type needs its own branch
        // above.
        childAdapter!!.setPhotoStartListener(photoStartListener)
        groupAdapter!!.setPhotoStartListener(photoStartListener)
        childAdapter!!.setDataChangedListener(dataChangedListener)
        groupAdapter!!.setDataChangedListener(dataChangedListener)

        // This runs only after both adapters and their listeners are in place.
        updateButtons()

        // For task type 1 on channel 2, the first two "cannot find" entries are hidden and the
        // third stays.
        if (mExcutingTaskModel.taskType == 1) {
            if (mExcutingTaskModel.taskChannel == 2) {
                cannotFindTv1!!.visibility = View.GONE
                cannotFindTv2!!.visibility = View.GONE
            }
        }
        // photo1Tv is hidden for types 4 and 1 on channel 3, while photo2Tv is hidden only for
        // type 1.
        if (mExcutingTaskModel.taskType == 4) {
            if (mExcutingTaskModel.taskChannel == 3) {
                photo1Tv!!.visibility = View.GONE
            }
        }
        if (mExcutingTaskModel.taskType == 1) {
            if (mExcutingTaskModel.taskChannel == 3) {
                photo1Tv!!.visibility = View.GONE
                photo2Tv!!.visibility = View.GONE
            }
        }

        // The upload dialog cannot be cancelled by back or an outside tap, so it stays until code
        // dismisses it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("正在上传...")
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)


        //打开导航弹窗
        arrowIcon!!.setOnClickListener {
            guidancePopup!!
                .showAtLocation(mapLayout, Gravity.BOTTOM, 0, 0)
        }
    }

    /**
     * Both properties are shared by every instance of the activity and throw
     * UninitializedPropertyAccessException if read before they are assigned. initViews reads
     * mExcutingTaskModel, so it must be set before the screen is built.
     */
    companion object {
        lateinit var instance: TaskDetailActivity
        lateinit var mExcutingTaskModel: ExcutingTaskModel
    }
}
