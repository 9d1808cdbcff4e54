/*
 * A generic adapter whose only override returns a SettingGradeHolder for every row, cast to K, so
 * K must be a type that holder fits.
 */
package com.calmetia.wordstudy.sign.view;

import android.view.ViewGroup;

import com.quatevex.ui.uibase.adapter.BaseRecyclerAdapter;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;

/**
 * SettingGradeLayout 的年级列表，每行一个 SettingGradeHolder
 */
public class SettingGradeAdapter<T, K extends BaseViewHolder> extends BaseRecyclerAdapter<T, K> {

    @Override
    protected K createBaseViewHolder(ViewGroup parent) {
        return (K) new SettingGradeHolder(parent);
    }
}
