package com.ralrarix.alpha.mediamap.ui

import android.widget.LinearLayout
import android.widget.TextView
import com.ralrarix.alpha.mediamap.R
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil

/**
 * Task detail screen. updatePaymentViews fills its payment panel with per-item counts and prices
 * plus a total.
 */
class TaskDetailActivity : SensorActivity() {

    companion object {
        @JvmField
        var instance: TaskDetailActivity? = null

        /**
         * Shared by the whole class rather than per activity. Reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        lateinit var excutingTaskModel: ExcutingTaskModel
    }

    /**
     * Must be non-null when updatePaymentViews runs for component types 4, 6, 7 or 8, because
     * views are looked up in it by id.
     */
    private var paymentLayout: LinearLayout? = null

    /**
     * Rebuilds the payment panel from taskModel and excutingTaskModel. Channel 2 online counts
     * finished groups, with each group given a fixed weight. Other online channels, except channel
     * 4, show one price based on captured bitmaps. Channel 4 and offline tasks count bitmaps per
     * photo slot.
     */
    private fun updatePaymentViews() {
        // Set first, so the initial price is refreshed on every path, including the early return.
        mainInitPriceTv!!.text = "" + TaskPaymentUtil.getInitPrice()
        // Left at 0 unless one of the componentType branches below assigns it.
        var total = 0
        if (taskModel!!.getTaskChannelCode() == 2 && !isOfflineChannel) {
            if (taskModel!!.getComponentType() == 1) {
                // 单元楼照片数量
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                // 电梯面数量
                var elevatorNum = 0
                // Counts finished groups, not photos. A group's children are not inspected on this
                // path.
                for (elevatorModel in excutingTaskModel!!.getGroupList()) {
                    if (elevatorModel.isDone()) elevatorNum++
                }
                // Each done elevator group is worth 5 toward the total, matching the five elevator
                // faces shown below. For example, 3 main photos and 2 done groups give 3 + 10 =
                // 13.
                val elevatorTask = elevatorNum * 5
                total = mainTask + elevatorTask
                mainCountTv!!.text = String.format("单元楼照片%d张", mainNum)
                elevatorFrontCountTv!!.text = String.format("电梯外正面照片%d张", elevatorNum)
                elevatorBackCountTv!!.text = String.format("电梯内背面照片%d张", elevatorNum)
                elevatorLeftCountTv!!.text = String.format("电梯内左侧照片%d张", elevatorNum)
                descText!!.text = String.format("电梯内右侧照片%d张", elevatorNum)
                elevatorInnerFrontCountTv!!.text = String.format("电梯内正面照片%d张", elevatorNum)
                // Per-item prices use the unweighted count for each face. The 5× weight applies
                // only to the total.
                mainPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                distanceText!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                detailText!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorRightPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
                elevatorInnerFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(elevatorNum)
            } else if (taskModel!!.componentType == 4) {
                var mainNum = 0
                var busstopEnvCount = 0
                var mainTask = 0

                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    // The environment count is a 0/1 flag set only when the main part is done, not
                    // the main list size. It is displayed but never added to total.
                    busstopEnvCount = 1
                    mainTask += mainNum
                }

                // 广告位数量
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }

                // Each done ad group is worth 2, one front and one back. For example, 1 main photo
                // and 3 done groups give 1 + 6 = 7.
                val adTask = adNum * 2
                total = mainTask + adTask

                busstopCountTv!!.text = String.format("公交站牌%d张", busstopEnvCount)
                // These views are looked up in paymentLayout by id at call time. The layout must
                // contain them, or the text assignment throws.
                val enviromentCountTv = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvCount)
                enviromentCountTv.text = String.format("公交站远景%d张", busstopEnvCount)

                adFrontCountTv!!.text = String.format("广告牌正面照片%d张", adNum)
                adBackCountTv!!.text = String.format("广告牌背面照片%d张", adNum)

                busstopPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)

