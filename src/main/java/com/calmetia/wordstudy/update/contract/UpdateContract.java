/*
 * View contract for the update screen; it adds nothing to IBaseParentView.
 */
package com.calmetia.wordstudy.update.contract;

import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

/**
 * 类描述：升级MVP协议约束
 *
 */
public interface UpdateContract {
    interface IView extends IBaseParentView {

    }
}
