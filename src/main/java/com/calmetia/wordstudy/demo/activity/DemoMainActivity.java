/*
 * Lists demo entries as plain strings and opens a different demo screen when one is tapped.
 * initData fills the adapter with seven labels and then attaches the click listener. The listener
 * chooses its target by the row's position, not by the label, so the label order in initListData
 * and the cases in initRecyclerClick must stay in step. The adapter is built in
 * initRecyclerAdapter with load-more switched off, and the toolbar and default back action are
 * enabled.
 */
package com.calmetia.wordstudy.demo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.quatevex.ui.uibase.adapter.recycler.loadmore.LoadMoreStateHelper;
import com.quatevex.ui.uibase.base.BaseListActivity;
import com.quatevex.ui.uibase.presenter.DefaultPresenter;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.demo.adapter.StringAdapter;
import com.calmetia.wordstudy.demo.paintviewdemo.PaintViewActivity;
import com.calmetia.wordstudy.print.activity.PrintTestActivity;
import com.calmetia.wordstudy.specialexercise.followread.SpeechTestActivity;

import java.util.ArrayList;
import java.util.List;

public class DemoMainActivity extends BaseListActivity<StringAdapter, DefaultPresenter> {
    /**
     * Returns without starting anything when context is null.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, DemoMainActivity.class));
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView,savedInstanceState);
        // Switches LogUtil off once the views are built, and nothing in this class turns it back
        // on.
        LogUtil.setEnabled(false);
    }

    private void initListData() {
        // The order of these adds fixes the position of each label, and the switch in
        // initRecyclerClick depends on it. For example, the seventh label sits at position 6 and
        // leads to testPrint.
        List<String> list = new ArrayList<>();
        list.add("波浪线");
        list.add("答题");
        list.add("语音测试");
        list.add("view测试");
        list.add("绘制");
        list.add("阅读自定义TextView");
        list.add("打印");

        getAdapter().setData(list);
    }

    @Override
    public void initData() {
        super.initData();
        // Fills the list first and then attaches the tap handler, and both steps act on the
        // adapter returned by getAdapter.
        initListData();
        initRecyclerClick();
    }

    private void initRecyclerClick() {
        getAdapter().setOnItemHolderClickListener(new BaseRecyclerAdapter.OnItemHolderClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, Object data, View view, int position) {
                // Dispatches on the tapped position and ignores data. Position 1 opens
                // SubjectDemoActivity, positions 3 to 5 start their activities directly, and any
                // position above 6 does nothing.
                switch (position) {
                    case 0:
                        ViewTestActivity.start(DemoMainActivity.this);
                        break;
                    case 1:
                        SubjectDemoActivity.openSubjectActivity(DemoMainActivity.this);
                        break;
                    case 2:
                        SpeechTestActivity.start(DemoMainActivity.this);
                        break;
                    case 3:
                        startActivity(new Intent(getContext(), TestViewActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(getContext(), PaintViewActivity.class));
                        break;
                    case 5:
                        startActivity(new Intent(getContext(), ReadTestTextViewActivity.class));
                        break;
                    case 6:
                        testPrint(view);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter();
    }

    @Override
    public StringAdapter initRecyclerAdapter() {
        StringAdapter adapter = new StringAdapter();
        // Load-more is disabled, yet a load-more view is still supplied. Its loading, failed and
        // ended states all point at the same tv_content view inside item_string.
        adapter.setEnableLoadMore(false);
        adapter.setLoadMoreView(new LoadMoreStateHelper() {
                                    @Override
                                    public int getLayoutRes() {
                                        return R.layout.item_string;
                                    }

                                    @Override
                                    protected int getLoadingViewId() {
                                        return R.id.tv_content;
                                    }

                                    @Override
                                    protected int getLoadFailViewId() {
                                        return R.id.tv_content;
                                    }

                                    @Override
                                    protected int getLoadEndViewId() {
                                        return R.id.tv_content;
                                    }
                                }
        );

        return adapter;
    }

    /**
     * Starts PrintTestActivity through the base class's startActivity(Class) overload.
     */
    public void testPrint(View view) {
        startActivity(PrintTestActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean enabledDefaultBack() {
        return true;
    }

    @Override
    public boolean enabledVisibleToolBar() {
        return true;
    }
}
