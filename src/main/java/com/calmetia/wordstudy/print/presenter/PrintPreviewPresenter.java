/*
 * Builds the preview page list. It wraps the print data and layout style in one page item, asks
 * that item for its page count, and hands the view a list holding the same item once per page.
 */
package com.calmetia.wordstudy.print.presenter;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.print.adapter.PrintPageItem;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.contract.PrintPreviewContract;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.wordstudybase.presenter.BaseParentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：预览界面调度Presenter
 */
public class PrintPreviewPresenter extends BaseParentPresenter<PrintPreviewContract.IView, PrintPreviewContract.IModel>  implements  PrintPreviewContract.IPresenter {

    private static final String TAG = "PrintPreviewPresenter";

    /**
     * 获取打印页数
     */
    public void getPrintPageData(PrintDataBean bean, int layoutStyle) {
        PrintPageItem pageItem = new PrintPageItem(bean,layoutStyle);
        //拆分页
        int pageCount = pageItem.getPageCount();
        LogUtil.debug(TAG, LogTags.printPageTag + "getPrintPageData(): pageCount =" + pageCount);
        // Example: a page count of 3 gives a list of three references to one item; a count of 0
        // gives an empty list.
        List<PrintPageItem> pagItemList = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            pagItemList.add(pageItem);
        }
        ((PrintPreviewContract.IView) getAttachedView()).getPrintSuccess(pagItemList);
    }

}
