/*
 * Binds a ReadResultItem to a result row. It weights the accuracy, fluency and volume values by
 * 40%, 30% and 30%, shows each weighted part in its own formatted string, and shows the sum of the
 * three parts as the total.
 */
package com.calmetia.wordstudy.read.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.ReadResultItem;

public class ReadResultHolder extends BaseViewHolder<ReadResultItem> {

    /**
     * The four TextViews are looked up once in initView and reused on every rebind of this
     * recycled holder.
     */
    private TextView tv_overall,tv_accuracy,tv_fluency,tv_volume;

    public ReadResultHolder(ViewGroup parent) {
        super(parent, R.layout.item_read_result);
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);

        tv_overall = itemView.findViewById(R.id.tv_overall);
        tv_accuracy = itemView.findViewById(R.id.tv_accuracy);
        tv_fluency = itemView.findViewById(R.id.tv_fluency);
        tv_volume = itemView.findViewById(R.id.tv_volume);
    }

    @Override
    public void updateView(ReadResultItem data, int position) {
        super.updateView(data, position);
        // A null item leaves the texts from the previous binding in place.
        if(data==null)
            return;
        // Integer math truncates each part before summing. For example, 85 gives 85*40/100 = 34
        // and 77 gives 77*30/100 = 23 (from 23.1), so the total can fall below the exact weighted
        // sum. If each input is at most 100, the total is at most 100.
        int accuracy = data.getAccuracy()*40/100;
        int fluency = data.getFluency()*30/100;
        int volume = data.getVolume()*30/100;
        // The accuracy, fluency and volume texts below show the weighted parts, not the raw item
        // values.
        tv_overall.setText(mContext.getResources().getString(R.string.total_score_result, accuracy+fluency+volume));
        tv_accuracy.setText(mContext.getResources().getString(R.string.reading_accuracy_result, accuracy));
        tv_fluency.setText(mContext.getResources().getString(R.string.fluent_reading_result, fluency));
        tv_volume.setText(mContext.getResources().getString(R.string.read_aloud_result, volume));
    }
}
