/*
 * A data-binding model for an empty list, holding an image resource id and a tip text.
 */
package com.ralrarix.alpha.mediamap.viewmodel;

import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import com.ralrarix.alpha.mediamap.BR;

/* 列表为空时的图标和提示 */
public class EmptyViewModel extends BaseObservable {
    private int noMsgIv;
    /**
     * Assigning this public field directly sends no change notification, so a bound view shows a
     * new value only after notifyPropertyChanged.
     */
    @Bindable
    public String noMsgTips;

    @Bindable
    public int getNoMsgIv() {
        return noMsgIv;
    }

    public void setNoMsgIv(int noMsgIv) {
        this.noMsgIv = noMsgIv;
        notifyPropertyChanged(BR.noMsgIv);
    }

    /**
     * Lets layouts bind an int resource id, such as noMsgIv, to an attribute named src on an
     * ImageView.
     */
    @BindingAdapter("src")
    public static void setSrc(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
