/*
 * Lets the reader pick a text size and a reading background, saving each choice in the app's cache
 * and posting a ReadSettingEvent after every change. initView wires the three size buttons, builds
 * a four-column background grid backed by mDatas, and highlights the stored size. initLazyData
 * later fills mDatas from the course config. Size clicks store 22, 20 or 18 under
 * "read_setting_font", and a background tap stores the whole item under "read_setting_background".
 * getResources pins the font scale to 1.0, so the system text-size setting does not resize this
 * screen.
 */
package com.calmetia.wordstudy.read;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.ToastUtils;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.launcher.bean.BackImageBean;
import com.calmetia.wordstudy.launcher.bean.CourseConfigBean;
import com.calmetia.wordstudy.read.adapter.ReadBackgroundAdapter;
import com.calmetia.wordstudy.read.bean.ReadBackgroundBean;
import com.calmetia.wordstudy.read.event.ReadSettingEvent;
import com.calmetia.wordstudy.task.presenter.TaskPresenter;
import com.calmetia.wordstudy.task.contract.TaskContract;
import com.calmetia.wordstudy.utils.EventBusUtils;
import com.calmetia.wordstudy.wordstudybase.activity.BaseParentActivity;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读设置页面
 *
 */
public class ReadSettingActivity extends BaseParentActivity<TaskPresenter>
        implements View.OnClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<ReadBackgroundBean, BaseViewHolder>, TaskContract.IView {

    private TextView tv_size_big;
    private TextView tv_size_medium;
    private TextView tv_size_small;
    private TextView tv_color_black;
    private TextView tv_color_green;
    private TextView tv_size_blue;
    private View tv_read_background;
    private RecyclerView rv_background;

    /**
     * Handed to the adapter in initView while still empty; setReadBackground appends to it
     * afterwards and then calls notifyDataSetChanged.
     */
    private List<ReadBackgroundBean> mDatas = new ArrayList<>();
    private ReadBackgroundAdapter<ReadBackgroundBean> mAdapter;

    @Override
    protected TaskPresenter initPresenter() {
        return new TaskPresenter();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ReadSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_read_setting;
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);

        setToolBarTitle("阅读设置");

        tv_size_big = rootView.findViewById(R.id.tv_size_big);
        tv_size_big.setOnClickListener(this);

        tv_size_medium = rootView.findViewById(R.id.tv_size_medium);
        tv_size_medium.setOnClickListener(this);

        tv_size_small = rootView.findViewById(R.id.tv_size_small);
        tv_size_small.setOnClickListener(this);

        tv_color_black = rootView.findViewById(R.id.tv_color_black);
        tv_color_black.setOnClickListener(this);

        tv_color_green = rootView.findViewById(R.id.tv_color_green);
        tv_color_green.setOnClickListener(this);

        tv_size_blue = rootView.findViewById(R.id.tv_size_blue);
        tv_size_blue.setOnClickListener(this);

        // Only its visibility is touched here: setReadBackground hides it whenever there is no
        // background to offer.
        tv_read_background = rootView.findViewById(R.id.tv_read_background);

        mAdapter = new ReadBackgroundAdapter<>();
        mAdapter.setData(mDatas);
        mAdapter.setOnItemHolderClickListener(this);

        rv_background = rootView.findViewById(R.id.rv_background);
        // Four background thumbnails per row.
        rv_background.setLayoutManager(new GridLayoutManager(this, 4));

        rv_background.setAdapter(mAdapter);

        // The stored size defaults to 20, so on a first visit the medium button is highlighted;
        // onClick is what writes this value.
        int fontsize = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, 20).intValue();
        setFont(fontsize);
    }

    /**
     * Gives exactly one of the three size buttons the selected drawable and the other two the
     * plain one. Only 22, 20 and 18 match; any other value, such as 19, changes no background and
     * leaves the buttons as they were.
     */
    private void setFont(int size) {
        if (size == 22) {
            tv_size_big.setBackgroundResource(R.drawable.bg_00a0e9_corners5);
            tv_size_medium.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
            tv_size_small.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
        } else if (size == 20) {
            tv_size_big.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
            tv_size_medium.setBackgroundResource(R.drawable.bg_00a0e9_corners5);
            tv_size_small.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
        } else if (size == 18) {
            tv_size_big.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
            tv_size_medium.setBackgroundResource(R.drawable.bg_eeeeee_corners5);
            tv_size_small.setBackgroundResource(R.drawable.bg_00a0e9_corners5);
        }
    }

    @Override
    public void initLazyData() {
        super.initLazyData();
        //设置阅读背景
        setReadBackground();
    }

    /**
     * Copies the horizontal and vertical picture of each non-null backPics entry into a new
     * ReadBackgroundBean appended to mDatas. Three cases hide tv_read_background and return
     * without notifying the adapter: no course config, an empty backPics list, or a list whose
     * entries are all null.
     */
    private void setReadBackground() {
        CourseConfigBean courseConfig = ConfigManager.getInstance().getCourseConfig();
        if (courseConfig == null) {
            tv_read_background.setVisibility(View.GONE);
            return;
        }

        if (CollectionUtils.isEmpty(courseConfig.getBackPics())) {
            tv_read_background.setVisibility(View.GONE);
            return;
        }

        for (BackImageBean backImageBean : courseConfig.getBackPics()) {
            if (null == backImageBean) {
                continue;
            }
            ReadBackgroundBean readBackgroundBean = new ReadBackgroundBean();
            readBackgroundBean.setHorPic(backImageBean.getHorPic());
            readBackgroundBean.setVerPic(backImageBean.getVerPic());
            mDatas.add(readBackgroundBean);
        }

        // For example, backPics = [null, null] passes the first emptiness check but adds nothing,
        // so this second check is what hides the section.
        if (CollectionUtils.isEmpty(mDatas)) {
            tv_read_background.setVisibility(View.GONE);
            return;
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean enabledDefaultBack() {
        return true;
    }


    /**
     * Stores the tapped ReadBackgroundBean itself, not its position. It then posts the same
     * ReadSettingEvent as the size buttons and shows a toast; no item is marked as selected here.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, ReadBackgroundBean item, View view, int position) {
        AppParamsManager.getInstance().getCacheManager().put("read_setting_background", item);

        EventBusUtils.post(new ReadSettingEvent());

        ToastUtils.show3("设置成功");
    }

    /**
     * Runs on every resource lookup. When the system font scale is anything but 1.0, say 1.3, it
     * resets the configuration to 1.0 and applies it with updateConfiguration, so sp text here
     * keeps its nominal size whatever the device setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null){
            Configuration configuration = resources.getConfiguration();
            if (configuration != null ) {
                float fontScale = configuration.fontScale;
                if (fontScale != 1.0f) {
                    configuration.fontScale = 1.0f;
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
            }
        }
        return resources;
    }

    /**
     * Each size button runs the same steps in order: persist, re-highlight, post. Because the
     * value is stored before the event is posted, the cache already holds the new size when the
     * event goes out. Any other id falls to default and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_size_big:
                AppParamsManager.getInstance().getCacheManager().put("read_setting_font", 22);
                setFont(22);
                EventBusUtils.post(new ReadSettingEvent());
                break;
            case R.id.tv_size_medium:
                AppParamsManager.getInstance().getCacheManager().put("read_setting_font", 20);
                setFont(20);
                EventBusUtils.post(new ReadSettingEvent());
                break;
            case R.id.tv_size_small:
                AppParamsManager.getInstance().getCacheManager().put("read_setting_font", 18);
                setFont(18);
                EventBusUtils.post(new ReadSettingEvent());
                break;

            default:
                break;
        }
    }
}
