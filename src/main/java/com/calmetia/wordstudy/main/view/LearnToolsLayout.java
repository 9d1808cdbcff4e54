/*
 * Shows learning tool entries in a horizontal list, built from the config modules "m00007" and
 * "m00008". initView hands the showModule list to the adapter. initTools later refills that same
 * list in place, sorts it by getSort, and either hides the view when it is empty or notifies the
 * adapter. Tapping an entry records a tracking event and opens the mistake screen for m00007 or
 * word search for m00008. The item decoration reads the list's size to space every item but the
 * last.
 */
package com.calmetia.wordstudy.main.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.data.ConfigManager;
import com.calmetia.wordstudy.launcher.bean.ModuleBean;
import com.calmetia.wordstudy.main.adapter.ToolsAdapter;
import com.calmetia.wordstudy.main.track.TrackEvents;
import com.calmetia.wordstudy.search.SearchWordActivity;
import com.calmetia.wordstudy.specialexercise.learningtools.activity.MistakeActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LearnToolsLayout extends LinearLayout implements View.OnClickListener, BaseRecyclerAdapter.OnItemHolderClickListener<ModuleBean, BaseViewHolder> {

    private final String TAG = "LearnToolsLayout";
    private RecyclerView mRvTools;
    private ToolsAdapter<ModuleBean> mAdapter;
    private OnToolsClickListener onToolsClickListener;

    /**
     * Given to the adapter in initView and afterwards only cleared and refilled by initTools;
     * RecyclerViewItemDecoration also reads its size.
     */
    private List<ModuleBean> showModule = new ArrayList<>();

    public LearnToolsLayout(Context context) {
        super(context);
        initView(context);
    }

    public LearnToolsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LearnToolsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_learn_tools, this, true);
        mRvTools = findViewById(R.id.rv_tools);
        mRvTools.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // 15dp is converted to pixels and used as the gap to the right of each item except the
        // last.
        mRvTools.addItemDecoration(new RecyclerViewItemDecoration(DeviceUtil.dpToPx(getContext(), 15f)));
        mAdapter = new ToolsAdapter<>();
        mAdapter.setOnItemHolderClickListener(this);
        mAdapter.setData(showModule);
        mRvTools.setAdapter(mAdapter);
    }

    /**
     * Modules the config does not return are skipped, so the list ends with 0, 1 or 2 entries, in
     * sort order rather than insertion order.
     */
    public void initTools() {
        showModule.clear();
        ModuleBean moduleBean = ConfigManager.getInstance().getModuleById("m00007");
        if (moduleBean != null) {
            showModule.add(moduleBean);
        }

        moduleBean = ConfigManager.getInstance().getModuleById("m00008");
        if (moduleBean != null) {
            showModule.add(moduleBean);
        }

        if (!CollectionUtils.isEmpty(showModule)) {
            // Ascending by getSort, with equal values returning 0; e.g. if m00007 has sort 2 and
            // m00008 has sort 1, the dictionary entry comes first.
            Collections.sort(showModule, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareModules((ModuleBean) o1, (ModuleBean) o2);
                }

                public int compareModules(ModuleBean b1, ModuleBean b2) {
                    if (b1.getSort() > b2.getSort()) {
                        return 1;
                    } else if (b1.getSort() < b2.getSort()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        // An empty list hides the whole layout; otherwise it is shown and every item rebound.
        if (CollectionUtils.isEmpty(showModule)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onClick(View v) {

    }

    public void setOnToolsClickListener(OnToolsClickListener onToolsClickListener) {
        this.onToolsClickListener = onToolsClickListener;
    }

    /**
     * Beans that are null or have no module id are ignored, and ids other than the two below fall
     * through with no action.
     */
    @Override
    public void onItemClick(BaseViewHolder holder, ModuleBean bean, View view, int postion) {
        if (bean == null || bean.getModuleId() == null) {
            return;
        }
        switch (bean.getModuleId()) {
            case "m00007":
                TrackEvents.trackWrongWordClick();
                MistakeActivity.start(getContext());
                break;
            case "m00008":
                TrackEvents.trackDictionaryClick();
                SearchWordActivity.openSearchActivity(getContext());
                break;

        }

    }

    public interface OnToolsClickListener {
        void onToolsClick(String id);
    }

    /**
     * Non-static inner class so it can read showModule's current size.
     */
    public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

        private int rightSpace;

        public RecyclerViewItemDecoration(int rightSpace) {
            this.rightSpace = rightSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only items before the last position get the right gap; with two items, position 0
            // gets rightSpace and position 1 gets none.
            if (parent.getChildAdapterPosition(view) < showModule.size() - 1) {
                outRect.right = rightSpace;
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}
