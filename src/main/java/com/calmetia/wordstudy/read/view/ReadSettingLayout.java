/*
 * Runs the reading-settings panel: a three-step font seek bar and a four-column grid of background
 * pictures taken from the course config. A seek-bar touch reaches onTouchResponse with step 0, 1
 * or 2. That method caches the matching accent size under read_setting_accent_font and hands the
 * body size to the OnReadSettingListener. setFontSize goes the other way, moving the bar to the
 * step for a given body size. setBackground fills the grid and marks the current picture, and a
 * grid click caches the chosen bean under read_setting_background before telling the listener.
 * getAccentFontSize lets other code read the accent size without an instance.
 */
package com.calmetia.wordstudy.read.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.launcher.bean.BackImageBean;
import com.calmetia.wordstudy.launcher.bean.CourseConfigBean;
import com.calmetia.wordstudy.read.adapter.ReadBackgroundAdapter;
import com.calmetia.wordstudy.read.bean.ReadBackgroundBean;
import com.calmetia.wordstudy.wordstudybase.params.AppParamsManager;

import java.util.ArrayList;
import java.util.List;

public class ReadSettingLayout extends LinearLayout
        implements BaseRecyclerAdapter.OnItemHolderClickListener<ReadBackgroundBean, BaseViewHolder>,
        ResponseOnTouch {
    private final String TAG = "ReadSettingLayout";
    private FontSetSeekbar fontSetSeekBar;

    /**
     * Body text sizes for seek-bar steps 0, 1 and 2. setFontSize and getAccentFontSize match on
     * these exact values.
     */
    public static final int FONT_SZIE_MIN = 15;
    public static final int FONT_SZIE_MODERATE = 20;
    public static final int FONT_SZIE_MAX = 25;

    /**
     * Accent sizes paired with the body sizes step for step: 15 with 11, 20 with 14, and 25 with
     * 16.
     */
    public static final int ACCENT_FONT_SZIE_MIN = 11;
    public static final int ACCENT_FONT_SZIE_MODERATE = 14;
    public static final int ACCENT_FONT_SZIE_MAX = 16;

    private RecyclerView rv_background;
    private LinearLayout layout_background;
    private ReadBackgroundAdapter<ReadBackgroundBean> mAdapter;
    /**
     * Handed to mAdapter in init. setBackground fills it after that and then calls
     * notifyDataSetChanged.
     */
    private List<ReadBackgroundBean> mDatas = new ArrayList<>();
    private OnReadSettingListener onReadSettingListener;

    public ReadSettingLayout(Context context) {
        super(context);
        init();
    }

    public ReadSettingLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReadSettingLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_read_setting, this, true);
        setBackgroundResource(R.drawable.bg_single_normal);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        fontSetSeekBar = findViewById(R.id.fontSetSeekBar);
        // This layout receives the seek bar's step callbacks through ResponseOnTouch.
        fontSetSeekBar.setResponseOnTouch(this);
        layout_background = findViewById(R.id.layout_background);
        mAdapter = new ReadBackgroundAdapter<>();
        mAdapter.setData(mDatas);
        mAdapter.setOnItemHolderClickListener(this);
        rv_background = findViewById(R.id.rv_background);
        rv_background.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rv_background.setAdapter(mAdapter);

    }

    /**
     * Nothing is cached unless a listener has been set, so a touch before setOnReadSettingListener
     * changes neither the accent size nor the body size. Steps outside 0 to 2 are ignored.
     * Example: step 2 caches 16 as the accent size and passes 25 to onSetTextSize.
     */
    @Override
    public void onTouchResponse(int which) {
        LogUtil.info(TAG, "onTouchResponse() " + which);
        if (onReadSettingListener != null) {
            switch (which) {
                case 0:
                    AppParamsManager.getInstance().getCacheManager().put("read_setting_accent_font", ACCENT_FONT_SZIE_MIN);
                    onReadSettingListener.onSetTextSize(FONT_SZIE_MIN);
                    break;
                case 1:
                    AppParamsManager.getInstance().getCacheManager().put("read_setting_accent_font", ACCENT_FONT_SZIE_MODERATE);
                    onReadSettingListener.onSetTextSize(FONT_SZIE_MODERATE);
                    break;
                case 2:
                    AppParamsManager.getInstance().getCacheManager().put("read_setting_accent_font", ACCENT_FONT_SZIE_MAX);
                    onReadSettingListener.onSetTextSize(FONT_SZIE_MAX);
                    break;
            }
        }

    }

    /**
     * Maps a body size back to a step. Any size other than 20 or 25, including 15 and unknown
     * values, puts the bar on step 0.
     */
    public void setFontSize(int fontSize) {
        switch (fontSize) {
            case FONT_SZIE_MIN:
                fontSetSeekBar.setProgress(0);
                break;
            case FONT_SZIE_MODERATE:
                fontSetSeekBar.setProgress(1);
                break;
            case FONT_SZIE_MAX:
                fontSetSeekBar.setProgress(2);
                break;
            default:
                fontSetSeekBar.setProgress(0);
                break;
        }
    }

    /**
     * background is a picture path. An entry is marked selected when the path equals either its
     * horizontal or its vertical picture, and a null or empty background selects none. The whole
     * section is hidden when there is no course config, when the config has no pictures, or when
     * every entry is null and mDatas stays empty.
     */
    public void setBackground(String background) {
        CourseConfigBean courseConfigBean = ConfigManager.getInstance().getCourseConfig();
        if (courseConfigBean == null) {
            layout_background.setVisibility(GONE);
            return;
        }
        List<BackImageBean> backPics = courseConfigBean.getBackPics();
        if (CollectionUtils.isEmpty(backPics)) {
            layout_background.setVisibility(GONE);
            return;
        }
        for (BackImageBean backPic : backPics) {
            if (backPic == null) {
                continue;
            }
            ReadBackgroundBean readBackgroundBean = new ReadBackgroundBean();
            readBackgroundBean.setHorPic(backPic.getHorPic());
            readBackgroundBean.setVerPic(backPic.getVerPic());
            if (!TextUtils.isEmpty(background) && (background.equals(backPic.getHorPic()) || background.equals(backPic.getVerPic()))) {
                readBackgroundBean.setSelect(true);
            }
            mDatas.add(readBackgroundBean);

        }
        if (CollectionUtils.isEmpty(mDatas)) {
            layout_background.setVisibility(GONE);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnReadSettingListener(OnReadSettingListener onReadSettingListener) {
        this.onReadSettingListener = onReadSettingListener;
    }

    /**
     * The cache is written before onSetBackground runs, so a listener reading
     * read_setting_background already sees the new choice. Selection is reset across mDatas using
     * equals, leaving only entries equal to the clicked one selected.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, ReadBackgroundBean readBackgroundBean, View view, int position) {
        AppParamsManager.getInstance().getCacheManager().put("read_setting_background", readBackgroundBean);
        for (ReadBackgroundBean backgroundBean : mDatas) {
            if (backgroundBean.equals(readBackgroundBean)) {
                backgroundBean.setSelect(true);
            } else {
                backgroundBean.setSelect(false);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (onReadSettingListener != null) {
            onReadSettingListener.onSetBackground();
        }
    }


    /**
     * Callbacks to whoever applies the settings. onSetTextSize gets a body size of 15, 20 or 25,
     * and onSetBackground follows a background being cached.
     */
    public interface OnReadSettingListener {
        void onSetTextSize(int textSize);

        void onSetBackground();

    }

    /**
     * Returns the stored accent font size; if none is stored yet, derives it from the stored body font size.
     */
    public static int getAccentFontSize() {
        // Zero is the default, so a stored value of zero or less counts as unset.
        int accent_font = AppParamsManager.getInstance().getCacheManager().get("read_setting_accent_font", Integer.class, 0);
        if (accent_font > 0) {
            return accent_font;
        }
        // Falls back on the stored body size, which defaults to 20. The derived accent size is
        // cached, so later calls return at the top. Example: a stored body size of 25 yields 16. A
        // body size outside the three constants leaves the result at 0 and caches nothing.
        int font = AppParamsManager.getInstance().getCacheManager().get("read_setting_font", Integer.class, FONT_SZIE_MODERATE);
        switch (font) {
            case FONT_SZIE_MIN:
                accent_font = ACCENT_FONT_SZIE_MIN;
                AppParamsManager.getInstance().getCacheManager().put("read_setting_accent_font", ACCENT_FONT_SZIE_MIN);
                break;
            case FONT_SZIE_MODERATE:
                accent_font = ACCENT_FONT_SZIE_MODERATE;
                AppParamsManager.getInstance().getCacheManager().put("read_setting_accent_font", ACCENT_FONT_SZIE_MODERATE);
                break;
            case FONT_SZIE_MAX:
                accent_font = ACCENT_FONT_SZIE_MAX;
                AppParamsManager.getInstance().getCacheManager().put("read_setting_accent_font", ACCENT_FONT_SZIE_MAX);
                break;
        }
        return accent_font;
    }

}
