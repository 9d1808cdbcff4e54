/*
 * Abstract serializable base for list beans; every subclass reports view type 0 unless it
 * overrides getViewType.
 */
package com.quatevex.ui.uibase.bean;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

import java.io.Serializable;

/**
 * Desc: Bean 基类，限定数据类型
 */

public abstract class BaseBean implements IMultiItemBean, Serializable {
    @Override
    public int getViewType() {
        return 0;
    }
}
