package com.calmetia.wordstudy.user.login;

/**
 * totalPage is a long, while currPage is an int.
 */
public interface HomeFeedCallBack<T> {
    /**
     * @param data      数据
     * @param currPage  当前页
     * @param totalPage 总页数
     */
    void onSuccess(T data, int currPage, long totalPage);

    /**
     * @param errCode 失败错误码
     */
    void onError(int errCode, String error);
}