                val enviromentPirce = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvPrice)
                enviromentPirce.text = "" + TaskPaymentUtil.getItemPrice(mainNum)

                adFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
                adBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 5) {
                // 门口照牌数量
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (luduanZhengmianModel in excutingTaskModel!!.getGroupList()) {
                    if (luduanZhengmianModel.isDone()) adNum++
                }
                var luduanNum = 0
                for (chedaoqiangModel in excutingTaskModel!!.getDriverWayList()) {
                    if (chedaoqiangModel.isDone()) luduanNum++
                }
                // Pedestrian groups (group list) and vehicle groups (driver-way list) are each
                // worth 2. For example, 1 + 2×2 + 1×2 = 7.
                val adTask = adNum * 2
                val luduanTask = luduanNum * 2
                total = adTask + mainTask + luduanTask
                gateStreetCountTv!!.text = String.format("门口街道号照片%d张", mainNum)
                driItem1CountTv!!.text = String.format("车辆道闸正面照片%d张", luduanNum)
                driItem2CountTv!!.text = String.format("车辆道闸背面照片%d张", luduanNum)
                driItem3CountTv!!.text = String.format("行人道闸正面照片%d张", adNum)
                driItem4CountTv!!.text = String.format("行人道闸背面照片%d张", adNum)
                gatePriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                driItem1PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(luduanNum)
                codeText!!.text = "" + TaskPaymentUtil.getItemPrice(luduanNum)
                driItem3PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
                driItem4PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 6) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                // Types 6, 7 and 8 weigh each done group as a single photo.
                val adTask = adNum * 1
                total = mainTask + adTask
                var entranceNumTv = paymentLayout!!.findViewById<TextView>(R.id.entranceNumTv)
                entranceNumTv.text = String.format("地铁入口照%d张", mainNum)
                var entranceNumTv2 = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvNumTv)
                entranceNumTv2.text = String.format("广告位照%d张", adNum)
                var mainPriceTv2 = paymentLayout!!.findViewById<TextView>(R.id.entrancePriceTv)
                mainPriceTv2.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var entrnceAdvTv = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvPriceTv)
                entrnceAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 7) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var tunnelNumTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelNumTv)
                tunnelNumTv.text = String.format("地铁隧道照%d张", mainNum)
                var tunnelNumTv2 = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvNumTv)
                tunnelNumTv2.text = String.format("广告位照%d张", adNum)
                var tunnelPriceTv2 = paymentLayout!!.findViewById<TextView>(R.id.tunnelPriceTv)
                tunnelPriceTv2.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var tunnelAdvTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvPriceTv)
                tunnelAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 8) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var corridorNumTv = paymentLayout!!.findViewById<TextView>(R.id.corridorNumTv)
                corridorNumTv.text = String.format("走廊照%d张", mainNum)
                var corridorNumTv2 = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvNumTv)
                corridorNumTv2.text = String.format("广告位照%d张", adNum)
                var corridorPriceTv2 = paymentLayout!!.findViewById<TextView>(R.id.corridorPriceTv)
                corridorPriceTv2.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var corridorAdvTv = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvPriceTv)
                corridorAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            }
        } else {
            // Reached with channel 2 only when offline. The photoCount path below is for online
            // channels other than 2 and 4. Offline tasks and channel 4 fall through to the
            // per-slot counts.
            if (taskModel!!.getTaskChannelCode() != 4 && !isOfflineChannel) {
                // 按已拍摄的照片张数计算
                var photoCount = 0
                if (excutingTaskModel!!.isMainDone()) {
                    if (taskModel!!.getComponentType() == 1) {
                        photoCount = excutingTaskModel!!.getMainTaskList().size + 0
                    } else if (taskModel!!.getComponentType() == 4) {
                        photoCount = 1
                    }
                }
                // Type 1 counts only the group list. Every other type also adds the driver-way
                // list.
                if (taskModel!!.getComponentType() == 1) {
                    for (groupModel in excutingTaskModel!!.getGroupList()) {
                        // A group that is not done adds nothing, even if some of its children
                        // already have bitmaps. A done group adds only the children that actually
                        // hold a bitmap.
                        if (!groupModel.isDone()) continue
                        var takenNum = 0
                        for (model in groupModel.getChildList()) {
                            if (model.getBitmap() != null) takenNum++
                        }
                        photoCount += takenNum
                    }
                } else {
                    if (taskModel!!.getComponentType() == 4) {
                        // For type 4 the main part adds at most 1, whatever the main list size.
                        // This replaces the value set above before the group counts are added.
                        photoCount = if (excutingTaskModel!!.isMainDone()) 1 else 0
                    }
                    for (groupModel in excutingTaskModel!!.getGroupList()) {
                        if (!groupModel.isDone()) continue
                        var takenNum = 0
                        for (model in groupModel.getChildList()) {
                            if (model.getBitmap() != null) takenNum++
                        }
                        photoCount += takenNum
                    }
                    for (groupModel in excutingTaskModel!!.getDriverWayList()) {
                        if (!groupModel.isDone()) continue
                        var takenNum = 0
                        for (model in groupModel.getChildList()) {
                            if (model.getBitmap() != null) takenNum++
                        }
                        photoCount += takenNum
                    }
                }
                addressTv!!.text = "" + TaskPaymentUtil.getTotalPrice(photoCount)
                buildingTv!!.text = "" + TaskPaymentUtil.getTotalPrice(photoCount)
                val componentType = taskModel!!.componentType
                // Types 6, 7 and 8 show getItemPrice instead of getTotalPrice for the whole count.
                // The assignments below overwrite the two just made.
                if (componentType == 6 || componentType == 7 || componentType == 8) {
                    buildingTv!!.text = "" + TaskPaymentUtil.getItemPrice(photoCount)
                    addressTv!!.text = "" + TaskPaymentUtil.getItemPrice(photoCount)
                }
                // Returning here skips the shared total update below, so these two views keep the
                // photoCount-based price. The per-item views are left untouched on this path.
                return
            }
            // This path counts each slot by bitmap presence and ignores isDone. Every group's
            // child list must be long enough for the indices used: 5 for type 1, 2 for types 4 and
            // 5. A shorter list throws IndexOutOfBoundsException.
            if (taskModel!!.getComponentType() == 1) {
                // 单元楼照片数量
                var mainNum = 0
                var takenTotal = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    takenTotal += mainNum
                }
                mainCountTv!!.text = String.format("单元楼照片%d张", mainNum)

                var frontNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    // Child index 0 is counted as 外正面, 1 as 内背面, 2 as 内左侧, 3 as 内右侧 and 4 as 内正面.
                    // This follows the labels written below.
                    if (groupModel.getChildList()[0].getBitmap() != null) frontNum++
                }
                takenTotal += frontNum
                elevatorFrontCountTv!!.text = String.format("电梯外正面照片%d张", frontNum)
                distanceText!!.text = "" + TaskPaymentUtil.getItemPrice(frontNum)

                var backNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[1].getBitmap() != null) backNum++
                }
                takenTotal += backNum
                elevatorBackCountTv!!.text = String.format("电梯内背面照片%d张", backNum)
                elevatorBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(backNum)

                var leftNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[2].getBitmap() != null) leftNum++
                }
                takenTotal += leftNum
                elevatorLeftCountTv!!.text = String.format("电梯内左侧照片%d张", leftNum)
                detailText!!.text = "" + TaskPaymentUtil.getItemPrice(leftNum)

                var rightNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[3].getBitmap() != null) rightNum++
                }
                takenTotal += rightNum
                descText!!.text = String.format("电梯内右侧照片%d张", rightNum)
                elevatorRightPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(rightNum)

                var innerFrontNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[4].getBitmap() != null) innerFrontNum++
                }
                total = takenTotal + innerFrontNum
                elevatorInnerFrontCountTv!!.text = String.format("电梯内正面照片%d张", innerFrontNum)
                mainPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                elevatorInnerFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(innerFrontNum)
            } else if (taskModel!!.getComponentType() == 4) {
                var mainNum = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size + 0
                }
                var adFrontNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[0].getBitmap() != null) adFrontNum++
                }
                // This stays 0/1 and is not part of takenTotal. The total here is mainNum plus
                // front and back bitmaps, e.g. 2 + 3 + 3 = 8.
                val busstopEnvCount = if (excutingTaskModel!!.isMainDone()) 1 else 0
                val takenTotal = mainNum + adFrontNum

                busstopCountTv!!.text = String.format("公交站牌%d张", busstopEnvCount)
                adFrontCountTv!!.text = String.format("广告牌正面照片%d张", adFrontNum)
                adFrontPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adFrontNum)

                var adBackNum = 0
                for (groupModel in excutingTaskModel!!.getGroupList()) {
                    if (groupModel.getChildList()[1].getBitmap() != null) adBackNum++
                }
                total = takenTotal + adBackNum
                adBackCountTv!!.text = String.format("广告牌背面照片%d张", adBackNum)
                busstopPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(busstopEnvCount)
                adBackPriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(adBackNum)

                val enviromentCountTv = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvCount)
                enviromentCountTv.text = String.format("公交站远景%d张", busstopEnvCount)
                val enviromentPirce = paymentLayout!!.findViewById<TextView>(R.id.busstopEnvPrice)
                enviromentPirce.text = "" + TaskPaymentUtil.getItemPrice(busstopEnvCount)
            } else if (taskModel!!.getComponentType() == 5) {
                // 门口照牌数量
                var mainNum = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                }
                gateStreetCountTv!!.text = String.format("门口街道号照片%d张", mainNum)
                gatePriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(mainNum)

                var carFrontNum = 0
                // On driver-way groups, child 0 is counted as the vehicle gate front and child 1
                // as the back.
                for (chedaoqiangModel in excutingTaskModel!!.getDriverWayList()) {
                    if (chedaoqiangModel.getChildList()[0].getBitmap() != null) carFrontNum++
                }
                var takenTotal = mainNum + carFrontNum
                driItem1CountTv!!.text = String.format("车辆道闸正面照片%d张", carFrontNum)
                driItem1PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(carFrontNum)

                var carBackNum = 0
                for (chedaoqiangModel in excutingTaskModel!!.getDriverWayList()) {
                    if (chedaoqiangModel.getChildList()[1].getBitmap() != null) carBackNum++
                }
                takenTotal += carBackNum
                driItem2CountTv!!.text = String.format("车辆道闸背面照片%d张", carBackNum)
                codeText!!.text = "" + TaskPaymentUtil.getItemPrice(carBackNum)

                var walkerFrontNum = 0
                // Pedestrian gate slots come from the group list, while vehicle gate slots come
                // from the driver-way list.
                for (luduanZhengmianModel in excutingTaskModel!!.getGroupList()) {
                    if (luduanZhengmianModel.getChildList()[0].getBitmap() != null) walkerFrontNum++
                }
                takenTotal += walkerFrontNum
                driItem3CountTv!!.text = String.format("行人道闸正面照片%d张", walkerFrontNum)
                driItem3PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(walkerFrontNum)

                var walkerBackNum = 0
                for (luduanZhengmianModel in excutingTaskModel!!.getGroupList()) {
                    if (luduanZhengmianModel.getChildList()[1].getBitmap() != null) walkerBackNum++
                }
                total = takenTotal + walkerBackNum
                driItem4PriceTv!!.text = "" + TaskPaymentUtil.getItemPrice(walkerBackNum)
                driItem4CountTv!!.text = String.format("行人道闸背面照片%d张", walkerBackNum)
            } else if (taskModel!!.getComponentType() == 6) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var entranceNumTv = paymentLayout!!.findViewById<TextView>(R.id.entranceNumTv)
                entranceNumTv.text = String.format("地铁入口照%d张", mainNum)
                var entranceNumTv2 = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvNumTv)
                entranceNumTv2.text = String.format("广告位照%d张", adNum)
                var mainPriceTv2 = paymentLayout!!.findViewById<TextView>(R.id.entrancePriceTv)
                mainPriceTv2.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var entrnceAdvTv = paymentLayout!!.findViewById<TextView>(R.id.entranceAdvPriceTv)
                entrnceAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 7) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var tunnelNumTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelNumTv)
                tunnelNumTv.text = String.format("地铁隧道照%d张", mainNum)
                var tunnelNumTv2 = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvNumTv)
                tunnelNumTv2.text = String.format("广告位照%d张", adNum)
                var tunnelPriceTv2 = paymentLayout!!.findViewById<TextView>(R.id.tunnelPriceTv)
                tunnelPriceTv2.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var tunnelAdvTv = paymentLayout!!.findViewById<TextView>(R.id.tunnelAdvPriceTv)
                tunnelAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            } else if (taskModel!!.getComponentType() == 8) {
                var mainNum = 0
                var mainTask = 0
                if (excutingTaskModel!!.isMainDone()) {
                    mainNum = excutingTaskModel!!.getMainTaskList().size
                    mainTask += mainNum
                }
                var adNum = 0
                for (busstopModel in excutingTaskModel!!.getGroupList()) {
                    if (busstopModel.isDone()) adNum++
                }
                val adTask = adNum * 1
                total = mainTask + adTask
                var corridorNumTv = paymentLayout!!.findViewById<TextView>(R.id.corridorNumTv)
                corridorNumTv.text = String.format("走廊照%d张", mainNum)
                var corridorNumTv2 = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvNumTv)
                corridorNumTv2.text = String.format("广告位照%d张", adNum)
                var corridorPriceTv2 = paymentLayout!!.findViewById<TextView>(R.id.corridorPriceTv)
                corridorPriceTv2.text = "" + TaskPaymentUtil.getItemPrice(mainNum)
                var corridorAdvTv = paymentLayout!!.findViewById<TextView>(R.id.corridorAdvPriceTv)
                corridorAdvTv.text = "" + TaskPaymentUtil.getItemPrice(adNum)
            }
        }
        // Shared total for every path except the early return. If componentType matches no branch,
        // total stays 0 and getTotalPrice(0) is shown.
        addressTv!!.text = "" + TaskPaymentUtil.getTotalPrice(total)
        buildingTv!!.text = "" + TaskPaymentUtil.getTotalPrice(total)
        val componentType = taskModel!!.componentType
        // As in the early-return path, types 6 to 8 replace the total price with getItemPrice of
        // the same count.
        if (componentType == 6 || componentType == 7 || componentType == 8) {
            buildingTv!!.text = "" + TaskPaymentUtil.getItemPrice(total)
            addressTv!!.text = "" + TaskPaymentUtil.getItemPrice(total)
        }
    }

    private var mainInitPriceTv: TextView? = null

    /**
     * Its channel code and component type choose which path updatePaymentViews takes. Reading it
     * before assignment throws.
     */
    lateinit var taskModel: POITaskModel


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
    private var distanceText: TextView? = null
    private var elevatorBackPriceTv: TextView? = null


    private var detailText: TextView? = null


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


    /**
     * When true, both online paths are bypassed and the per-slot bitmap counts are used whatever
     * the channel code.
     */
    private var isOfflineChannel = false
    private var enabled = false



    /**
     * Holds the total price. On the photoCount path it keeps the price computed there, because
     * that path returns early.
     */
    private var addressTv: TextView? = null


    /**
     * Always written with the same value as addressTv.
     */
    private var buildingTv: TextView? = null
}
