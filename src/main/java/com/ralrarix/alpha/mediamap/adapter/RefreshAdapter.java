/*
 * Base class for paged lists that adds one footer row after the subclass's data rows. Subclasses
 * supply the data count and create and bind the item rows, and this class routes positions to
 * them. The footer's look comes from the state set through setState: a progress bar with loading
 * text, blank space, or an end view.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;

/**
 * 如果不使用footView样式，复写getItemCount()方法，返回 getDataCount()即可
 * 默认使用footView作为刷新和加载更多样式
 */
public abstract class RefreshAdapter extends RecyclerView.Adapter {
    /**
     * 底部状态码：加载中
     */
    private final int STATE_LOADING = 1;
    /**
     * 底部状态码：等待加载
     */
    private final int STATE_IDLE = 2;
    /**
     * 底部状态码：加载完成
     */
    public final int STATE_END = 3;
    /**
     * 底部状态
     * 1. loading
     * 2. 正常状态
     * 3. END
     */
    private int state = 2;

    /**
     * 数据数量
     */
    public abstract int getDataCount();

    /**
     * Called only for TYPE_ITEM, because this class builds the footer holder itself.
     */
    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,int viewType);
    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);
    /**
     * getItemViewType produces only these two types, and onCreateViewHolder returns null for any
     * other value.
     */
    public final int TYPE_ITEM = 1;
    public final int TYPE_FOOTER = 2;

    /**
     * 设置底部状态
     * @param i 底部状态码
     */
    public void setState(int i) {
        // The full refresh is what rebinds the footer. Only STATE_END is visible outside this
        // class, so loading and idle must be passed as the numbers 1 and 2.
        this.state = i;
        notifyDataSetChanged();
    }

    /**
     * 获取item总数，默认是使用footView作为刷新和加载更多样式
     * @return item总数
     */
    @Override
    public int getItemCount() {
        return getDataCount() + 1;
    }

    /**
     * 获取对应position的ViewType 通过position+1和getItemCount相等判断是否是footView
     * @return ViewType
     */
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 data rows the count is 6, so position 5 is the footer. With no data,
        // position 0 is the footer alone.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class. Data positions reach bindItemViewHolder unchanged
        // because the footer is always the last row.
        if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder)holder;
            switch (state) {
                case STATE_LOADING: // 加载中
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footViewHolder.endView.setVisibility(View.GONE);
                    break;
                case STATE_IDLE:
                    // INVISIBLE keeps the progress bar and text taking up space while idle,
                    // whereas the end state below removes them with GONE.
                    footViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footViewHolder.endView.setVisibility(View.GONE);
                    break;
                case STATE_END: // 结束
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.loadingText.setVisibility(View.GONE);
                    footViewHolder.endView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            bindItemViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM){
            return createItemViewHolder(parent,viewType);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_refresh_footer, parent, false);
            return new FootViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Holds the three footer views from layout_refresh_footer whose visibility the state switch
     * sets.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadingText;
        LinearLayout endView;

        FootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_loading);
            loadingText = (TextView) itemView.findViewById(R.id.tv_loading);
            endView = (LinearLayout) itemView.findViewById(R.id.ll_end);
        }
    }
}
