package com.quatevex.ui.uibase.inter;

/**
 * Desc: 视图层的标记接口
 */
public interface IView {


}
