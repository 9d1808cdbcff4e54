/*
 * Task wrapping LoadDataModel.syncConfig, so the config fetch can run as a Runnable whose
 * synchronously thrown errors go to BaseTask.onError.
 */
package com.calmetia.wordstudy.data.task;

import com.calmetia.wordstudy.data.model.LoadDataModel;

public class SyncConfigTask extends BaseTask {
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
        LoadDataModel.syncConfig();
    }
}
