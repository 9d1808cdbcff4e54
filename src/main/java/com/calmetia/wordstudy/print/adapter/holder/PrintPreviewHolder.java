/*
 * Renders one printout page as a row image. It sizes the image to the root layout width minus 2 dp
 * with a 595:841 height ratio, allocates a bitmap of that size, has the page item draw the page at
 * the row's position onto it, and shows the bitmap.
 */
package com.calmetia.wordstudy.print.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.adapter.BaseViewHolder;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.print.adapter.PrintPageItem;
import com.calmetia.wordstudy.utils.LogTags;

/**
 * 描述：打印预览Holder
 */
public class PrintPreviewHolder extends BaseViewHolder<PrintPageItem> {

    private static final String TAG = "PrintPreviewHolder";

    private ImageView imageView;
    private TextView tvPageCount;

    public PrintPreviewHolder(ViewGroup parent) {
        super(parent, R.layout.item_print_preview);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        imageView = view.findViewById(R.id.iv_selected);
        tvPageCount = view.findViewById(R.id.tv_page_count);
    }

    @Override
    public void updateView(PrintPageItem pageData,int position) {
        super.updateView(pageData, position);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        /**
         * 打印页面 宽高比设置为 595:841
         */
        final int width = DisplayUtils.getRootLayoutWidth() - DisplayUtils.dpToPx(2.0F);
        // Example: a width of 1190 px gives a height of 1190 * 841 / 595 = 1682 px, truncated by
        // the int cast.
        layoutParams.width = width;
        layoutParams.height = (int) (width * 841.0F / 595.0F);

        imageView.setLayoutParams(layoutParams);
        // 绘制卷子信息
        LogUtil.debug(TAG, LogTags.printPageTag + " updateView(): 当前页面 ：position ="+ position);
        int measuredWidth = layoutParams.width;
        int measuredHeight = layoutParams.height;

        LogUtil.debug(TAG, LogTags.printPageTag + " updateView(): measuredWidth=" + measuredWidth + ",measuredHeight=" + measuredHeight);
        // A new ARGB_8888 bitmap, four bytes per pixel, is created on every bind; at 1190 x 1682
        // that is about 8 MB.
        Bitmap tmpBitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmpBitmap);
        // The adapter position is passed as the page index, so each row draws its own page even
        // when every row holds the same page item.
        pageData.drawPage(canvas,position);
        imageView.setImageBitmap(tmpBitmap);
    }

}
