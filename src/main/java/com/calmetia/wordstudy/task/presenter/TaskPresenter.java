package com.calmetia.wordstudy.task.presenter;

import com.calmetia.wordstudy.task.contract.TaskContract;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

/**
 * 任务页的 presenter，使用基类的默认 model。
 */
public class TaskPresenter extends BaseParentPresenter implements TaskContract.IPresenter {
}
