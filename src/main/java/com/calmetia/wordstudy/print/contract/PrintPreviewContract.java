/*
 * Declares the preview screen's interfaces. The presenter and model add nothing to their base
 * interfaces, and the view gets either the list of PrintPageItem pages or an error id with error
 * data.
 */
package com.calmetia.wordstudy.print.contract;

import com.calmetia.wordstudy.print.adapter.PrintPageItem;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public class PrintPreviewContract {


    public interface IPresenter extends IBaseParentPresenter {
    }

    public interface IView extends IBaseParentView {

        void getPrintSuccess(List<PrintPageItem> itemList);

        void getPrintFail(int errorId, String errorData);

    }

    public interface IModel extends IBaseParentModel {

    }
}
