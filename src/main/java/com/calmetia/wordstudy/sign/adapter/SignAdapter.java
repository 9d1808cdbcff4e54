/*
 * Binds study records to RecyclerView rows. The base adapter asks createBaseViewHolder for a
 * SignRecordHolder for each row. The holder looks up its icon and two text views once in initView
 * and fills them on each updateView. The icon comes from the record's study type through
 * SignInUtils, and the time text from StudyRecordHelper's duration formatter.
 */
package com.calmetia.wordstudy.sign.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.sign.SignInUtils;
import com.calmetia.wordstudy.sign.bean.StudyRecordItem;
import com.calmetia.wordstudy.utils.StudyRecordHelper;

/**
 * 学习日历下方的学习记录列表，头部为日历（addHeaderView）
 */
public class SignAdapter extends BaseRecyclerAdapter<StudyRecordItem, BaseViewHolder<StudyRecordItem>> {

    @Override
    protected BaseViewHolder<StudyRecordItem> createBaseViewHolder(ViewGroup parent) {
        return new SignRecordHolder(parent);
    }

    public static class SignRecordHolder extends BaseViewHolder<StudyRecordItem> {

        private ImageView ivRecordIcon;
        private TextView tvRecordTitle;
        private TextView tvRecordTime;

        public SignRecordHolder(ViewGroup parent) {
            super(parent, R.layout.item_sign_record);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            ivRecordIcon = itemView.findViewById(R.id.iv_record_icon);
            tvRecordTitle = itemView.findViewById(R.id.tv_record_title);
            tvRecordTime = itemView.findViewById(R.id.tv_record_time);
        }

        @Override
        public void updateView(StudyRecordItem item, int position) {
            super.updateView(item, position);
            // A null item returns early, so the recycled row keeps whatever it was last bound to.
            if (item == null) {
                return;
            }
            // The icon is chosen only by studType, so two records of the same type always show the
            // same icon.
            ivRecordIcon.setImageResource(SignInUtils.getSignIconRes(item.getStudType()));
            // A null title is shown as an empty string.
            tvRecordTitle.setText(item.getTitle() == null ? "" : item.getTitle());
            // studTime is passed in milliseconds, as stored on the record, and formatDuration
            // turns it into text.
            tvRecordTime.setText(StudyRecordHelper.formatDuration(item.getStudTime()));
        }
    }
}
