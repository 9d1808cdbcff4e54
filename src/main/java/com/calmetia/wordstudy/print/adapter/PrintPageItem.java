/*
 * Wraps one print layout as a list item so pages can be drawn onto any Canvas, choosing the pinyin
 * adapter for type_writepinyin and the word adapter otherwise. The constructor calls
 * computePageCount at once, so the data is split before the first drawPage. getPageCount returns
 * that cached count, and every item reports view type 0.
 */
package com.calmetia.wordstudy.print.adapter;

import android.graphics.Canvas;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;
import com.calmetia.wordstudy.print.adapter.contract.PrintAdapterContract;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.constant.PrintConstant;

/**
 * 打印页
 */
public class PrintPageItem implements IMultiItemBean {

    private String tag = "PdfWriteHelper";
    private int pageCount;


    PrintAdapterContract adapter;

    public PrintPageItem(PrintDataBean printData, int drawType) {
        //创建打印适配器
        if(PrintConstant.PrintType.type_writepinyin==drawType){
            adapter = new PinyinPrintAdapter(printData);

        }else {
            adapter = new WordPrintAdapterImpl(printData);
        }
        // Must come before any drawPage call, because the pinyin adapter only builds its page list
        // here.
        pageCount = adapter.computePageCount();
    }

    public void drawPage(Canvas canvas, int pageIndex){
        adapter.drawPage(canvas,pageIndex);
    }

    public int getPageCount(){
        return pageCount;
    }

    @Override
    public int getViewType() {
        return 0;
    }
}
