/*
 * Lists POI shooting tasks followed by one loading footer row. Each task row shows a description
 * built from the component name and type. Its take-photo button posts the task's detail ID through
 * the ApiClient and reports the result with toasts on the activity's UI thread. The footer shows
 * loading, idle or end views according to footerState.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;
import com.ralrarix.alpha.mediamap.tls.ApiClient;
import com.ralrarix.alpha.mediamap.tls.ResponseCallback;
import com.ralrarix.alpha.mediamap.responsemodel.POITaskModel;
import com.ralrarix.alpha.mediamap.widget.SafeClickListener;

import java.util.HashMap;
import java.util.List;

public class TaskListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer state: 1 is loading, 2 is idle and 3 is end. Any other value leaves the footer views
     * as they were inflated.
     */
    private int footerState;
    private ApiClient router;
    private Activity activity;
    private List<POITaskModel> tasks;

    public TaskListItemAdapter(List<POITaskModel> tasks, ApiClient router, Activity activity) {
        this.tasks = tasks;
        this.router = router;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // These view types match getItemViewType: 1 for task rows and 2 for the footer. Any other
        // type gets null.
        if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_missionchild, viewGroup, false);
            return new RecyclerViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_refresh_footer, viewGroup, false);
            return new FootViewHolder(view);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if(viewHolder instanceof RecyclerViewHolder){
            // Only positions before the footer get a RecyclerViewHolder, so position always falls
            // within tasks.
            POITaskModel taskModel = tasks.get(position);
            RecyclerViewHolder holder = (RecyclerViewHolder)viewHolder;

            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // The height is reset to WRAP_CONTENT on every bind, so a reused row never keeps a
            // height set on its params earlier.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(params);

            //默认可点击
            holder.takePhotoView.setVisibility(View.VISIBLE);
            // tasks.get(position) is read when the click happens, using the position captured at
            // bind time.
            holder.takePhotoView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    //查看拍摄任务的合法性，被抢占时提醒
                    HashMap<String, String> requestParam = new HashMap<>();
                    // The request carries only the task's detail ID, under the key taskID.
                    requestParam.put("taskID",tasks.get(position).getTaskDetailID());
                    router.post("/momediamap/component/task/detail", requestParam, new ResponseCallback(activity) {
                        @Override
                        public void onSuccess(String response) {
                            // Any response body other than the exact string "1" brings up the
                            // task-taken toast. A response of "1" shows nothing.
                            if(!response.equals("1")){
                                // Toasts go through runOnUiThread so they are shown on the UI
                                // thread, whichever thread the callback runs on.
                                activity.runOnUiThread(()-> showTaskTakenToast());
                            }
                        }

                        @Override
                        public void onFailure(String error) {
                            // Failure and error messages are both shown as long toasts with the
                            // text passed in.
                            activity.runOnUiThread(()-> showFailureToast(error));
                        }

                        @Override
                        public void onError(String msg) {
                            activity.runOnUiThread(()-> showErrorToast(msg));
                        }

                        private void showErrorToast(String msg){
                            Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();
                        }

                        private void showFailureToast(String msg){
                            Toast.makeText(activity,msg,Toast.LENGTH_LONG).show();
                        }

                        private void showTaskTakenToast(){
                            Toast.makeText(activity,"任务已经被抢占",Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            });

            //set text
            String suffix = "";
            // Component types 1 and 5 each add a fixed suffix after the name. Any other type adds
            // none, so the text is just the shooting prefix plus the component name.
            switch (taskModel.getComponentType()){
                case 1:
                    suffix = "内电梯广告";
                    break;
                case 5:
                    suffix = "的入口";
                    break;
                default:
                    suffix = "";
                    break;
            }
            holder.descView.setText("拍摄"+taskModel.getComponentName()+suffix);

        }else if(viewHolder instanceof FootViewHolder){
            FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
            // INVISIBLE keeps the idle footer's space, while the end state hides the loader with
            // GONE and shows the end view.
            switch (footerState) {
                case 1: // 加载中
                    footViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footViewHolder.loadingText.setVisibility(View.VISIBLE);
                    footViewHolder.endView.setVisibility(View.GONE);
                    break;
                case 2:
                    footViewHolder.progressBar.setVisibility(View.INVISIBLE);
                    footViewHolder.loadingText.setVisibility(View.INVISIBLE);
                    footViewHolder.endView.setVisibility(View.GONE);
                    break;
                case 3: // 结束
                    footViewHolder.progressBar.setVisibility(View.GONE);
                    footViewHolder.loadingText.setVisibility(View.GONE);
                    footViewHolder.endView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty task list still shows the footer at position
        // 0.
        return tasks.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Caches the description text and the take-photo button of a task row.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder{

        TextView descView;
        TextView takePhotoView;

        RecyclerViewHolder(View itemView){
            super(itemView);
            descView = itemView.findViewById(R.id.task_item_desc);
            takePhotoView = itemView.findViewById(R.id.task_item_takephoto_tv);
        }
    }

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
