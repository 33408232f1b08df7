/*
 * Supplies exactly four pages to a ViewPager, each a fresh inflation of the same task-state
 * layout, with nothing set per position.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralrarix.alpha.mediamap.R;

public class StatePagerAdapter extends PagerAdapter {
    private Context context;


    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The inflated view itself is the key object returned by instantiateItem, so an identity
        // comparison matches each page to its view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        context = container.getContext();
        View view = View.inflate(context, R.layout.adapter_taskstate, null);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
