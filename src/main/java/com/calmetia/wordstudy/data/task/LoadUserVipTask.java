/*
 * Task that refreshes user and membership info with no callbacks, so results reach only
 * UserSession, the CountUtils2 hook and UpdateVipEvent subscribers.
 */
package com.calmetia.wordstudy.data.task;

import com.calmetia.wordstudy.data.model.LoadDataModel;

public class LoadUserVipTask extends BaseTask {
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
    }
}
