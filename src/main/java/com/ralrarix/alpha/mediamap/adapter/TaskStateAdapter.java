/*
 * Shows a RecyclerView list of POITaskModel review records in one of two tab modes, and opens a
 * web detail page when a row is tapped. The tabType field set by setTabType drives two things.
 * bindItemViewHolder turns a record's statuses into a numeric state, then fills the icon, status
 * text, time, title and amounts. openDetail uses tabType to pick the detail route. The item list
 * is the one handed to the constructor and is changed in place by replaceItems and appendItems, so
 * getDataCount sees changes at once while redraws are left to the caller.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;
import com.ralrarix.alpha.mediamap.ui.WebBrowserActivity;
import com.ralrarix.alpha.mediamap.utils.TaskPaymentUtil;

import java.util.List;

public class TaskStateAdapter extends RefreshAdapter {

    /**
     * Shared with the caller: this is the list object passed to the constructor, and replaceItems
     * and appendItems mutate it rather than a copy.
     */
    private List<POITaskModel> items;
    private Activity activity;
    /**
     * Read only in the branch for tab values other than 1: when true, rows whose state is below 12
     * show the submit time instead of the time set by the state branch.
     */
    private boolean showSubmitTime = false;
    private int tabType = 0;    //0 审核明细  1 报错明细

    public TaskStateAdapter(List<POITaskModel> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    /**
     * Launches WebBrowserActivity with a Title extra, a hash-route path as Url and the record's
     * task detail id as Param. Tab 0 gets the review-detail route and any other tab value gets the
     * error-report route; the view argument is not read.
     */
    private void openDetail(POITaskModel data, View v) {
        Intent intent;
        String url;
        if (tabType == 0) {
            intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("Title", "审核明细");
            url = "/#/task-detail";
        } else {
            intent = new Intent(activity, WebBrowserActivity.class);
            intent.putExtra("Title", "报错明细");
            url = "/#/report-detail";
        }
        intent.putExtra("Url", url);
        intent.putExtra("Param", data.getTaskDetailID());
        activity.startActivity(intent);
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_taskstate, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            MyViewHolder myHolder = (MyViewHolder) holder;

            POITaskModel data = items.get(position);

            // State codes used below, matching the status text each branch sets: 4 in review, 8
            // rejected, 9 passed, 11 partly passed, 12 reconsideration pending, 13 reconsideration
            // finished.
            int state;

            if (tabType == 0) {
                // In tab 0 the record's validateResult is used unchanged as the state, so this is
                // the only path that can yield 11.
                state = data.validateResult;
            } else {
                // Reconsideration status wins over audit status: INIT maps to 12, and DONE,
                // UN_PASS or PASS map to 13, whatever the audit result. Example: audit PASS with
                // reconsideration UN_PASS gives 13, not 9.
                if (data.getReconsiderAuditStatus().equals("INIT") ||
                        data.getReconsiderAuditStatus().equals("DONE") ||
                        data.getReconsiderAuditStatus().equals("UN_PASS") ||
                        data.getReconsiderAuditStatus().equals("PASS")
                ) {
                    state = data.getReconsiderAuditStatus().equals("INIT") ? 12 : 13;
                } else if (!data.getAuditStatus().equals("INIT")) {
                    if (data.getAuditStatus().equals("PASS")) {
                        state = 9;
                    } else if (data.getAuditStatus().equals("UN_PASS")) {
                        state = 8;
                    } else {
                        state = 4;
                    }
                } else {
                    state = 4;
                }
            }

            // First pass sets the icon, status label, colour and a default time line for each
            // state; the tab-specific blocks below may overwrite the time and amounts. A state not
            // listed here sets none of these views, so they keep what the recycled holder last
            // showed.
            if (state == 4) { //审核中
                myHolder.veriIv.setImageResource(R.drawable.verify_processing);
                myHolder.veriTv.setText("审核中");
                myHolder.veriTv.setTextColor(ContextCompat.getColor(myHolder.rootView.getContext(), R.color.color_ffa723));
                myHolder.detailTimeTv.setText("提交时间：" + data.getSubmitTime());
            } else if (state == 8) {
                myHolder.veriIv.setImageResource(R.drawable.verify_fail);
                myHolder.detailTimeTv.setText("审核时间：" + data.getAuditTime());
                myHolder.veriTv.setText("审核不通过");
                myHolder.veriTv.setTextColor(ContextCompat.getColor(myHolder.rootView.getContext(), R.color.color_fd4040));
            } else if (state == 9) {    //审核通过
                myHolder.veriIv.setImageResource(R.drawable.verify_pass);
                myHolder.detailTimeTv.setText("审核时间：" + data.getAuditTime());
                myHolder.veriTv.setText("审核通过");
                myHolder.veriTv.setTextColor(ContextCompat.getColor(myHolder.rootView.getContext(), R.color.color_54d86a));
            } else if (state == 11) { //审核部分通过
                myHolder.veriIv.setImageResource(R.drawable.verify_partilypass);
                myHolder.detailTimeTv.setText("审核时间：" + data.getAuditTime());
                myHolder.veriTv.setText("审核部分通过");
                myHolder.veriTv.setTextColor(ContextCompat.getColor(myHolder.rootView.getContext(), R.color.color_ff732f));
            } else if (state == 12) {
                myHolder.veriIv.setImageResource(R.drawable.verify_processing);
                myHolder.detailTimeTv.setText("复审提交时间：" + data.getReviewSubmitTime());

                myHolder.veriTv.setText("复审中");
                myHolder.veriTv.setTextColor(ContextCompat.getColor(myHolder.rootView.getContext(), R.color.color_ffa723));
            } else if (state == 13) {
                myHolder.veriIv.setImageResource(R.drawable.verify_pass);
                myHolder.detailTimeTv.setText("复审时间：" + data.getReviewTime());
                myHolder.veriTv.setText("复审结束");
                myHolder.veriTv.setTextColor(ContextCompat.getColor(myHolder.rootView.getContext(), R.color.color_54d86a));
            }

            // Tab 1 rows show POI name, address and amount; concatenating with an empty string
            // renders a null value as the text null instead of throwing.
            if (tabType == 1) {
                myHolder.titleTv.setText("" + data.getPoiName());
                myHolder.descTv.setText("" + data.getPoiAddress());
                myHolder.paymentTv.setText(TaskPaymentUtil.formatAmount(data.getAmount()) + "");

                // Overrides the first-pass time: state 4 uses the apply-upload time and every
                // other non-reconsideration state uses the audit time, while 12 and 13 get their
                // times in the block below.
                if (state == 4) {//审核中
                    myHolder.detailTimeTv.setText("提交时间：" + data.getApplyUploadTime());
                } else if (state < 12 || state > 13) {
                    myHolder.detailTimeTv.setText("审核时间：" + data.getAuditTime());
                }

                // For reconsidered rows the original amount appears struck through in
                // orgPaymentTv, and paymentTv switches to the reconsidered amount; all other rows
                // hide the struck-through view.
                if (state < 12 || state > 13) {
                    myHolder.orgPaymentTv.setVisibility(View.GONE);
                } else {
                    myHolder.orgPaymentTv.setVisibility(View.VISIBLE);
                    myHolder.orgPaymentTv.setText("￥" + TaskPaymentUtil.formatAmount(data.getAmount()));
                    myHolder.paymentTv.setText(TaskPaymentUtil.formatAmount(data.getReconsiderAmount()));
                    if (state == 12) {
                        myHolder.detailTimeTv.setText("复审提交时间：" + data.getReconsiderApplyTime());
                    } else {
                        myHolder.detailTimeTv.setText("复审时间：" + data.getReconsiderTime());
                    }
                }
            } else {
                // Any tab value other than 1 lands here and shows the component name, address and
                // predicted amount.
                myHolder.titleTv.setText("" + data.getComponentName());
                myHolder.descTv.setText("" + data.getComponentAddr());
                myHolder.paymentTv.setText("" + TaskPaymentUtil.formatAmount(data.getPredictAmount()));

                // Only states under 12 are affected, so reconsideration rows keep their
                // review-time line even when showSubmitTime is on.
                if (showSubmitTime && state < 12) {
                    myHolder.detailTimeTv.setText("提交时间：" + data.getSubmitTime());
                }

                // The commercial-task marker checks tabType 0 explicitly, so a tab value other
                // than 0 or 1 hides it even though it shares this branch.
                if (data.getIsCommercialTask() == 1 && tabType == 0) {
                    myHolder.directMarkIv.setVisibility(View.VISIBLE);
                } else {
                    myHolder.directMarkIv.setVisibility(View.GONE);
                }

                // Same strike-through swap as tab 1, but from predicted amount to review amount.
                if (state < 12 || state > 13) {
                    myHolder.orgPaymentTv.setVisibility(View.GONE);
                } else {
                    myHolder.orgPaymentTv.setVisibility(View.VISIBLE);
                    myHolder.orgPaymentTv.setText("￥" + TaskPaymentUtil.formatAmount(data.getPredictAmount()));
                    myHolder.paymentTv.setText(TaskPaymentUtil.formatAmount(data.getReviewAmount()));
                }
            }

            // The listener captures this row's model, so each bind re-points a recycled holder to
            // its new record.
            myHolder.rootView.setOnClickListener(v -> {
                openDetail(data, v);
            });
        }

    }

    /**
     * Empties the shared list and copies the new entries in; passing the adapter's own list leaves
     * it empty because clear runs first. Neither this nor appendItems notifies the RecyclerView.
     */
    public void replaceItems(List<POITaskModel> n_items) {
        this.items.clear();
        this.items.addAll(n_items);
    }

    public void setShowSubmitTime(boolean showSubmitTime) {
        this.showSubmitTime = showSubmitTime;
    }

    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    public void appendItems(List<POITaskModel> items) {
        this.items.addAll(items);
    }

    /**
     * Holds the views of one adapter_taskstate row, looked up once per inflation.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {

        View rootView;

        TextView titleTv;
        TextView descTv;
        TextView timeTv;

        ImageView veriIv;
        TextView veriTv;
        LinearLayout statusLl;
        TextView paymentTv;

        TextView detailTimeTv;
        ImageView directMarkIv;
        TextView orgPaymentTv;

        MyViewHolder(View itemView) {
            super(itemView);

            titleTv = itemView.findViewById(R.id.task_state_title);
            descTv = itemView.findViewById(R.id.task_state_desc);
            timeTv = itemView.findViewById(R.id.task_state_time);

            veriIv = itemView.findViewById(R.id.task_state_veri_iv);
            veriTv = itemView.findViewById(R.id.task_state_veri_tv);
            statusLl = itemView.findViewById(R.id.task_state_status_ll);
            paymentTv = itemView.findViewById(R.id.task_state_payment_tv);

            // Uses the same id as timeTv, so both fields reference one TextView.
            detailTimeTv = itemView.findViewById(R.id.task_state_time);
            directMarkIv = itemView.findViewById(R.id.taskstate_directmark_iv);
            orgPaymentTv = itemView.findViewById(R.id.task_state_orgpayment_tv);
            // Set once per holder, so the original amount renders crossed out whenever it is
            // visible; setFlags replaces the paint's other flags.
            orgPaymentTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            rootView = itemView;
        }
    }
}
