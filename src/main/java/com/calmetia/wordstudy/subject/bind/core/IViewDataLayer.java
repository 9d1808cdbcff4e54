package com.calmetia.wordstudy.subject.bind.core;

import android.widget.ImageView;

import com.calmetia.wordstudy.listener.IRecyclerListener;

/**
 * 视图数据层：把数据绑定到视图上，并能从视图取回数据
 *
 * @param <D> 绑定的数据
 * @param <V> 绑定后的视图
 */
public interface IViewDataLayer<D, V> extends IRecyclerListener {

    /**
     * 绑定数据
     *
     * @return 绑定结果
     */
    int onBinderSubject(D data);

    /**
     * 从视图取回数据（含用户作答）
     */
    D onViewToData();

    /**
     * 绑定后的视图
     */
    V getBindView();

    /**
     * 释放时需要清理图片的视图
     */
    ImageView getClearTargetView();
}
