/*
 * Pages an e-book in a ViewPager, inflating one page per ContentDetailsBean that shows its image
 * in a TouchImageView. Callers set the bean list, the pager height, the visible page count and
 * optionally the page width fraction before the pager asks for pages. instantiateItem then sizes
 * the image box to the screen width shared among visible pages and the pager height, keeping the
 * image's aspect ratio, and has Glide load the picture at exactly that size. The inflated view
 * itself is the page key, which isViewFromObject and destroyItem both rely on.
 */
package com.calmetia.wordstudy.read.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.read.bean.ContentDetailsBean;
import com.calmetia.wordstudy.view.TouchImageView;

import java.util.List;

public class EBookAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Pages shown side by side; every page width is the screen width divided by this, and the
     * field starts at 0, so a positive count has to be set before the first page is built.
     */
    private int showPageCount;
    private List<ContentDetailsBean> bookList;
    private LayoutInflater inflater;
    /**
     * Pager height in pixels; zero or less makes setTouchData use the full screen height instead.
     */
    private int viewPageHeight;

    private static final String TAG = "EBookAdapter";

    public EBookAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(this.mContext);
    }

    public void setBookList(List<ContentDetailsBean> bookList) {
        this.bookList = bookList;
    }

    public void setViewPageHeight(int height) {
        this.viewPageHeight = height;
    }

    public void setShowPageCount(int showPageCount){
        this.showPageCount = showPageCount;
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
        // A null or empty list, or a null bean at this position, gives no page view and adds
        // nothing to the container.
        if (CollectionUtils.isEmpty(bookList)){
            return null;
        }
        ContentDetailsBean bean = bookList.get(position);
        if (bean == null){
            return null;
        }
        View view = inflater.inflate(R.layout.layout_e_book_view, container, false);
        LinearLayout llTouchImage = view.findViewById(R.id.ll_touch_image);
        TouchImageView mTouchImage = view.findViewById(R.id.touch_image);
        setTouchData(llTouchImage, mTouchImage, bean);

        // Added to the container and returned as the page object, which isViewFromObject compares
        // by identity and destroyItem removes.
        container.addView(view);
        return view;
    }

    /**
     * Fits the image into a box of one page's share of the screen width by the pager height. Two
     * ratios of image size to screen size pick the limiting side. Example: screen 1080 wide, pager
     * 1600 high, one page, image 800x400: the ratios are 0.74 and 0.25, so width limits, and the
     * box is 1080 wide and 1080*400/800 = 540 high.
     */
    private void setTouchData(LinearLayout llTouchImage, TouchImageView mTouchImage, ContentDetailsBean bean) {
        int viewPageWidth = DeviceUtil.getScreenWidth(mContext);
        int viewPageHeight = this.viewPageHeight > 0 ? this.viewPageHeight : DeviceUtil.getScreenHeight(mContext);
        int vw = 0;
        int vh = 0;
        // If the outer layout has no layout params, the method returns before any sizing or image
        // load.
        ViewGroup.LayoutParams layoutParams = llTouchImage.getLayoutParams();
        if (layoutParams == null){
            return;
        }
        llTouchImage.setGravity(Gravity.CENTER);
        // The outer container always takes one page's share of the screen width, with its content
        // centred.
        layoutParams.width = viewPageWidth / showPageCount;
        // With no url object or a zero image width or height, the box fills the page share and the
        // full height; this also keeps the divisions below from dividing by zero.
        if (bean.getUrl() == null || bean.getUrl().getWidth() == 0 || bean.getUrl().getHeight() == 0){
            vw = viewPageWidth / showPageCount;
            vh = viewPageHeight;
        }else{
            float proportionWidth = (float) bean.getUrl().getWidth() / (float)viewPageWidth;
            float proportionHeight = (float) bean.getUrl().getHeight() / (float)viewPageHeight;
            // The width ratio uses the full screen width even when several pages share it; the
            // derived side uses integer math and truncates.
            if (proportionWidth >= proportionHeight){
                vw = viewPageWidth / showPageCount;
                vh = vw * bean.getUrl().getHeight() / bean.getUrl().getWidth();
            }else{
                vh = viewPageHeight;
                vw = vh * bean.getUrl().getWidth() / bean.getUrl().getHeight();
            }
            android.util.Log.i(TAG, "setTouchData() viewPageWidth="+viewPageWidth+",height="+ viewPageHeight +"" + vw + "" + vh);
        }

        // The cast requires the image's parent in the page layout to be a LinearLayout; any other
        // parent type makes it throw ClassCastException.
        LinearLayout.LayoutParams touchLayoutParams = (LinearLayout.LayoutParams) mTouchImage.getLayoutParams();
        if (touchLayoutParams == null){
            return;
        }
        touchLayoutParams.gravity = Gravity.CENTER;
        touchLayoutParams.width = vw;
        touchLayoutParams.height = vh;
        LogUtil.debug(TAG, "setTouchData() viewWidth = " + vw +" viewHeight = " + vh);

        // override makes Glide decode to the computed box, and DiskCacheStrategy.DATA keeps the
        // original downloaded data on disk, not the resized result.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .override(vw, vh)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // When the bean has no url object, a null model is passed to Glide.
        Glide.with(mContext)
                .load(bean.getUrl() != null ? bean.getUrl().getImageUrl() : null)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        LogUtil.debug(TAG, "setTouchData() onResourceReady --");
                        mTouchImage.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        LogUtil.debug(TAG, "setTouchData() onLoadCleared --");
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        LogUtil.debug(TAG, "setTouchData() onLoadStarted --");
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        LogUtil.debug(TAG, "setTouchData() onLoadFailed --");
                    }
                });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Fraction of the pager width each page takes, the same for every position; the default 1
     * means one full-width page.
     */
    private float pageWidth = 1f;

    @Override
    public float getPageWidth(int position) {
        return pageWidth;
    }

    /**
     * Values below 1 let ViewPager show neighbouring pages beside the current one.
     */
    public void setPageWidth(float pageWidth){
        this.pageWidth = pageWidth;
    }
}
