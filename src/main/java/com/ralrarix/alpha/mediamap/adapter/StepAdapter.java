/*
 * Draws one row per step title as a progress track, each row with an icon and a connector view on
 * either side. Their look depends on the current step, the last done step and a set of skipped
 * steps. The setters and the add and remove methods only store values, so rows change only when
 * the RecyclerView next binds them. onBindViewHolder decides the row icon in several passes, where
 * later passes override earlier ones.
 */
package com.ralrarix.alpha.mediamap.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrarix.alpha.mediamap.R;

import java.util.ArrayList;
import java.util.List;

public class StepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private int doneStep = 0;
    private int currentStep = 0;
    private List<String> steps;
    /**
     * Positions of steps marked as skipped. addSkippedStep keeps this list free of duplicates.
     */
    private List<Integer> skippedSteps;

    public int getDoneStep() {
        return doneStep;
    }

    public void setDoneStep(int doneStep) {
        this.doneStep = doneStep;
    }

    public void clearSkippedSteps(){
        skippedSteps.clear();
    }

    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
    }

    public void addSkippedStep(int skipedStep){
        if(!skippedSteps.contains(skipedStep)){
            skippedSteps.add(skipedStep);
            // Logs only when the step was newly added.
            Log.d("Skip",""+skipedStep);
        }
    }

    public void removeSkippedStep(int skipedStep){
        if(skippedSteps.contains(skipedStep)){
            // Boxing to Integer selects List.remove(Object), so the value is removed rather than
            // the element at that index.
            skippedSteps.remove(new Integer(skipedStep));
        }
    }

    public StepAdapter(List<String> steps, Context context){
        this.steps = steps;
        this.context = context;
        this.skippedSteps = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_step, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof MyViewHolder){
            MyViewHolder holder = (MyViewHolder)viewHolder;
            View formIndicator = holder.formerIndicator;
            View nexIndicator = holder.nextIndicator;
            // The first row has no former connector and the last row has no next one. INVISIBLE
            // keeps the space they take up.
            if(position==0){
                formIndicator.setVisibility(View.INVISIBLE);
            }else{
                formIndicator.setVisibility(View.VISIBLE);
            }
            if(position == steps.size()-1){
                nexIndicator.setVisibility(View.INVISIBLE);
            }else{
                nexIndicator.setVisibility(View.VISIBLE);
            }

            //classify
            if(currentStep==position){
                // This first icon pass survives only on the doneStep row. The doneStep comparison
                // below replaces it on every other row.
                holder.selIcon.setImageResource(R.drawable.step_icon_selected);
            }else if(currentStep < position){
                holder.selIcon.setImageResource(R.drawable.step_icon_undone);
            }else{
                holder.selIcon.setImageResource(R.drawable.step_icon_finished);
            }

            //color
            if(doneStep == position){
                // The doneStep row gets a done former connector and an undone next connector. Rows
                // before it are done on both sides, and rows after it are undone on both sides.
                holder.formerIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.stepDoneColor));
                holder.nextIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.stepUndoneColor));
            }
            else if(doneStep < position){
                holder.selIcon.setImageResource(R.drawable.step_icon_undone);
                holder.formerIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.stepUndoneColor));
                holder.nextIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.stepUndoneColor));
            }else{
                holder.selIcon.setImageResource(R.drawable.step_icon_finished);
                holder.formerIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.stepDoneColor));
                holder.nextIndicator.setBackgroundColor(ContextCompat.getColor(context,R.color.stepDoneColor));
            }

            //is current step
            if(currentStep==position){
                // In the final pass, the current step always shows the selected icon, and a
                // skipped step shows the skip icon. Example with doneStep 3 and currentStep 1: row
                // 1 is selected, row 0 is finished, and row 2 is finished unless skipped. Row 3
                // falls back to the first pass and shows undone. Row 4 is undone, or shows the
                // skip icon if it is skipped.
                holder.selIcon.setImageResource(R.drawable.step_icon_selected);
            }else if(skippedSteps.contains(position)){
                holder.selIcon.setImageResource(R.drawable.icon_step_skip);
            }

            //text
            holder.titleView.setText(steps.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;
        View formerIndicator;
        View nextIndicator;
        ImageView selIcon;

        MyViewHolder(View itemView){
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.step_title);
            formerIndicator = itemView.findViewById(R.id.step_former_indicator);
            nextIndicator = itemView.findViewById(R.id.step_next_indicator);
            selIcon = (ImageView)itemView.findViewById(R.id.step_sel_iv);
        }
    }
}
