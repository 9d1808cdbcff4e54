package com.quatevex.ui.uibase.adapter.holder;

/**
 * @Description: viewtype集合
 * @Package: com.quatevex.ui.uibase.adapter.holder
 */
public class StateViewTypes {
    /**
     * 自定义view
     */
    public static final int VIEW_TYPE_CUSTOM = -10009;
    /**
     * empty view
     */
    public static final int VIEW_TYPE_EMPTY = -10008;
    /**
     * loading view
     */
    public static final int VIEW_TYPE_LOADING = -10007;
    /**
     * load error view
     */
    public static final int VIEW_TYPE_LOAD_ERROR = -10006;
    /**
     * net error view
     */
    public static final int VIEW_TYPE_NET_ERROR = -10005;
}
