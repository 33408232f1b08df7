/*
 * Maps integer photo-slot keys and task-type numbers to what the app shows for a capture step: an
 * example drawable id, a slot title, instruction text and a boolean per slot. Every method is
 * static and keeps no state, so results depend only on the arguments. The slot keys declared here
 * are shared by the image, title and boolean lookups. The text lookups instead take a task type
 * (1, 4–8, and 100 in one place) plus a task index or flags. Inputs no branch covers fall back to
 * 0 or an empty string, except in getPhotoIndicatorByTasktype, where types 5 and 100 can keep a
 * preset text.
 */
package com.ralrarix.alpha.mediamap.requestmodel;

import com.ralrarix.alpha.mediamap.R;

/**
 * Holds only constants and static lookups, so callers use it without creating an instance.
 */
public class TaskDisplay {
    /**
     * Slot keys run from 1 to 26 with no gaps. They must stay distinct because they are used as
     * switch case labels, and Java rejects duplicate case labels at compile time.
     * getDirectionByFilePos tests the raw numbers rather than these names, so renumbering a key
     * also needs that method changed.
     */
    public final static int UNIT_KEY = 1;
    public final static int ELEVATOR_OUTDOORFTONT_KEY = 2;
    public final static int ELEVATOR_INDOORFTONT_KEY = 3;
    public final static int ELEVATOR_INDOORRIGHT_KEY = 4;
    public final static int ELEVATOR_INDOORBACK_KEY = 5;
    public final static int ELEVATOR_INDOORLEFT_KEY = 6;
    public final static int ELEVATORROOM_INDOOR_KEY = 7;
    public final static int DRIVERWAY_VEHICLEFRONT_KEY = 8;
    public final static int DRIVERWAY_VEHICLEBACK_KEY = 9;
    public final static int DRIVERWAY_PEDESTRIANFRONT_KEY = 10;
    public final static int DRIVERWAY_PEDESTRIANBACK_KEY = 11;
    public final static int BUSSTOP_NAMEBOARD_KEY = 12;
    public final static int BUSSTOP_WAITINGFRONT_KEY = 13;
    public final static int BUSSTOP_WAITINGBACK_KEY = 14;
    public final static int DRIVER_STREET_KEY = 15;
    public final static int ELEVATOR_BLOCK_KEY = 16;
    public final static int SUBWAYENTRANCE_ENTRANCE_KEY = 17;
    public final static int SUBWAYENTRANCE_ADV_KEY = 18;
    public final static int SUBWAYTUNNEL_DIRECTION_KEY = 19;
    public final static int SUBWAYTUNNEL_ADV_KEY = 20;
    public final static int SUBWAYCORRIDOR_NUM_KEY = 21;
    public final static int SUBWAYCORRIDOR_ADV_KEY = 22;
    public final static int BUSSTOP_ENV_KEY = 23;
    /**
     * Keys 24–26 have titles in getTaskTitleByFilePosition but no case in getDrawableIdByFilePos,
     * so for them that method returns 0.
     */
    public final static int COMMON_LOCATION_KEY = 24;
    public final static int COMMON_ENV_KEY = 25;
    public final static int COMMON_CONTENT_KEY = 26;

