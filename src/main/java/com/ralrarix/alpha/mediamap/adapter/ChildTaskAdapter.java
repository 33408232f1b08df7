/*
 * Shows one list row per photo group of a task and lets the user open a photo screen for that
 * group or mark it as not found. The value of taskType picks the source list: the driver-way list
 * for type 2 and the group list for every other type. It also sets how many of the five photo
 * slots each row fills and which launch method a tap calls. Binding reads each group's child list
 * and shows each child's bitmap, or a placeholder, in fixed slots. The cannot-find dialog and the
 * launch methods write back to, or read from, the same shared taskModel. The two optional
 * listeners let the owning screen react before a photo screen opens and after a group is marked as
 * not found.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.model.ExcutingGroupModel;
import com.ralrarix.alpha.mediamap.model.ExcutingModel;
import com.ralrarix.alpha.mediamap.model.ExcutingTaskModel;
import com.ralrarix.alpha.mediamap.ui.SensorActivity;
import com.ralrarix.alpha.mediamap.ui.TaskDetailActivity;
import com.ralrarix.alpha.mediamap.ui.TaskPhotoActivity;
import com.ralrarix.alpha.mediamap.ui.TaskPhotoActivity2;
import com.ralrarix.alpha.mediamap.utils.DialogUtil;
import com.ralrarix.alpha.mediamap.utils.Tools;

import com.bumptech.glide.Glide;

public class ChildTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host screen, used as the Glide context, the dialog host, the resource source and the Intent
     * origin for every launch.
     */
    private SensorActivity activity;
    /**
     * Shared task data; the adapter reads it live on every count and bind, so list changes in the
     * model show up after a notify call.
     */
    private ExcutingTaskModel taskModel;
    /**
     * The bind switch handles the values 1, 2, 3, 4, 6, 7 and 8, and only 2 reads the driver-way
     * list instead of the group list.
     */
    private int taskType; //1是电梯 2是道闸
    /**
     * The constructor always overwrites this default; modes 2, 4 and 5 give the compact
     * header-on-first-row layout, and any other value gives the per-row count layout.
     */
    private int displayMode = 2;
    /**
     * Optional; the code checks it for null before each call, so leaving it unset is allowed.
     */
    private OnDataChangedListener dataChangedListener;
    /**
     * Optional; the code checks it for null in every start*Photo method.
     */
    private OnPhotoStartListener photoStartListener;

    /**
     * Stores references only; rows follow whatever the model lists hold when RecyclerView asks for
     * the count.
     */
    public ChildTaskAdapter(SensorActivity activity, ExcutingTaskModel taskModel, int taskType, int mode) {
        this.activity = activity;
        this.taskModel = taskModel;
        this.taskType = taskType;
        displayMode = mode;
    }

    public void setDataChangedListener(OnDataChangedListener dataChangedListener) {
        this.dataChangedListener = dataChangedListener;
    }

    public void setPhotoStartListener(OnPhotoStartListener photoStartListener) {
        this.photoStartListener = photoStartListener;
    }

    @Override
    public int getItemCount() {
        // The count must come from the same list that onBindViewHolder indexes for this type, or
        // get(position) would go past the end; type 2 uses the driver-way list in both places.
        if (taskType == 2) {
            return taskModel.getDriverWayList().size();
        }
        return taskModel.getGroupList().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this cast check always passes for
        // rows made here.
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;

            // Final so the anonymous dialog listener below can capture the bound group and set its
            // not-found flag.
            final ExcutingGroupModel groupModel;
            switch (taskType) {
                case 1: {  // 电梯任务
                    groupModel = taskModel.getGroupList().get(position);
                    // Only turns slot containers on, one per child up to five; slots past the
                    // child count keep the visibility the layout or an earlier binding of this
                    // recycled view gave them.
                    showPhotoSlots(viewHolder, groupModel);
                    // Counts filled slots among the first five; the code only compares it with
                    // zero, to pick the label and hide or show the container.
                    int hasPhoto = 0;
                    // The size check comes first so a short child list never calls get past its
                    // end; a child without a bitmap gets the placeholder image and its slot
                    // caption stays visible.
                    if (groupModel.getChildList().size() > 0 && groupModel.getChildList().get(0).getBitmap() != null) {
                        viewHolder.photoTv1.setVisibility(View.GONE);
                        // Glide loads the in-memory bitmap into the slot and binds the request to
                        // the activity's lifecycle.
                        Glide.with(activity).load(groupModel.getChildList().get(0).getBitmap())
                                .into(viewHolder.photo1Iv);
                        hasPhoto++;
                    } else {
                        // The placeholder is set explicitly because a recycled row may still show
                        // the previous group's photo.
                        viewHolder.photo1Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv1.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 1 && groupModel.getChildList().get(1).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv2.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(1).getBitmap())
                                .into(viewHolder.photo2Iv);
                    } else {
                        viewHolder.photo2Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv2.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 2 && groupModel.getChildList().get(2).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv3.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(2).getBitmap())
                                .into(viewHolder.photo3Iv);
                    } else {
                        viewHolder.photo3Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv3.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 3 && groupModel.getChildList().get(3).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv4.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(3).getBitmap())
                                .into(viewHolder.photo4Iv);
                    } else {
                        viewHolder.photo4Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv4.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 4 && groupModel.getChildList().get(4).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv5.setVisibility(View.GONE);

                        Glide.with(activity).load(groupModel.getChildList().get(4).getBitmap())
                                .into(viewHolder.photo5Iv);
                    } else {
                        viewHolder.photo5Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv5.setVisibility(View.VISIBLE);
                    }

                    // With no photos the action label reads as not yet shot and the whole photo
                    // strip is hidden; one or more photos switch it to the modify label.
                    if (hasPhoto == 0) {
                        viewHolder.actionTv.setText("未拍摄");
                        viewHolder.photoContainerLl.setVisibility(View.GONE);
                    } else {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        viewHolder.actionTv.setText("修改");
                    }


                    // A group marked not found keeps its photo strip visible even with zero
                    // photos, so the empty slots stay on screen.
                    if (groupModel.isUnfind()) {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        showPhotoSlots(viewHolder, groupModel);
                    }

                    // Titles are numbered from one, so position 0 ends in 1 and position 4 ends in
                    // 5.
                    viewHolder.titleTv.setText("电梯照片"+(position+1));
                    // The lambda captures this bind's position, which the launch method passes to
                    // the photo screen as the index extra.
                    viewHolder.taskItemLl.setOnClickListener(v -> startElevatorPhoto(position, v));
                    break;

                }
                // Access-gate rows read only the first two children, so a third or later child
                // never gets a bitmap here even when showPhotoSlots makes its slot visible.
                case 3: {  // 门禁任务
                    groupModel = taskModel.getGroupList().get(position);
                    showPhotoSlots(viewHolder, groupModel);

                    int hasPhoto = 0;
                    if (groupModel.getChildList().size() > 0 && groupModel.getChildList().get(0).getBitmap() != null) {
                        viewHolder.photoTv1.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(0).getBitmap())
                                .into(viewHolder.photo1Iv);
                        hasPhoto++;
                    } else {
                        viewHolder.photo1Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv1.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 1 && groupModel.getChildList().get(1).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv2.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(1).getBitmap())
                                .into(viewHolder.photo2Iv);
                    } else {
                        viewHolder.photo2Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv2.setVisibility(View.VISIBLE);
                    }

                    if (hasPhoto == 0) {
                        viewHolder.actionTv.setText("未拍摄");
                        viewHolder.photoContainerLl.setVisibility(View.GONE);
                    } else {
                        viewHolder.actionTv.setText("修改");
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                    }
                    if (groupModel.isUnfind()) {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        showPhotoSlots(viewHolder, groupModel);
                    }
                    viewHolder.titleTv.setText("门禁" + (position + 1) + "正反两张照片(竖拍)");
                    viewHolder.taskItemLl.setOnClickListener(v -> startGatePhoto(position, v));
                    break;

                }
                case 2:// 道闸任务
                {
                    // Barrier rows index the driver-way list, matching the count that getItemCount
                    // returns for type 2.
                    groupModel = taskModel.getDriverWayList().get(position);
                    showPhotoSlots(viewHolder, groupModel);

                    int hasPhoto = 0;
                    if (groupModel.getChildList().size() > 0 && groupModel.getChildList().get(0).getBitmap() != null) {
                        viewHolder.photoTv1.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(0).getBitmap())
                                .into(viewHolder.photo1Iv);
                        hasPhoto++;
                    } else {
                        viewHolder.photo1Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv1.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 1 && groupModel.getChildList().get(1).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv2.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(1).getBitmap())
                                .into(viewHolder.photo2Iv);
                    } else {
                        viewHolder.photo2Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv2.setVisibility(View.VISIBLE);
                    }

                    if (hasPhoto == 0) {
                        viewHolder.actionTv.setText("未拍摄");
                        viewHolder.photoContainerLl.setVisibility(View.GONE);
                    } else {
                        viewHolder.actionTv.setText("修改");
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.isUnfind()) {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        showPhotoSlots(viewHolder, groupModel);
                    }
                    viewHolder.titleTv.setText("道闸" + (position + 1) + "正反两张照片(横拍)");
                    viewHolder.taskItemLl.setOnClickListener(v -> startRoadPhoto(position, v));

                    break;
                }
                // Billboard rows follow the same two-slot pattern as types 2 and 3 but launch
                // through startAdCardPhoto.
                case 4: { // 广告牌任务
                    groupModel = taskModel.getGroupList().get(position);
                    showPhotoSlots(viewHolder, groupModel);

                    int hasPhoto = 0;
                    if (groupModel.getChildList().size() > 0 && groupModel.getChildList().get(0).getBitmap() != null) {
                        viewHolder.photoTv1.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(0).getBitmap())
                                .into(viewHolder.photo1Iv);
                        hasPhoto++;
                    } else {
                        viewHolder.photo1Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv1.setVisibility(View.VISIBLE);
                    }

                    if (groupModel.getChildList().size() > 1 && groupModel.getChildList().get(1).getBitmap() != null) {
                        hasPhoto++;
                        viewHolder.photoTv2.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(1).getBitmap())
                                .into(viewHolder.photo2Iv);
                    } else {
                        viewHolder.photo2Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv2.setVisibility(View.VISIBLE);
                    }

                    if (hasPhoto == 0) {
                        viewHolder.actionTv.setText("未拍摄");
                        viewHolder.photoContainerLl.setVisibility(View.GONE);
                    } else {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        viewHolder.actionTv.setText("修改");
                    }

                    if (groupModel.isUnfind()) {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        showPhotoSlots(viewHolder, groupModel);
                    }
                    viewHolder.titleTv.setText("广告牌" + (position + 1));
                    viewHolder.taskItemLl.setOnClickListener(v -> startAdCardPhoto(position, v));

                    break;

                }
                // Types 6, 7 and 8 share this branch, fill only the first slot, skip the not-found
                // override, and reuse the billboard title text.
                case 6://地铁广告拍摄

                case 7:// 地铁隧道拍摄

                case 8: //地铁走廊拍摄

                {
                    groupModel = taskModel.getGroupList().get(position);
                    showPhotoSlots(viewHolder, groupModel);
                    int hasPhoto = 0;
                    if (groupModel.getChildList().size() > 0 && groupModel.getChildList().get(0).getBitmap() != null) {
                        viewHolder.photoTv1.setVisibility(View.GONE);
                        Glide.with(activity).load(groupModel.getChildList().get(0).getBitmap())
                                .into(viewHolder.photo1Iv);
                        hasPhoto++;
                    } else {
                        viewHolder.photo1Iv.setImageResource(R.drawable.bg_nophoto);
                        viewHolder.photoTv1.setVisibility(View.VISIBLE);
                    }


                    if (hasPhoto == 0) {
                        viewHolder.actionTv.setText("未拍摄");
                        viewHolder.photoContainerLl.setVisibility(View.GONE);
                    } else {
                        viewHolder.photoContainerLl.setVisibility(View.VISIBLE);
                        viewHolder.actionTv.setText("修改");
                    }

                    viewHolder.titleTv.setText("广告牌" + (position + 1));
                    viewHolder.taskItemLl.setOnClickListener(v -> startMetroPhoto(position, v));
                    break;

                }
                default:
                    groupModel = null;

            }
            // Runs once per child; updateChildValidity only acts on indices 0 to 4, so later
            // children change nothing.
            for (int i = 0; i < groupModel.getChildList().size(); i++) {
                updateChildValidity(i, viewHolder, groupModel);
            }


            // Rebuilt on every bind so the dialog acts on this row's group; types 6 to 8 have no
            // case below and keep the empty message.
            viewHolder.cannotFindTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String message = "";

                    switch (taskType) {
                        case 1:// 电梯
                            message = "是否找不到此电梯";
                            break;
                        case 2: //道闸
                            message = "是否找不到此道闸";
                            break;
                        case 4: //广告牌
                            message = "是否找不到此广告牌";
                            break;
                        case 3: //门禁
                            message = "是否找不到此行人门禁";
                            break;

                    }
                    DialogUtil.showAlertDialog(activity, "", message, "是", "否", false, new DialogUtil.AlertDialogBtnClickListener() {
                        @Override
                        public void onConfirm() { //是
                            // The flag lives on the shared group object, so it survives rebinds
                            // and is visible to other code holding taskModel.
                            groupModel.setUnfind(true);
                            // Rebinds every row so the not-found branch in the switch shows this
                            // group's strip, and only then does it tell the owner through the
                            // listener.
                            notifyDataSetChanged();
                            if (dataChangedListener != null) {
                                dataChangedListener.onDataChanged();
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
            });

            // Every barrier row after the first gets a number, and the first gets one only when
            // componentType is 3; for example, position 0 with componentType 3 ends in 1, and
            // position 2 ends in 3.
            if (taskType == 2) { // 道闸任务
                if (position != 0) {
                    viewHolder.tipTv.setText("车辆道闸" + (position + 1));
                } else if (taskModel.getPoiTaskModel().componentType == 3) {
                    viewHolder.tipTv.setText("车辆道闸" + (position + 1));
                } else {
                    viewHolder.tipTv.setText("车辆道闸");
                }
            } else if (taskType == 3) { // 门禁
                if (position != 0) {
                    viewHolder.tipTv.setText("行人门禁" + (position + 1));
                } else if (taskModel.getPoiTaskModel().componentType == 3) {
                    viewHolder.tipTv.setText("行人门禁" + (position + 1));
                } else {
                    viewHolder.tipTv.setText("行人门禁");
                }
            } else if (taskType == 1) { //电梯
                // On channel 2 the first elevator row shows the formatted need_ele_photo string
                // resource; every other row shows a numbered label.
                if (position == 0 && taskModel.getTaskChannel() == 2) {
                    viewHolder.tipTv.setText(Tools.formatText(activity, "" + activity.getResources().getText(R.string.need_ele_photo)));
                } else {
                    viewHolder.tipTv.setText("电梯" + (position + 1));
                }

            } else if (taskType == 4) { // 广告牌任务
                // Same rule as elevators, but with the need_bus_photo resource on the first row
                // when the channel is 2.
                if (position == 0 && taskModel.getTaskChannel() == 2) {
                    viewHolder.tipTv.setText(Tools.formatText(activity, "" + activity.getResources().getText(R.string.need_bus_photo)));
                } else {
                    viewHolder.tipTv.setText("广告牌" + (position + 1));
                }

            } else if (taskType == 6) //地铁广告
            {
                viewHolder.tipTv.setText("地铁广告");
            } else if (taskType == 7) //地铁隧道
            {
                viewHolder.tipTv.setText("地铁隧道");
            } else if (taskType == 8) //地铁走廊
            {
                viewHolder.tipTv.setText("地铁走廊");
            }


            // In the compact modes only row 0 shows the header block, and its cannot-find link is
            // hidden; the bold title keeps the text the switch set.
            if (displayMode == 2 || displayMode == 4 || displayMode == 5) {
                if (position != 0) {
                    viewHolder.topLl.setVisibility(View.GONE);
                } else {
                    viewHolder.topLl.setVisibility(View.VISIBLE);
                    viewHolder.cannotFindTv.setVisibility(View.GONE);
                }
                viewHolder.titleTv.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

            } else { //显示每一组照片需要拍的数量
                // Per-row layout: every row offers the cannot-find link, and the header visibility
                // is not touched, so it keeps the layout or recycled state.
                viewHolder.cannotFindTv.setVisibility(View.VISIBLE);

                // Replaces the type-specific title with the child count; a group with 3 children
                // shows the number 3 followed by the photo-count text.
                viewHolder.titleTv.setText(String.format("%d张照片", groupModel.getChildList().size()));
                viewHolder.titleTv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);

            }
        }
    }

    /**
     * Calls the start listener first, then picks the screen: channel 4 uses TaskPhotoActivity2,
     * channel 5 uses it too when the POI model's isOnlyAdv is 1, and anything else uses
     * TaskPhotoActivity.
     */
    private void startRoadPhoto(int position, View v) {
        if (photoStartListener != null) {
            photoStartListener.onPhotoStart();
        }
        Intent intent;
        if (taskModel.getTaskChannel() == 4) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else if (taskModel.getTaskChannel() == 5 && taskModel.getPoiTaskModel().getIsOnlyAdv() == 1) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else {
            intent = new Intent(activity, TaskPhotoActivity.class);
        }
        // The receiver gets the row position as index, isChild true, and taskType as type; these
        // three extras are all it is given to find the group.
        intent.putExtra("index", position);
        intent.putExtra("isChild", true);
        intent.putExtra("type", taskType);
        activity.startActivity(intent);
    }

    /**
     * Builds the same screen choice and extras as startRoadPhoto, with type carrying the billboard
     * value so the receiving screen can tell the kinds apart.
     */
    private void startAdCardPhoto(int position, View v) {
        if (photoStartListener != null) {
            photoStartListener.onPhotoStart();
        }

        Intent intent;
        if (taskModel.getTaskChannel() == 4) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else if (taskModel.getTaskChannel() == 5 && taskModel.getPoiTaskModel().getIsOnlyAdv() == 1) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else {
            intent = new Intent(activity, TaskPhotoActivity.class);
        }
        intent.putExtra("index", position);
        intent.putExtra("isChild", true);
        intent.putExtra("type", taskType);
        activity.startActivity(intent);
    }

    /**
     * Shared by types 6, 7 and 8; the type extra carries whichever of the three this adapter was
     * built with.
     */
    private void startMetroPhoto(int position, View v) {
        if (photoStartListener != null) {
            photoStartListener.onPhotoStart();
        }

        Intent intent;
        if (taskModel.getTaskChannel() == 4) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else if (taskModel.getTaskChannel() == 5 && taskModel.getPoiTaskModel().getIsOnlyAdv() == 1) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else {
            intent = new Intent(activity, TaskPhotoActivity.class);
        }
        intent.putExtra("index", position);
        intent.putExtra("isChild", true);
        intent.putExtra("type", taskType);
        activity.startActivity(intent);
    }

    /**
     * The listener fires before the guards below, so onPhotoStart runs even when the launch is
     * then refused.
     */
    private void startElevatorPhoto(int position, View v) {
        if (photoStartListener != null) {
            photoStartListener.onPhotoStart();
        }
        // Needs the static TaskDetailActivity instance; when none exists the tap does nothing and
        // shows no message.
        if (null == TaskDetailActivity.instance) {
            return;
        }
        // These checks read TaskDetailActivity's own static task models rather than this adapter's
        // taskModel; either flag requires the main unit photo to be done first.
        if (TaskDetailActivity.instance.taskModel.isNeedShoot() == 1 || TaskDetailActivity.excutingTaskModel.getTaskChannel() == 2) {
            if (!TaskDetailActivity.excutingTaskModel.isMainDone()) {
                // Shows a toast asking for the main building photo first and then stops, so no
                // photo screen opens.
                TaskDetailActivity.instance.showToastOnUiThread("请先完成单元楼照片拍摄");
                return;

            }
        }
        Intent intent;
        if (taskModel.getTaskChannel() == 4) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else if (taskModel.getTaskChannel() == 5 && taskModel.getPoiTaskModel().getIsOnlyAdv() == 1) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else {
            intent = new Intent(activity, TaskPhotoActivity.class);
        }
        intent.putExtra("index", position);
        intent.putExtra("isChild", true);
        intent.putExtra("type", taskType);
        activity.startActivity(intent);
    }

    /**
     * Access-gate launch with the same screen choice and extras as the other non-elevator
     * launches, and no precondition check.
     */
    private void startGatePhoto(int position, View v) {
        if (photoStartListener != null) {
            photoStartListener.onPhotoStart();
        }
        Intent intent;
        if (taskModel.getTaskChannel() == 4) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else if (taskModel.getTaskChannel() == 5 && taskModel.getPoiTaskModel().getIsOnlyAdv() == 1) {
            intent = new Intent(activity, TaskPhotoActivity2.class);
        } else {
            intent = new Intent(activity, TaskPhotoActivity.class);
        }
        intent.putExtra("index", position);
        intent.putExtra("isChild", true);
        intent.putExtra("type", taskType);
        activity.startActivity(intent);

    }

    /**
     * Maps child index 0 to 4 onto slot containers 1 to 5; a group with 7 children still shows at
     * most five slots, and no slot is ever hidden here.
     */
    private void showPhotoSlots(MyViewHolder viewHolder, ExcutingGroupModel groupModel) {
        for (int i = 0; i < groupModel.getChildList().size(); i++) {
            switch (i) {
                case 0:
                    viewHolder.photoRl1.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    viewHolder.photoRl2.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    viewHolder.photoRl3.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.photoRl4.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    viewHolder.photoRl5.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Shows the overlay frame of the matching slot when the child's valiState is 1 and hides it
     * for any other value; positions above 4 leave the holder untouched.
     */
    private void updateChildValidity(int position, MyViewHolder viewHolder, ExcutingGroupModel groupModel) {
        // Called only with indices below the child list size, so this get stays in range.
        ExcutingModel childModel = groupModel.getChildList().get(position);
        if (position == 0) {
            if (childModel.getValiState() == 1) {
                viewHolder.photoFl1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.photoFl1.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (childModel.getValiState() == 1) {
                viewHolder.photoFl2.setVisibility(View.VISIBLE);
            } else {
                viewHolder.photoFl2.setVisibility(View.GONE);
            }

        } else if (position == 2) {
            if (childModel.getValiState() == 1) {
                viewHolder.photoFl3.setVisibility(View.VISIBLE);
            } else {
                viewHolder.photoFl3.setVisibility(View.GONE);
            }

        } else if (position == 3) {
            if (childModel.getValiState() == 1) {
                viewHolder.photoFl4.setVisibility(View.VISIBLE);
            } else {
                viewHolder.photoFl4.setVisibility(View.GONE);
            }

        } else if (position == 4) {
            if (childModel.getValiState() == 1) {
                viewHolder.photoFl5.setVisibility(View.VISIBLE);
            } else {
                viewHolder.photoFl5.setVisibility(View.GONE);
            }

        }
    }

    /**
     * One layout serves every task type and display mode; viewType is not used, since all rows
     * share the same holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_taskdetail_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches every child view of the row layout once per inflation, so binding never repeats
     * findViewById.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout photoContainerLl;
        LinearLayout taskItemLl;

        ImageView photo1Iv;
        ImageView photo2Iv;
        ImageView photo3Iv;
        ImageView photo4Iv;
        ImageView photo5Iv;

        TextView photoTv1;
        TextView photoTv2;
        TextView photoTv3;
        TextView photoTv4;
        TextView photoTv5;

        TextView actionTv;
        TextView cannotFindTv;

        RelativeLayout photoRl1;
        RelativeLayout photoRl2;
        RelativeLayout photoRl3;
        RelativeLayout photoRl4;
        RelativeLayout photoRl5;


        TextView titleTv;
        TextView tipTv;
        LinearLayout topLl;

        /**
         * Frames toggled by updateChildValidity according to each child's valiState.
         */
        FrameLayout photoFl1;
        FrameLayout photoFl2;
        FrameLayout photoFl3;
        FrameLayout photoFl4;
        FrameLayout photoFl5;

        View rootView;

        /**
         * Each id must exist in adapter_taskdetail_item, because binding calls methods on these
         * fields without null checks.
         */
        MyViewHolder(View itemView) {
            super(itemView);
            photoContainerLl = itemView.findViewById(R.id.taskdetailitem_photo_ll);
            photo1Iv = itemView.findViewById(R.id.taskdetailitem_photo1_iv);
            photo2Iv = itemView.findViewById(R.id.taskdetailitem_photo2_iv);
            photo3Iv = itemView.findViewById(R.id.taskdetailitem_photo3_iv);
            photo4Iv = itemView.findViewById(R.id.taskdetailitem_photo4_iv);
            photo5Iv = itemView.findViewById(R.id.taskdetailitem_photo5_iv);

            actionTv = itemView.findViewById(R.id.taskdetailitem_task_tv);
            titleTv = itemView.findViewById(R.id.taskdetailitem_tasktitle_tv);
            taskItemLl = itemView.findViewById(R.id.taskdetailitem_taskitem_ll);
            topLl = itemView.findViewById(R.id.item_top_ll);
            tipTv = itemView.findViewById(R.id.item_tip_tv1);
            cannotFindTv = itemView.findViewById(R.id.item_cannotfind_tv1);


            photoRl1 = itemView.findViewById(R.id.photo_item_rl);
            photoRl2 = itemView.findViewById(R.id.photo_item_rl2);
            photoRl3 = itemView.findViewById(R.id.photo_item_rl3);
            photoRl4 = itemView.findViewById(R.id.photo_item_rl4);
            photoRl5 = itemView.findViewById(R.id.photo_item_rl5);


            photoTv1 = itemView.findViewById(R.id.photo_item_tv);
            photoTv2 = itemView.findViewById(R.id.photo_item_tv2);
            photoTv3 = itemView.findViewById(R.id.photo_item_tv3);
            photoTv4 = itemView.findViewById(R.id.photo_item_tv4);
            photoTv5 = itemView.findViewById(R.id.photo_item_tv5);

            photoFl1 = itemView.findViewById(R.id.taskdetailitem_photo1_fl);
            photoFl2 = itemView.findViewById(R.id.taskdetailitem_photo2_fl);
            photoFl3 = itemView.findViewById(R.id.taskdetailitem_photo3_fl);
            photoFl4 = itemView.findViewById(R.id.taskdetailitem_photo4_fl);
            photoFl5 = itemView.findViewById(R.id.taskdetailitem_photo5_fl);


            rootView = itemView;
        }
    }

    /**
     * Called after the user confirms a group as not found, once notifyDataSetChanged has already
     * been requested.
     */
    public interface OnDataChangedListener {
        void onDataChanged();
    }

    /**
     * Called at the start of every start*Photo method, before any precondition check or Intent is
     * built.
     */
    public interface OnPhotoStartListener {  //拍照之前回调
        void onPhotoStart();
    }
}
