/*
 * Fragment that inflates the fragment_tab_task_child layout and otherwise only passes lifecycle
 * calls through to BaseParentFragment. It holds no state of its own.
 */
package com.calmetia.wordstudy.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

public class TaskChildFragment extends BaseParentFragment implements View.OnClickListener {
    private static final String TAG = "TaskChildFragment";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab_task_child;
    }

    @Override
    public void initView(View rootView, Bundle savedInstanceState) {
        super.initView(rootView, savedInstanceState);
        // Resolves to the private one-argument initView, not to this method, because that overload
        // takes only the view.
        initView(rootView);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView(View view) {

    }

    @Override
    public void initData() {
        super.initData();

    }

    @Override
    public void onClick(View v) {

        v.getId();
    }
}
