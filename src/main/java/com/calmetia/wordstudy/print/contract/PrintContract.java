/*
 * Declares the presenter, view and model interfaces of the print screen. The presenter asks for a
 * textbook's lesson lists and starts printing from a PrintQuestBean. The view receives the
 * expandable group list or the print data, or an int code with a message on failure. The model
 * takes the same request plus a DataCallBack for its answer.
 */
package com.calmetia.wordstudy.print.contract;

import com.quatevex.common.inter.DataCallBack;
import com.calmetia.wordstudy.main.bean.ExpandGroupBean;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.bean.PrintQuestBean;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentModel;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentPresenter;
import com.calmetia.wordstudy.wordstudybase.inter.IBaseParentView;

import java.util.List;

public class PrintContract {


    public interface IPresenter extends IBaseParentPresenter {

        void getExpandLessonInfoList(long textBookId);

        void getLessonInfo(long textBookId);

        void printData(PrintQuestBean bean);
    }

    public interface IView extends IBaseParentView {

        void getExpandLessonInfoListSuccess(List<ExpandGroupBean> list);

        void getLessonWordFail(int code, String data);

        void onGetPrintDataSuccess(PrintDataBean data);

        void onGetPrintDataFail(int code, String data);
    }

    public interface IModel extends IBaseParentModel {

        void printData(PrintQuestBean bean, DataCallBack callBack);

    }
}
