/*
 * Binds MainPageContract.IModel to BaseParentModel and adds no request methods of its own.
 */
package com.calmetia.wordstudy.main.model;

import com.calmetia.wordstudy.main.contract.MainPageContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

public class MainPageModel extends BaseParentModel implements MainPageContract.IModel {
    private String tag = "MainPageModel";

}
