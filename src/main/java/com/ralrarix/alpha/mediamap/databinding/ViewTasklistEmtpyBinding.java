/*
 * Connects the view_tasklist_emtpy layout to an EmptyViewModel: the model's noMsgIv goes to the
 * image through EmptyViewModel.setSrc and its noMsgTips to the tip text, while the refresh
 * TextView is only exposed by id. Setting the model, or a change notification from it, raises bits
 * in mDirtyFlags and schedules a rebind. executeBindings then takes and clears those bits and
 * updates only the views their masks select. Every bind and inflate factory ends in the
 * constructor, which maps the four views and starts with a full invalidation.
 */
package com.ralrarix.alpha.mediamap.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrarix.alpha.mediamap.BR;
import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.viewmodel.EmptyViewModel;

public class ViewTasklistEmtpyBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The refresh text has no binding expression, so it is located by id into slot 3 of the
        // mapped array.
        sViewsWithIds.put(R.id.empty_refresh_tv, 3);
    }
    // views
    public final ImageView emptyNoIv;
    public final TextView emptyNoTv;
    public final TextView emptyRefreshTv;
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    // variables
    private EmptyViewModel mEmptyModel;

    public ViewTasklistEmtpyBinding(@androidx.annotation.NonNull DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // The 1 reserves one observed local field, slot 0, into which setEmptyModel registers the
        // model.
        super(bindingComponent, root, 1);
        // Maps views into 4 slots: 0 root layout, 1 image, 2 tip text, 3 refresh text.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.emptyNoIv = (android.widget.ImageView) bindings[1];
        // Views found through their tags get the tag cleared after mapping; the refresh text,
        // found by id, keeps its own.
        this.emptyNoIv.setTag(null);
        this.emptyNoTv = (android.widget.TextView) bindings[2];
        this.emptyNoTv.setTag(null);
        this.emptyRefreshTv = (android.widget.TextView) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting dirty value with 8, which both update masks include, so
        // the first pass sets both image and text.
        invalidateAll();
    }

    public static ViewTasklistEmtpyBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ViewTasklistEmtpyBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's marker is rejected with a RuntimeException rather
        // than bound.
        if (!"layout/view_tasklist_emtpy_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewTasklistEmtpyBinding(bindingComponent, view);
    }

    public static ViewTasklistEmtpyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ViewTasklistEmtpyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ViewTasklistEmtpyBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.view_tasklist_emtpy, root, attachToRoot, bindingComponent);
    }

    public static ViewTasklistEmtpyBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then passes through the tag check in bind.
        return bind(inflater.inflate(R.layout.view_tasklist_emtpy, null, false), bindingComponent);
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 has no model field behind it; it exists so a full invalidation matches
                // both 0xb and 0xd.
                mDirtyFlags = 8;
        }
        requestRebind();
    }

    @SuppressWarnings("unchecked")
    private boolean onChangeEmptyModel(EmptyViewModel EmptyModel, int fieldId) {
        // The whole model sets 0x1, noMsgIv sets 0x2 and noMsgTips sets 0x4. Any other field
        // returns false and triggers no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.noMsgIv) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.noMsgTips) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyModel((EmptyViewModel) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // variable id of EmptyModel
        if (BR.emptyModel == variableId) {
            // The cast throws ClassCastException if something other than an EmptyViewModel arrives
            // under this id.
            setEmptyModel((EmptyViewModel) variable);
        }
        else {
            // Unknown ids are reported as false instead of throwing.
            variableSet = false;
        }
            return variableSet;
    }

    public void setEmptyModel(@androidx.annotation.Nullable EmptyViewModel EmptyModel) {
        // Registers the model as observed field 0 so its property changes reach onFieldChange.
        updateRegistration(0, EmptyModel);
        this.mEmptyModel = EmptyModel;
        synchronized(this) {
            // Bit 0x1 is in both masks, so a new model refreshes the image and the text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.emptyModel);
        super.requestRebind();
    }
    public EmptyViewModel getEmptyModel() {
        return mEmptyModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and resetting under the lock means a change arriving mid-pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the model is null: resource 0 for the image and null text.
        int emptyModelNoMsgIv = 0;
        java.lang.String emptyModelNoMsgTips = null;
        com.ralrarix.alpha.mediamap.viewmodel.EmptyViewModel emptyModel = mEmptyModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb covers the model, noMsgIv or a full invalidation, and 0xd the model, noMsgTips
            // or a full invalidation. Example: a noMsgTips-only change sets 0x4, which misses 0xb,
            // so only the text updates.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (emptyModel != null) {
                        // read EmptyModel.noMsgIv
                        emptyModelNoMsgIv = emptyModel.getNoMsgIv();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (emptyModel != null) {
                        // read EmptyModel.noMsgTips
                        emptyModelNoMsgTips = emptyModel.noMsgTips;
                    }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            EmptyViewModel.setSrc(this.emptyNoIv, emptyModelNoMsgIv);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emptyNoTv, emptyModelNoMsgTips);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): EmptyModel._all
        flag 1 (0x2L): EmptyModel.noMsgIv
        flag 2 (0x4L): EmptyModel.noMsgTips
        flag 3 (0x8L): null
    flag mapping end*/
}
