/*
 * Shows a list of captured task items for a CommonTaskActivity, followed by one trailing add cell.
 * Each data cell loads its image with Glide, from the model's bitmap or its cover depending on
 * mode, and marks items whose valiState is 1. Tapping the add cell asks the activity to start
 * shooting or video capture for that position. Deleting a cell removes it from dataList, the same
 * list callers get from getDataList, and then asks the activity to refresh its submit state and
 * price labels.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.model.CommonTaskModel;
import com.ralrarix.alpha.mediamap.ui.CommonTaskActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

public final class AddableTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final CommonTaskActivity activity;
    private ArrayList<CommonTaskModel> dataList;
    /**
     * Mode sets both the add action and the image source: MODE_DEFAULT binds getBitmap and calls
     * setShootPosition, while any other value binds getCover and calls startVideoCapture.
     */
    private int mode; //不带cover / 带cover
    /**
     * These caps are fixed in the constructor: at most 50 cells in any mode, and at most 10 when
     * mode is MODE_ADDABLE. Both counts include the add cell.
     */
    private final int maxItemCount;
    private final int maxAddableCount;
    /**
     * Passed unchanged to setShootPosition each time the add cell is tapped in default mode.
     */
    private final int selectLimit;

    /**
     * Exposes the two mode values so callers and the click listeners below can compare against
     * them.
     */
    public static final Companion Companion = new Companion();

    private static final int MODE_DEFAULT = 0;
    private static int MODE_ADDABLE = 1;

    public static final class Companion {
        private Companion() {
        }

        public final int getModeDefault() {
            return MODE_DEFAULT;
        }

        public final int getModeAddable() {
            return MODE_ADDABLE;
        }
    }

    public AddableTaskAdapter(CommonTaskActivity commonTaskActivity, int mode, int selectLimit) {
        this.activity = commonTaskActivity;
        this.dataList = new ArrayList<>();
        this.mode = mode;
        this.maxItemCount = 50;
        this.maxAddableCount = 10;
        this.selectLimit = selectLimit;
    }

    public final CommonTaskActivity getActivity() {
        return this.activity;
    }

    public final ArrayList<CommonTaskModel> getDataList() {
        return this.dataList;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getSelectLimit() {
        return this.selectLimit;
    }

    /**
     * Every cell inflates the same layout, so each holder has both the photo frame and the add
     * button, and binding decides which one is visible.
     */
    private final class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView addPhotoView;
        private View root;
        private ImageView contentView;
        private FrameLayout photoLayout;
        private TextView deleteView;
        private ImageView failMarkView;

        public MyViewHolder(View view) {
            super(view);
            this.root = view;
            View contentIv = view.findViewById(R.id.contentIv);
            this.contentView = (ImageView) contentIv;
            View deleteTv = this.root.findViewById(R.id.deleteTv);
            this.deleteView = (TextView) deleteTv;
            View photoFl = view.findViewById(R.id.photoFl);
            this.photoLayout = (FrameLayout) photoFl;
            View addPhoto = this.root.findViewById(R.id.addPhoto);
            this.addPhotoView = (ImageView) addPhoto;
            View failMarkIv = this.root.findViewById(R.id.failMarkIv);
            this.failMarkView = (ImageView) failMarkIv;
        }

        public final ImageView getContentView() {
            return this.contentView;
        }

        public final TextView getDeleteView() {
            return this.deleteView;
        }

        public final ImageView getAddPhotoView() {
            return this.addPhotoView;
        }

        public final FrameLayout getPhotoLayout() {
            return this.photoLayout;
        }

        public final ImageView getFailMarkView() {
            return this.failMarkView;
        }
    }

    /**
     * Counts the data items plus the add cell, then applies the caps. Example: 12 items in default
     * mode give 13 cells, with the add cell last. With 50 items, 51 is capped to 50, so the add
     * cell at position 50 is never shown. In addable mode, 9 items give 10 cells including the add
     * cell, while 10 or more items give 10 cells of data only.
     */
    @Override
    public int getItemCount() {
        int size = this.dataList.size() + 1;
        int maxCount = this.maxItemCount;
        if (size >= maxCount) {
            size = maxCount;
        }
        int currentMode = this.mode;
        Companion companion = Companion;
        return (currentMode == companion.getModeAddable() && size >= this.maxAddableCount) ? this.maxAddableCount : size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // The add cell hides the photo frame and fail mark and shows the add button.
            if (position == this.dataList.size()) {
                MyViewHolder myViewHolder = (MyViewHolder) holder;
                myViewHolder.getPhotoLayout().setVisibility(View.GONE);
                myViewHolder.getAddPhotoView().setVisibility(View.VISIBLE);
                myViewHolder.getFailMarkView().setVisibility(View.GONE);
            } else {
                Object obj = this.dataList.get(position);
                CommonTaskModel commonTaskModel = (CommonTaskModel) obj;
                MyViewHolder myViewHolder2 = (MyViewHolder) holder;
                myViewHolder2.getPhotoLayout().setVisibility(View.VISIBLE);
                myViewHolder2.getAddPhotoView().setVisibility(View.GONE);
                // A valiState of 1 shows the fail mark over the photo. Any other value hides it,
                // which also clears a mark left on a recycled holder.
                if (commonTaskModel.getValiState() == 1) {
                    myViewHolder2.getFailMarkView().setVisibility(View.VISIBLE);
                } else {
                    myViewHolder2.getFailMarkView().setVisibility(View.GONE);
                }
            }
            MyViewHolder myViewHolder3 = (MyViewHolder) holder;
            // Listeners are set again on every bind because holders are reused. The captured
            // position is the one this holder was last bound to.
            myViewHolder3.getDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // A full notifyDataSetChanged rebinds every visible cell, so each listener
                    // picks up its shifted position and the add cell moves to the new end of the
                    // list.
                    AddableTaskAdapter.this.getDataList().remove(position);
                    AddableTaskAdapter.this.notifyDataSetChanged();
                    AddableTaskAdapter.this.getActivity().refreshSubmitState();
                    AddableTaskAdapter.this.getActivity().refreshPriceLabels();
                }
            });
            myViewHolder3.getAddPhotoView().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The add view is only visible on the add cell, so the position passed here is
                    // dataList.size(), the index the next item will take.
                    if (AddableTaskAdapter.this.getMode() == AddableTaskAdapter.Companion.getModeDefault()) {
                        AddableTaskAdapter.this.getActivity().setShootPosition(position, AddableTaskAdapter.this.getSelectLimit());
                    } else {
                        AddableTaskAdapter.this.getActivity().startVideoCapture(position);
                    }
                }
            });
            // The image is loaded only for data cells whose source is non-null. The return skips
            // the clearing below.
            if (this.mode == MODE_DEFAULT) {
                if (this.dataList.size() > position && this.dataList.get(position).getBitmap() != null) {
                    RequestManager loader = Glide.with(this.activity);
                    Bitmap bitmap = this.dataList.get(position).getBitmap();
                    loader.load(bitmap).into(myViewHolder3.getContentView());
                    return;
                }
            } else if (this.dataList.size() > position && this.dataList.get(position).getCover() != null) {
                RequestManager coverLoader = Glide.with(this.activity);
                Bitmap cover = this.dataList.get(position).getCover();
                coverLoader.load(cover).into(myViewHolder3.getContentView());
                return;
            }
            // Reached by the add cell and by items without an image. Clearing stops a recycled
            // holder from still showing a previous item's picture.
            myViewHolder3.getContentView().setImageBitmap(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_addabletask, parent, false);
        return new MyViewHolder(view);
    }
}