    /**
     * Returns the example image for a slot key, or 0 for any key without a case. Some keys share
     * one image: 6 and 7 both give the left-wall elevator image, 10 and 11 the pedestrian gate
     * image, and 13 and 14 the front advert image.
     */
    public static int getDrawableIdByFilePos(int pos) {
        // 0 is the value Android uses for "no resource", so a caller can test for it before
        // loading a drawable.
        int id = 0;
        switch (pos) {
            case UNIT_KEY:
                id = R.drawable.elevator_unit_example;
                break;
            case ELEVATOR_OUTDOORFTONT_KEY:
                id = R.drawable.exam_ele_front;
                break;
            case ELEVATOR_INDOORFTONT_KEY:
                id = R.drawable.exam_ele_form;
                break;
            case ELEVATOR_INDOORRIGHT_KEY:
                id = R.drawable.exam_ele_right;
                break;
            case ELEVATOR_INDOORBACK_KEY:
                id = R.drawable.exam_ele_back;
                break;
            case ELEVATOR_INDOORLEFT_KEY:
                id = R.drawable.exam_ele_left;
                break;
            case ELEVATORROOM_INDOOR_KEY:
                id = R.drawable.exam_ele_left;
                break;
            case DRIVERWAY_VEHICLEFRONT_KEY:
                id = R.drawable.car_barrier_front_example;
                break;
            case DRIVERWAY_VEHICLEBACK_KEY:
                id = R.drawable.car_barrier_back_example;
                break;
            case DRIVERWAY_PEDESTRIANFRONT_KEY:
                id = R.drawable.human_barrier_example;
                break;
            case DRIVERWAY_PEDESTRIANBACK_KEY:
                id = R.drawable.human_barrier_example;
                break;
            case BUSSTOP_NAMEBOARD_KEY:
                id = R.drawable.busstop_nameboard_example;
                break;
            case BUSSTOP_WAITINGFRONT_KEY:
                id = R.drawable.busstop_advert_front_example;
                break;
            case BUSSTOP_WAITINGBACK_KEY:
                id = R.drawable.busstop_advert_front_example;
                break;
            case DRIVER_STREET_KEY:
                id = R.drawable.street_no_example;
                break;
            case ELEVATOR_BLOCK_KEY:
                id = R.drawable.elevator_block_example;
                break;
            case SUBWAYENTRANCE_ENTRANCE_KEY:
                id = R.drawable.subway_entrance;
                break;
            case SUBWAYENTRANCE_ADV_KEY:
                id = R.drawable.subway_entrance_adv;
                break;
            case SUBWAYTUNNEL_DIRECTION_KEY:
                id = R.drawable.tunnel_direction;
                break;
            case SUBWAYTUNNEL_ADV_KEY:
                id = R.drawable.subway_tunnel_adv;
                break;
            case SUBWAYCORRIDOR_NUM_KEY:
                id = R.drawable.subway_corridor_num;
                break;
            case SUBWAYCORRIDOR_ADV_KEY:
                id = R.drawable.subway_corridor_adv;
                break;
            case BUSSTOP_ENV_KEY:
                id = R.drawable.bustop_distanceview;
                break;
        }
        return id;
    }

