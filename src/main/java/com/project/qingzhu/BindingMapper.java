/*
 * Gives the data-binding framework a mapper backed by three lookup tables built in this class: tag
 * to layout id, layout id to local id, and BR id to property name. Both getDataBinder overloads
 * check the layout-id table and read the root view's tag only when that table gives a positive id,
 * then return null. Property names come from a fixed four-entry table that is filled on the first
 * use of InnerBrLookup.
 */
package com.project.qingzhu;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrarix.alpha.mediamap.BR;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 具体的mapper类实现
public class BindingMapper extends DataBinderMapper {
    /**
     * Created with capacity 0 and never filled here, so get returns SparseIntArray's default of 0
     * for any layout id.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    // 根据tag获取布局id
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag that is missing from layoutIdMap gives 0, as a null tag does; because layoutIdMap
        // is never filled, every tag gives 0.
        Integer layoutId = LayoutIds.layoutIdMap.get(tag);
        return layoutId == null ? 0 : layoutId;
    }


    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only a positive local id requires a tag, so with the empty lookup this branch is skipped
        // and the method falls through to null.
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }


    // 根据layout id 获取对应的dataBinder
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returning here on a null or empty array keeps views[0] from throwing below.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    // 收集mapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // 将基本的Mapper加入
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    // 根据BR id获取属性名
    @Override
    public String convertBrIdToString(int localId) {
        // An id that is not in sKeys gives null from SparseArray.get.
        return InnerBrLookup.sKeys.get(localId);
    }

    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            // Each key is paired with the name of the BR field it is read from, so callers get the
            // property name for a generated id.
            sKeys.put(BR._all, "_all");
            sKeys.put(BR.emptyModel, "emptyModel");
            sKeys.put(BR.noMsgIv, "noMsgIv");
            sKeys.put(BR.noMsgTips, "noMsgTips");
        }
    }

    private static class LayoutIds {
        static final HashMap<String, Integer> layoutIdMap = new HashMap<>(0);
    }
}
