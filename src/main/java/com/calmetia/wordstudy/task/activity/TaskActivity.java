/*
 * A screen that hosts one TabTaskFragment. start puts the tab index into the Intent,
 * getBundleExtras reads it back, and initView adds the fragment once, passing that index to it
 * before the fragment is attached.
 */
package com.calmetia.wordstudy.task.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.base.BaseTidoActivity;
import com.calmetia.wordstudy.main.fragment.TabTaskFragment;
import com.calmetia.wordstudy.task.contract.TaskContract;
import com.calmetia.wordstudy.task.presenter.TaskPresenter;

/**
 * 任务中心：承载 TabTaskFragment（每日任务 / 排行榜 / 商城三个网页标签），
 * 打开时选中 start 传入的标签（见 TabTaskFragment.TabPos）。
 */
public class TaskActivity extends BaseTidoActivity<TaskPresenter> implements TaskContract.IView {

    /**
     * The key is shared by start and getBundleExtras. Changing it on one side only would silently
     * fall back to tab 0.
     */
    private static final String KEY_TAB = "key_task_tab";
    private static final String FRAGMENT_TAG = "TabTaskFragment";

    private int selectTab;

    public static void start(Context context, int tab) {
        // A null context returns without starting anything.
        if (context == null) return;
        Intent intent = new Intent(context, TaskActivity.class);
        intent.putExtra(KEY_TAB, tab);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_task;
    }

    @Override
    protected TaskPresenter initPresenter() {
        return new TaskPresenter();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Falls back to tab 0 when the extra is missing.
        selectTab = extras.getInt(KEY_TAB, 0);
    }

    @Override
    public void initView(View rootView, @Nullable Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        setToolBarTitle(R.string.task_center_title);
        // 重建时 FragmentManager 会恢复已有的 fragment，只在首次创建时添加
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            TabTaskFragment fragment = new TabTaskFragment();
            // 标签栏还没创建，这里只记下要选中的位置，initView 时生效
            fragment.changeTabLayout(selectTab);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_task_container, fragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
    }
}