    /**
     * Picks instruction text first by taskIdx and then by task type. Index values 2 and 4 cover
     * types 1 and 4–8; any other index covers only types 1, 4 and 5. Unmatched pairs return "".
     * For example, (6, 3) returns "" because the last branch has no type-6 case.
     */
    public static String getTaskDescByTasktype(int TaskType, int taskIdx) {
        String desc = "";
        // Only the exact values 2 and 4 get their own text sets. Every other index, including 0
        // and negatives, falls through to the final else.
        if (taskIdx == 2) {
            if (TaskType == 1) {
                // Type 4 text is the same in all three index branches, so a change to it must be
                // made three times.
                desc = "到达指定楼栋前，拍摄楼栋照片\n进入楼栋，按照指定要求拍摄电梯照片\n如果有多部电梯，则点击【添加电梯】按钮进行多部电梯的拍摄";
            } else if (TaskType == 4) {
                desc = "以正对马路的方向为【正面】,反方向为【反面】\n\n\n公交站牌号：\n拍摄要求：竖拍\n拍摄说明：公交站牌信息，内需要清晰的站牌号和公交班次\n公交站亭广告牌 ：\n" +
                        "拍摄要求：根据广告牌幅度，横拍 或 竖排\n拍摄说明：完整拍摄广告牌内容，需要正面拍摄并且清晰可见广告文字，拍摄内容不要出现行人照片";
            } else if (TaskType == 5) {
                desc = "到达指定入口，按照指定要求拍摄行人门禁与车辆道闸的正反面\n" +
                        "如果存在多个行人门禁，请点击【添加行人门禁】进行添加\n" +
                        "如果存在多个车辆道闸，请点击【添加车辆道闸】进行添加\n" +
                        "如果找不到行人门禁，或找不到车辆道闸，请在对应位置点击【找不到】";
            } else if (TaskType == 6) {
                desc = "拍摄说明： \n到达指定号口，拍摄入口的横幅广告\n如果未发现广告，请点击右上角的有奖报错";
            } else if (TaskType == 7) {
                desc = "拍摄说明：\n 到达指定隧道注意该任务的行车方向，\n如果行车方向与任务不一 致，审核会不通过";
            } else if (TaskType == 8) {
                desc = "拍摄说明： \n拍摄地铁站内的走廊类广告\n拍摄要求：\n 走廊广告不允许重复拍摄（以广告编号为准）";
            }
        } else if (taskIdx == 4) {
            if (TaskType == 1) {
                desc = "到达指定楼栋前，拍摄楼栋照片\n进入楼栋，按照指定要求拍摄电梯照片\n如果有多部电梯，则点击【添加电梯】按钮进行多部电梯的拍摄";
            } else if (TaskType == 4) {
                desc = "以正对马路的方向为【正面】,反方向为【反面】\n\n\n公交站牌号：\n拍摄要求：竖拍\n拍摄说明：公交站牌信息，内需要清晰的站牌号和公交班次\n公交站亭广告牌 ：\n" +
                        "拍摄要求：根据广告牌幅度，横拍 或 竖排\n拍摄说明：完整拍摄广告牌内容，需要正面拍摄并且清晰可见广告文字，拍摄内容不要出现行人照片";
            } else if (TaskType == 5) {
                desc = "到达指定入口，按照指定要求拍摄行人门禁与车辆道闸的正反面\n" +
                        "如果存在多个行人门禁，请点击【添加行人门禁】进行添加\n" +
                        "如果存在多个车辆道闸，请点击【添加车辆道闸】进行添加\n" +
                        "如果找不到行人门禁，或找不到车辆道闸，请在对应位置点击【找不到】";
            } else if (TaskType == 6) {
                // Index 4 types 6 and 7 hold a %s placeholder, unlike their index-2 versions. A
                // caller must pass this text through String.format with a location before showing
                // it, or the raw %s appears on screen.
                desc = "拍摄说明： \n到达%s，拍摄入口的横幅广告\n如果未发现广告，请点击右上角的有奖报错";
            } else if (TaskType == 7) {
                desc = "拍摄说明：\n 到%s，注意该任务的行车方向，\n如果行车方向与任务不一 致，审核会不通过";
            } else if (TaskType == 8) {
                desc = "拍摄说明： \n拍摄地铁站内的走廊类广告\n拍摄要求：\n 走廊广告不允许重复拍摄（以广告编号为准）";
            }
        } else {
            // In this branch type 1 and type 5 get shorter one-line texts, and types 6–8 return
            // "".
            if (TaskType == 1) {
                desc = "进入楼栋，找到对应电梯，根据要求拍摄指定数量的媒体照片";
            } else if (TaskType == 4) {
                desc = "以正对马路的方向为【正面】,反方向为【反面】\n\n\n公交站牌号：\n拍摄要求：竖拍\n拍摄说明：公交站牌信息，内需要清晰的站牌号和公交班次\n公交站亭广告牌 ：\n" +
                        "拍摄要求：根据广告牌幅度，横拍 或 竖排\n拍摄说明：完整拍摄广告牌内容，需要正面拍摄并且清晰可见广告文字，拍摄内容不要出现行人照片";
            } else if (TaskType == 5) {
                desc = "到达指定入口，找到对应的车辆道闸或行人门禁，根据要求拍摄指定数量的媒体照片";
            }
        }
        return desc;
    }

    /**
     * Only taskIdx 2 is singled out here, and any other index uses the else branch. The two
     * branches differ only for type 1. Types 4 and 5 return the same text under either index, and
     * every other type returns "".
     */
    public static String getTaskIndicatorByTasktype(int TaskType, int taskIdx){
        String desc = "";
        if(taskIdx == 2){
            if(TaskType == 1){
                desc = "拍摄要求：\n1、如果当前墙面没广告，那么拍摄完整墙面\n2、如果有广告，则以广告为中心点进行拍摄";
            } else if(TaskType == 4 || TaskType == 5) {
                desc = "在单元楼前拍摄单元楼照片\n在单元楼内，找到所有电梯并拍摄电梯内外墙面";
            }
        } else {
            if(TaskType == 1){
                desc = "如果发现广告，则以广告为中心点进行拍摄\n不允许重复拍摄相同方向";
            } else if(TaskType == 4 || TaskType == 5) {
                desc = "在单元楼前拍摄单元楼照片\n在单元楼内，找到所有电梯并拍摄电梯内外墙面";
            }
        }
        return desc;
    }


