/*
 * Runnable task, run through BaseTask, that fires LoadDataModel.getCourseList with no callback, so
 * its only effect is the course database write on success.
 */
package com.calmetia.wordstudy.data.task;

import com.calmetia.wordstudy.data.model.LoadDataModel;

public class GetCourseListTask extends BaseTask {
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
        LoadDataModel.getCourseList(null);
    }
}
