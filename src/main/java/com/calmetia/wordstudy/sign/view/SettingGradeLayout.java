/*
 * Vertical, centered panel that lists seven fixed grade choices in a RecyclerView and reports the
 * number of the tapped grade to a registered listener. initView builds the list once, labels each
 * entry through GradeFormatter, and registers this layout as the adapter's click listener, so a
 * tap reaches onItemClick and then onSelectGrade. Taps made while no listener is set are ignored.
 */
package com.calmetia.wordstudy.sign.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.sign.bean.SettingGradeBean;
import com.calmetia.wordstudy.sign.util.GradeFormatter;

import java.util.ArrayList;
import java.util.List;

public class SettingGradeLayout extends LinearLayout implements BaseRecyclerAdapter.OnItemHolderClickListener<SettingGradeBean, SettingGradeHolder> {

    /**
     * Optional; it may be set or replaced at any time, and null turns off selection callbacks.
     */
    private OnSettingGradeListener onSettingGradeListener;

    public void setOnSettingGradeListener(OnSettingGradeListener onSettingGradeListener) {
        this.onSettingGradeListener = onSettingGradeListener;
    }

    public SettingGradeLayout(Context context) {
        super(context);

        initView();
    }

    public SettingGradeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        initView();
    }

    public SettingGradeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        initView();
    }

    /**
     * Every constructor calls this, and attrs are never read. Background, orientation and gravity
     * are set here in code, so values given for them in XML are overwritten.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_grade_setting, this, true);

        setBackgroundResource(R.drawable.bg_single_normal);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);


        RecyclerView grade_recyclerview = (RecyclerView) findViewById(R.id.grade_recyclerview);

        SettingGradeAdapter<SettingGradeBean, SettingGradeHolder> adapter = new SettingGradeAdapter<>();

        // 100 is the entry before first grade, 1..6 are the school grades
        List<SettingGradeBean> data = new ArrayList<>();
        data.add(new SettingGradeBean(100, GradeFormatter.formatGrade(100)));
        data.add(new SettingGradeBean(1, GradeFormatter.formatGrade(1)));
        data.add(new SettingGradeBean(2, GradeFormatter.formatGrade(2)));
        data.add(new SettingGradeBean(3, GradeFormatter.formatGrade(3)));
        data.add(new SettingGradeBean(4, GradeFormatter.formatGrade(4)));
        data.add(new SettingGradeBean(5, GradeFormatter.formatGrade(5)));
        data.add(new SettingGradeBean(6, GradeFormatter.formatGrade(6)));

        // Row taps come back to this layout's onItemClick.
        adapter.setOnItemHolderClickListener(this);
        adapter.setData(data);

        grade_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        grade_recyclerview.setAdapter(adapter);
    }


    @Override
    public void onItemClick(SettingGradeHolder itemHolder, SettingGradeBean bean, View v, int position) {

        if (onSettingGradeListener != null) {
            onSettingGradeListener.onSelectGrade(bean.getGrade());
        }

    }

    /**
     * Receives the grade number of the tapped row.
     */
    public interface OnSettingGradeListener {
        void onSelectGrade(int grade);
    }


}