    //  get photo requirements
    public static String getPhotoIndicatorByTasktype(int TaskType, int block, boolean hasAdv, int absIndex, int filePos){
        // Preset shared by several cases. Types 1, 4 and 6–8 always overwrite it. Type 5
        // overwrites it only when hasAdv is true. Type 100 never touches it. Any other type is
        // cleared to "" by the default case, so this text is returned only for type 5 without
        // hasAdv and for type 100.
        String photo_indicator = "拍摄要求：\n1、 如果没有发现广告，那么不需要拍摄\n2、 如果有广告，则以广告中心点进行拍摄\n3、广告边框要完整，且包含周围环境\n";
        switch (TaskType) {
            case 1:
                // For type 1, hasAdv picks the building-number prompt. block and absIndex are
                // consulted only when hasAdv is false.
                if(hasAdv){
                    photo_indicator =
                            "拍摄要求：\n1、 拍摄该楼栋的楼栋编号\n2、 如果没有楼栋号，拍摄楼栋名称\n";
                } else {
                    // Both conditions are needed for the elevator-door prompt. For example,
                    // absIndex 0 with block 2 gives the door prompt, while absIndex 0 with block
                    // 3, or absIndex 1 with any block, gives the wall-advert prompt.
                    if((absIndex == 0) && (block != 3)){
                        photo_indicator =
                                "拍摄要求：\n1、 如果电梯门有编号，务必拍摄在内\n2、 电梯门外框务必拍摄完整\n";
                    } else {
                        photo_indicator =
                                "拍摄要求：\n1、 如果当前墙面没广告，那么不需要拍摄\n2、 如果有广告，则以广告位中心点进行拍摄\n3、广告边框要完整，且包含周围环境\n";
                    }
                }
                break;
            case 4:
                // filePos matters only in this case and only when hasAdv is true. block and
                // absIndex are ignored for type 4.
                if(hasAdv){
                    // Any other filePos with hasAdv gets the landscape whole-stop prompt.
                    if(filePos == BUSSTOP_NAMEBOARD_KEY){
                        photo_indicator = "拍摄要求：\n1、竖拍\n2、站牌名称、公交班次、线路方向，这3项务必清晰可见";
                    } else {
                        photo_indicator = "拍摄要求\n1、正对横拍\n2、要求能够完整看到该公交站的所有站牌";
                    }
                } else {
                    // Without hasAdv, type 4 gives one advert prompt whatever filePos is, so front
                    // and back advert slots show the same text.
                    photo_indicator = "以正对马路的方向为【正面】,反方向为【反面】\n拍摄要求：\n1、根据广告牌幅度，横拍 或 竖拍\n" +
                            "2、完整拍摄广告牌内容，需要正面拍摄并且清晰可见广告文字，拍摄内容不要出现行人照片\n3、广告边框要完整，且包含周围环境";
                }
                break;
            case 5:
                // No else branch, so type 5 with hasAdv false returns the preset from the start of
                // the method.
                if(hasAdv) {
                    photo_indicator = "1、拍摄该地址的街道号照片\n2、如果没有街道号，则拍摄小区（或办公楼）名称";
                }
                break;
            case 6:
                if(hasAdv){
                    photo_indicator = "拍摄要求：\n 完整拍摄地铁入口，地铁入口的编号清晰可见，与任务要求一致";
                } else {
                    photo_indicator = "拍摄要求：\n1.正对拍摄，图片清晰可见\n 2.广告边框要完整，且包含周围环境";
                }
                break;
            case 7:
                if(hasAdv){
                    photo_indicator = "拍摄要求：\n 完整拍摄地铁方向，文字清晰可见，确保地铁方向与任务要求一致";
                } else {
                    photo_indicator = "拍摄要求：\n正对拍摄，图片清晰可见\n广告边框要完整，且包含周围环境\n";
                }
                break;
            case 8:
                if(hasAdv){
                    photo_indicator = "拍摄要求： \n1,请在广告左下角或右下角找到广告编号，确保编号清晰可见";
                } else {
                    photo_indicator = "拍摄要求：\n 1.正对拍摄，图片清晰可见\n 2.广告边框要完整，且包含周围环境";
                }
                break;
            // Type 100 breaks without assigning, so it keeps the preset. The default case below
            // clears it to "" instead.
            case 100:
                break;
            default:
                photo_indicator = "";
                break;
        }
        return photo_indicator;
    }


