/*
 * Task that issues three requests back to back (user info, membership info and course list), each
 * with no callback. Their results land only in UserSession, the course database and event
 * subscribers.
 */
package com.calmetia.wordstudy.data.task;

import com.calmetia.wordstudy.data.model.LoadDataModel;

public class LoadInitialDataTask extends BaseTask {
    private LoadDataModel model;

    private LoadDataModel getModel() {
        if (model == null) {
            model = new LoadDataModel();
        }
        return model;
    }

    @Override
    public void execute() {
        getModel();
        loadData();
    }

    private void loadData() {
        LoadDataModel.getUserInfo2(null);
        getModel();
        LoadDataModel.getVipInfo2(null);
        getModel();
        LoadDataModel.getCourseList(null);
    }
}
