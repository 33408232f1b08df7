/*
 * Calls onLoadMore whenever a downward scroll event finds the adapter's last item visible.
 */
package com.ralrarix.alpha.mediamap.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/* 向上滑动到列表最后一项时加载更多 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The check runs on every scroll event while the end is visible, so onLoadMore can fire
        // many times in one fling. The layout manager must be a LinearLayoutManager or the cast
        // throws.
        if (dy > 0 && manager.findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onLoadMore();
        }
    }
}
