/*
 * Model for the special and synchronized exercise catalogue. Its loadSpecialContent has an empty
 * body, so it sends no request and never invokes the callback it is given.
 */
package com.calmetia.wordstudy.exercise.afterclass.model;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.exercise.afterclass.contract.ACSpecialListContract;
import com.calmetia.wordstudy.user.login.bean.TextbookBean;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.List;

/**
 *description:专题练习 和 同步练习 目录
 */
public class ACSpecialListModel extends BaseParentModel implements ACSpecialListContract.Model
{
    private static final String TAG = "ACSpecialListModel";

    @Override
    public void loadSpecialContent(DataCallBack<List<TextbookBean>> callBack) {

    }
}
