/*
 * Pages a lesson's picture book in a ViewPager, one page per ImageContentBean, each page stacking
 * the image with a BookReadAreaDrawView that marks the text areas. instantiateItem gives both
 * views the same box, hands the draw view its page index, scale factors and text contents, and
 * records it by position. The hosting screen then drives it through onPageSelected, audioPlayEnd
 * and resetPage. The image loads through Glide, and in play mode 0 the first area is shown as soon
 * as the image arrives. Width, height, show count, play mode and listener are read when a page is
 * built, so they must be set before that.
 */
package com.calmetia.wordstudy.read.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.ImageContentBean;
import com.calmetia.wordstudy.read.view.BookReadAreaDrawView;
import com.calmetia.wordstudy.view.TouchImageView;

import java.util.List;

/**
 * 描述：读课文绘本Adapter
 */

public class FollowReadLessonAdapter extends PagerAdapter {

    private Context mContext;
    private List<ImageContentBean> bookList;
    private LayoutInflater inflater;
    private int viewPageWidth;
    private int viewPageHeight;
    /**
     * Mode 0 shows the first text area right after the page image loads; other values leave the
     * draw view untouched on load.
     */
    private int playMode;
    /**
     * Visible page count; only the width-limited case in setTouchData divides by it.
     */
    private int mShowPageCount = 1;
    /**
     * Draw views keyed by page position, filled in instantiateItem; a page built again at the same
     * position replaces its entry.
     */
    private ArrayMap<Integer, BookReadAreaDrawView> drawViews = new ArrayMap<>();
    /**
     * Given to each draw view as it is created, so it only reaches pages built after it is set.
     */
    private BookReadAreaDrawView.OnBookReadListener onBookReadListener;

    private static final String TAG = "FollowReadLessonAdapter";

    public FollowReadLessonAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
    }

    public void setOnBookReadListener(BookReadAreaDrawView.OnBookReadListener listener) {
        this.onBookReadListener = listener;
    }

    public void setBookList(List<ImageContentBean> bookList) {
        this.bookList = bookList;
    }

    public void setViewPageHeight(int height) {
        this.viewPageHeight = height;
        LogUtil.debug(TAG, "setViewPageHeight() viewPageHeight=" + viewPageHeight);
    }

    public void setViewPageWidth(int width) {
        this.viewPageWidth = width;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(bookList);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (CollectionUtils.isEmpty(bookList)) {
            return null;
        }
        ImageContentBean bean = bookList.get(position);
        if (bean == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.layout_follow_read_lesson_view, container, false);
        TouchImageView mTouchImage = view.findViewById(R.id.touch_image);
        BookReadAreaDrawView bookReadAreaDrawView = view.findViewById(R.id.book_draw_view);
        bookReadAreaDrawView.setOnBookReadListener(onBookReadListener);

        LogUtil.info(TAG, "instantiateItem() position=" + position);
        // Recorded before setTouchData, so the position maps to this draw view even when
        // setTouchData returns early.
        drawViews.put(position, bookReadAreaDrawView);
        setTouchData(bookReadAreaDrawView, mTouchImage, bean, position);
        container.addView(view);
        return view;
    }

    /**
     * Calls next() on the draw view recorded for this position; does nothing for positions never
     * instantiated.
     */
    public void audioPlayEnd(int position) {
        LogUtil.info(TAG, "audioPlayEnd() pageIndex=" + position);
        if (drawViews.containsKey(position)) {
            BookReadAreaDrawView nextDrawView = drawViews.get(position);
            nextDrawView.next();
        }
    }

    /**
     * Calls show(0) on that page's draw view; positions without a recorded draw view are ignored.
     */
    public void onPageSelected(int position) {
        LogUtil.info(TAG, "onPageSelected() pageIndex=" + position);
        if (drawViews.containsKey(position)) {
            BookReadAreaDrawView currentDrawView = drawViews.get(position);
            currentDrawView.show(0);
        }
    }

    /**
     * Calls reset() on the draw view recorded for this position, if there is one.
     */
    public void resetPage(int position) {
        LogUtil.info(TAG, "resetPage() pageIndex=" + position);
        if (drawViews.containsKey(position)) {
            drawViews.get(position).reset();
        }
    }

    /**
     * Fits the image into viewPageWidth by viewPageHeight keeping its aspect ratio, then gives the
     * draw view the same size and the image-to-view scale so its areas line up with the picture.
     * Example: page 1000x800, one page, image 2000x1000: the ratios are 2.0 and 1.25, so width
     * limits, the box is 1000x500, and the scale is 0.5 on both axes.
     */
    private void setTouchData(BookReadAreaDrawView bookReadAreaDrawView, TouchImageView mTouchImage, ImageContentBean bean, int pageIndex) {
        // Without image data nothing is sized or loaded, and the draw view gets no page index or
        // text contents.
        if (bean == null || bean.getImage() == null) {
            return;
        }
        int vw = 0;
        int vh = 0;
        Log.d(TAG, "setTouchData() viewPageWidth=" + viewPageWidth + ", viewPageHeight=" + viewPageHeight);
        // Both page sizes have to be set before pages are built; the larger of the two ratios
        // marks the side that limits the box.
        float proportionWidth = (float) bean.getImage().getWidth() / viewPageWidth;
        float proportionHeight = (float) bean.getImage().getHeight() / viewPageHeight;
        Log.i(TAG, "setTouchData() proportionWidth=" + proportionWidth + ", proportionHeight=" + proportionHeight);
        if (proportionWidth >= proportionHeight) {
            vw = viewPageWidth / mShowPageCount;
            // Integer math truncates, so the derived side can come out a pixel short.
            vh = vw * bean.getImage().getHeight() / bean.getImage().getWidth();
        } else {
            vh = viewPageHeight;
            vw = vh * bean.getImage().getWidth() / bean.getImage().getHeight();
        }
        Log.i(TAG, "setTouchData() vw=" + vw + "" + vh);
        // If the image view has no layout params, the method stops here, before the draw view is
        // configured.
        ViewGroup.LayoutParams layoutParams = mTouchImage.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = vw;
        layoutParams.height = vh;
        bookReadAreaDrawView.setPageIndex(pageIndex);
        ViewGroup.LayoutParams drawLayoutParams = bookReadAreaDrawView.getLayoutParams();
        drawLayoutParams.width = vw;
        drawLayoutParams.height = vh;
        // Scales come from the final truncated box, so the draw view maps image pixels exactly
        // onto the displayed size.
        bookReadAreaDrawView.setImageScaleX((float) vw / bean.getImage().getWidth());
        bookReadAreaDrawView.setImageScaleY((float) vh / bean.getImage().getHeight());
        bookReadAreaDrawView.setTextContents(bean);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .override(vw, vh)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        Glide.with(mContext)
                .load(bean.getImage().getImageUrl())
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        LogUtil.debug(TAG, "onResourceReady()  playMode=" + playMode);
                        mTouchImage.setImageDrawable(resource);
                        // Runs only after the drawable is set, so the first area appears over a
                        // loaded image.
                        if (playMode == 0) {
                            // 先显示第一行
                            bookReadAreaDrawView.show(0);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // A failed load only logs; in play mode 0 the first area is then never
                        // shown from here.
                        LogUtil.error(TAG, "onLoadFailed() imageUrl=" + bean.getImage().getImageUrl());

                    }
                });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Read when a page is built, so a change affects only pages created afterwards.
     */
    public void setShowPageCount(int showPageCount) {
        this.mShowPageCount = showPageCount;
    }
}
