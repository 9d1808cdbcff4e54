/*
 * Binds LessonInfoBean items to rows built from item_ac_lesson_list_view, showing each lesson's
 * name and a lock icon. The adapter creates a single holder type. That holder finds its two views
 * once in initView, then on every bind sets the name and toggles the icon from
 * LessonAccessChecker.isLocked.
 */
package com.calmetia.wordstudy.exercise.afterclass.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.afterclass.LessonAccessChecker;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

/**
 * 课后习题目录-匹配
 * 同步习题列表适配器
 */
public class ACLessonListAdapter extends BaseRecyclerAdapter<LessonInfoBean, ACLessonListAdapter.ACLessonListViewHolder> {

    @Override
    protected ACLessonListViewHolder createBaseViewHolder(ViewGroup parent) {
        // Every row gets this same holder, so the list has only one layout.
        return new ACLessonListViewHolder(parent);
    }

    @Override
    protected void updateView(ACLessonListViewHolder viewHolder, int position) {
        super.updateView(viewHolder, position);
    }

    public static class ACLessonListViewHolder extends BaseViewHolder<LessonInfoBean> {

        private TextView tvAcLessonName;
        /**
         * Holds the ImageView that marks a locked lesson.
         */
        private ImageView tvPayStatus;


        ACLessonListViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_ac_lesson_list_view);
        }

        @Override
        protected void initView(View itemView) {
            super.initView(itemView);
            tvAcLessonName = (TextView) itemView.findViewById(R.id.tv_ac_lesson_name);
            tvPayStatus = (ImageView) itemView.findViewById(R.id.tv_pay_status);

        }

        @Override
        public void updateView(LessonInfoBean lessonInfoBean, int position) {
            super.updateView(lessonInfoBean, position);
            // A null item returns before any view is touched, so a recycled row keeps the name and
            // icon it showed last.
            if (lessonInfoBean == null) {
                return;
            }
            tvAcLessonName.setText(lessonInfoBean.getName());
            // Both branches set visibility because a recycled holder may arrive with the icon
            // already shown. GONE also frees the icon's layout space.
            if (LessonAccessChecker.isLocked(lessonInfoBean)) {
                tvPayStatus.setVisibility(View.VISIBLE);
            } else {
                tvPayStatus.setVisibility(View.GONE);
            }

        }

    }
}