    //  get task title
    public static String getTaskTitleByFilePosition(int fileId){
        String task_title = "";
        switch (fileId) {
            case UNIT_KEY:
                task_title = "楼栋单元号照";
                break;
            case ELEVATOR_OUTDOORFTONT_KEY:
                task_title = "电梯外正面照";
                break;
            case ELEVATOR_INDOORFTONT_KEY:
                task_title = "电梯内正面照";
                break;
            case ELEVATOR_INDOORRIGHT_KEY:
                task_title = "电梯内右侧照";
                break;
            case ELEVATOR_INDOORBACK_KEY:
                task_title = "电梯内后面照";
                break;
            case ELEVATOR_INDOORLEFT_KEY:
                task_title = "电梯内左侧照";
                break;
            case ELEVATORROOM_INDOOR_KEY:
                task_title = "电梯等候厅照";
                break;
            case DRIVERWAY_VEHICLEFRONT_KEY:
                task_title = "车辆道闸正面照";
                break;
            case DRIVERWAY_VEHICLEBACK_KEY:
                task_title = "车辆道闸反面照";
                break;
            case DRIVERWAY_PEDESTRIANFRONT_KEY:
                task_title = "行人门禁正面照";
                break;
            case DRIVERWAY_PEDESTRIANBACK_KEY:
                task_title = "行人门禁反面照";
                break;
            case BUSSTOP_NAMEBOARD_KEY:
                task_title = "公交站牌照";
                break;
            case BUSSTOP_WAITINGFRONT_KEY:
                task_title = "广告牌正面照";
                break;
            case BUSSTOP_WAITINGBACK_KEY:
                task_title = "广告牌反面照";
                break;
            case DRIVER_STREET_KEY:
                task_title = "门口街道号";
                break;
            case ELEVATOR_BLOCK_KEY:
                task_title = "楼栋号照片";
                break;
            case SUBWAYENTRANCE_ENTRANCE_KEY:
                task_title = "地铁入口照";
                break;
            case SUBWAYENTRANCE_ADV_KEY:
                task_title = "地铁入口广告照";
                break;
            case SUBWAYTUNNEL_DIRECTION_KEY:
                task_title = "地铁隧道方向照";
                break;
            case SUBWAYTUNNEL_ADV_KEY:
                task_title = "地铁隧道广告照";
                break;
            case SUBWAYCORRIDOR_NUM_KEY:
                task_title = "地铁走廊广告编号照";
                break;
            case SUBWAYCORRIDOR_ADV_KEY:
                task_title = "地铁走廊广告照";
                break;
            case BUSSTOP_ENV_KEY:
                task_title = "公交站台远景照";
                break;
            case COMMON_LOCATION_KEY:
                task_title = "广告位置照";
                break;
            case COMMON_ENV_KEY:
                task_title = "广告远景照";
                break;
            case COMMON_CONTENT_KEY:
                task_title = "广告内容照";
                break;
            default:
                break;
        }
        return task_title;
    }

    /**
     * Returns true for keys 1–7, 10, 11, 12 and 16, and false for everything else, including 8, 9,
     * 13–15, 17–26, zero and negatives. For example, 12 gives true and 13 gives false. The tests
     * use number literals that match the current key values rather than the named constants.
     */
    public static boolean getDirectionByFilePos(int fileid){
        boolean direction = false;
        // Covers UNIT_KEY through ELEVATORROOM_INDOOR_KEY.
        if(fileid >=1 && fileid <=7) {
            direction = true;
        } else if((fileid == 12)
                || (fileid >=10 && fileid <=11)){
            direction = true;
        } else if(fileid >=16 && fileid <17) {
            direction = true;
        }

        return direction;
    }

}
