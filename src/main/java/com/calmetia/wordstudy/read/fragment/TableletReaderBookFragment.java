/*
 * Shows a lesson as a book of downloaded page images in a page-curl view. Once the view is built,
 * initData asks the presenter for the current lesson's details. The success callback collects each
 * page's image URL and starts a background download. The download's result map replaces
 * bitmapHashMap and moves the curl view to the saved index. The inner provider then draws each
 * requested page from that map, scaled to fit and centered on white, while viewMode and picSize,
 * set from the orientation in initView and onConfigurationChanged, decide how curl indices map to
 * images and how large pages are.
 */
package com.calmetia.wordstudy.read.fragment;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.quatevex.common.umeng.UmengStatistics;
import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.read.PageViewListener;
import com.calmetia.wordstudy.read.bean.ContentDetailsBean;
import com.calmetia.wordstudy.read.bean.LessonDetailBean;
import com.calmetia.wordstudy.read.contract.LessonReadContract;
import com.calmetia.wordstudy.read.presenter.LessonReadPresenter;
import com.calmetia.wordstudy.read.util.MultipleTaskImageDownload;
import com.calmetia.wordstudy.read.view.CurlView;
import com.calmetia.wordstudy.wordstudybase.fragment.BaseParentFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableletReaderBookFragment extends BaseParentFragment<LessonReadPresenter> implements PageViewListener, LessonReadContract.View {
    private static final String TAG = "TableletReaderBookFragment";
    private CurlView curlView;
    /**
     * Page index the curl view is moved to once images are ready; starts at 1 and may be replaced
     * by the activity's retained value.
     */
    private int index;
    private int mBookSize = 0;
    /**
     * Downloaded page images keyed by position; replaced as a whole when a download succeeds, and
     * its size drives both the page count and the bounds check in the provider.
     */
    private HashMap<Integer, Bitmap> bitmapHashMap = new HashMap<>();
    /**
     * Width and height reported to the curl view through setBitmapSize; that method returns this
     * very array, so overwriting its elements on rotation changes what the provider reports.
     */
    private int[] picSize = new int[2];
    private MultipleTaskImageDownload taskImageDownload;
    private int viewMode;
    private TextView tvIndicate;




    public static TableletReaderBookFragment newInstance() {
        return new TableletReaderBookFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_reader_book;
    }

    @Override
    protected LessonReadPresenter initPresenter() {
        return new LessonReadPresenter();
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);


        index = 1;
        // 加载之前的进度
        try {
            // 恢复横竖屏切换前保存的页码
            if (getActivity().getLastCustomNonConfigurationInstance() != null) {
                // The retained value is cast to Integer; any failure here is printed and leaves
                // index at 1.
                index = (Integer) getActivity().getLastCustomNonConfigurationInstance();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        curlView = (CurlView) view.findViewById(R.id.curl_view);
        tvIndicate = (TextView) view.findViewById(R.id.tv_indicate);
        curlView.setBitmapProvider(new ReaderBitmapProvider());

        // 设置显示方式：竖屏为模式1，横屏为模式2
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewMode = CurlView.SHOW_ONE_PAGE;
            int[] mScreenSize = getScreenSize();
            picSize[0] = mScreenSize[0];
            picSize[1] = mScreenSize[1];
        } else {
            viewMode = CurlView.SHOW_TWO_PAGES;
            int[] mScreenSize = getScreenSize();
            // Landscape shows two pages side by side, so each page gets half the screen width,
            // e.g. a 1920x1200 display gives 960x1200.
            picSize[0] = mScreenSize[0] / 2;
            picSize[1] = mScreenSize[1];
        }
        curlView.setViewMode(viewMode);

        curlView.setBackgroundColor(0xFF202830);
        curlView.setPageViewListener(this);
        curlView.setEnableTouchPressure(true);


    }

    public int[] getScreenSize() {
        // Holds width then height of the default display, the order picSize expects.
        int[] result = new int[2];
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        result[0] = display.getWidth();
        result[1] = display.getHeight();
        return result;
    }

    @Override
    public void initData() {
        super.initData();
        loadData();

        UmengStatistics.onEvent(getContext(), "pv_ebook");
    }

    @Override
    public void statusLayoutRetry(View view) {
        super.statusLayoutRetry(view);
        loadData();
    }

    public void loadData() {
        // The loading layout stays until the download succeeds, the lesson turns out empty, or the
        // request fails, each of which swaps in its own layout.
        showLoadingLayout();
        getPresenter().getLessonDetail(UserSession.getInstance().getLessonId());
    }


    @Override
    public void onPause() {
        super.onPause();
        // The null check covers lifecycle calls that arrive before initView has found the curl
        // view.
        if (null != curlView)
            curlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (null != curlView)
            curlView.onResume();

    }

    @Override
    public void onDestroyView() {
        // Cancels any running download before the view is torn down and drops the reference.
        if (null != taskImageDownload) {
            taskImageDownload.cancel(true);
            taskImageDownload = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewMode = CurlView.SHOW_ONE_PAGE;
            curlView.setViewMode(viewMode);
            int[] mScreenSize = getScreenSize();
            picSize[0] = mScreenSize[0];
            picSize[1] = mScreenSize[1];
        } else {
            int[] mScreenSize = getScreenSize();
            picSize[0] = mScreenSize[0] / 2;
            picSize[1] = mScreenSize[1];
            viewMode = CurlView.SHOW_TWO_PAGES;
            curlView.setViewMode(viewMode);
        }
        // Refreshes the indicator for the new mode, since the same curl index maps to a different
        // position in single-page mode.
        onPageChanged(curlView.getCurrentIndex());
    }

    // save current data, for orientation change
    public Object onRetainCustomNonConfigurationInstance() {
        // Boxed as Integer, the type initView casts a restored value back to.
        return curlView.getCurrentIndex();
    }

    @Override
    public void loadLessonDetailSuccess(LessonDetailBean bean) {
        if (null == bean || CollectionUtils.isEmpty(bean.getContentDetails())) {
            showEmptyLayout();
            return;
        }
        List<ContentDetailsBean> list = bean.getContentDetails();
        // Counts every entry, including null ones skipped below, so the indicator total can exceed
        // the number of URLs collected.
        mBookSize = bean.getContentDetails().size();
        // Shows 1/n before any image has arrived.
        updateIndicateView(0);

        // 获取图片URL
        List<String> urlList = new ArrayList<>();
        for (int i = 0; i < mBookSize; i++) {
            ContentDetailsBean details = list.get(i);
            // Null entries are skipped, so every later URL moves up one position in the list.
            if (null != details) {
                urlList.add(details.getUrl().getImageUrl());
            }
        }

        // 下载图片List<String>，里面是图片的URL
        downloadImage(urlList);
    }

    private void updateIndicateView(int position) {
        if (null == tvIndicate) {
            return;
        }
        // Converts the zero-based position to one-based, e.g. position 2 of 10 shows 3/10.
        tvIndicate.setText((position + 1) + "/" + mBookSize);
    }

    @Override
    public void loadLessonDetailError(int errorCode, String errorMsg) {
        showLoadErrorLayout();
    }


    @Override
    public void onPageChanged(int newPage) {
        Log.i("CurlView", "onPageChanged() page = " + newPage + ",viewMode=" + viewMode);
        if (viewMode == CurlView.SHOW_ONE_PAGE) {
            // In single-page mode each image takes two curl indices, so index 5 maps to position 2
            // and shows 3/n.
            updateIndicateView(newPage / 2);
        } else {
            updateIndicateView(newPage);
        }
    }

    /**
     * Bitmap provider.
     */
    private class ReaderBitmapProvider implements CurlView.BitmapProvider {

        @Override
        public Bitmap getBitmap(int width, int height, int index, boolean front) {
            Log.i("CurlView", "getBitmap() index = " + index + ",width=" + width + ",height=" + height);
            Bitmap pageBitmap = null;
            int x;
            int y;
            Bitmap bitmap;
            Bitmap resizedBitmap;
            if (viewMode == CurlView.SHOW_TWO_PAGES) {

                // Every request gets a fresh white RGB_565 bitmap; indices with no image come back
                // blank.
                pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                pageBitmap.eraseColor(Color.parseColor("#ffffff"));// 画布背景色


                // The index is used directly as the map key; slots past the image count stay
                // blank, e.g. index 5 when five images give six slots.
                if (index < bitmapHashMap.size()) {
                    bitmap = bitmapHashMap.get(index);
                    int[] size = getSize(bitmap, width, height);
                    resizedBitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
                    Canvas canvas = new Canvas(pageBitmap);
                    x = (width - size[0]) / 2;
                    y = (height - size[1]) / 2;
                    canvas.drawBitmap(resizedBitmap, x, y, null);
                }
            } else {

                int page;
                boolean showRight = true;


                // Both branches give page = index / 2; only showRight differs, staying true for
                // even indices.
                if (index % 2 == 0) {
                    page = index / 2;
                } else {
                    showRight = false;
                    page = index / 2;
                }


                pageBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                pageBitmap.eraseColor(Color.parseColor("#ffffff"));// 画布背景色

                final int pictureWidth = width;
                final int pictureHeight = height;
                final int[] size;
                // Front faces draw only for odd indices, e.g. index 3 gives page 1 and draws image
                // 1; even fronts stay blank.
                if (front) {
                    if (!showRight) {
                        bitmap = bitmapHashMap.get(page);
                        Log.i("CurlView", "getBitmap（） w=" + bitmap.getWidth() + ",height=" + bitmap.getHeight());
                        size = getSize(bitmap, pictureWidth, pictureHeight);
                        resizedBitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
                        Canvas canvas = new Canvas(pageBitmap);
                        x = (pictureWidth - size[0]) / 2;
                        y = (pictureHeight - size[1]) / 2;
                        canvas.drawBitmap(resizedBitmap, x, y, null);
                        Log.i("CurlView", "getBitmap2（） w=" + resizedBitmap.getWidth() + ",height=" + resizedBitmap.getHeight());
                    }


                } else {
                    // Back faces draw only for even indices and use the previous image, e.g. index
                    // 4 gives page 2 and draws image 1, while index 0 falls back to image 0.
                    if (showRight) {
                        if (page > 0) {
                            bitmap = bitmapHashMap.get(page - 1);
                        } else {
                            bitmap = bitmapHashMap.get(page);
                        }
                        Log.i("CurlView", "getBitmap（） w=" + bitmap.getWidth() + ",height=" + bitmap.getHeight());
                        size = getSize(bitmap, pictureWidth, pictureHeight);
                        resizedBitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
                        Canvas canvas = new Canvas(pageBitmap);
                        x = (pictureWidth - size[0]) / 2;
                        y = (pictureHeight - size[1]) / 2;
                        canvas.drawBitmap(resizedBitmap, x, y, null);
                        Log.i("CurlView", "getBitmap2（） w=" + resizedBitmap.getWidth() + ",height=" + resizedBitmap.getHeight());
                    }

                }


            }
            return pageBitmap;
        }

        @Override
        public int getBitmapCount() {
            // Two curl slots per page: in single-page mode 5 images give 10, in two-page mode
            // (5+1)/2 = 3 pages give 6.
            return getPageCount() * 2;
        }

        @Override
        public int[] setBitmapSize() {
            Log.i("TableletReaderBook", "picSize ---> picSize[0] = " + picSize[0] + ", picSize[1]= " + picSize[1]);
            return picSize;
        }
    }

    void downloadImage(List<String> urls) {
        // An empty list starts nothing, so whatever status layout is showing stays in place.
        if (CollectionUtils.isEmpty(urls)) {
            return;
        }
        taskImageDownload = new MultipleTaskImageDownload(new MultipleTaskImageDownload.ImageTaskResultCallBack() {
            @Override
            public void onSuccess(HashMap<Integer, Bitmap> result) {
                hideStatusLayout();
                // The map is replaced before setCurrentIndex so the page count and images the
                // provider reads already reflect the download.
                bitmapHashMap = result;
                curlView.setCurrentIndex(index);// 设置当前页
            }

            @Override
            public void onProgress(Bitmap bitmap) {
            }
        });
        String[] resultStr;
        // Converts to an array because execute takes the URLs as varargs strings.
        resultStr = urls.toArray(new String[urls.size()]);
        taskImageDownload.execute(resultStr);
    }

    /**
     * Aspect-fit scale: the smaller of the two ratios is used so the whole image fits inside mDstW
     * x mDstH. For example, a 1000x500 image in 800x800 gives widthScale=0.8 and heightScale=1.6, so
     * the result is 800x400.
     */
    private int[] getSize(Bitmap bitmap, int mDstW, int mDstH) {
        float widthScale = mDstW / (float) bitmap.getWidth();
        float heightScale = mDstH / (float) bitmap.getHeight();
        int mDstW_tmp = 0;
        int mDstH_tmp = 0;
        if (widthScale < heightScale) {
            mDstW_tmp = (int) ((float) bitmap.getWidth() * widthScale);
            mDstH_tmp = (int) ((float) bitmap.getHeight() * widthScale);
        } else if (widthScale >= heightScale) {
            mDstW_tmp = (int) ((float) bitmap.getWidth() * heightScale);
            mDstH_tmp = (int) ((float) bitmap.getHeight() * heightScale);
        }
        return new int[]{mDstW_tmp, mDstH_tmp};
    }

    /**
     * Return current page count.
     */
    private int getPageCount() {
        if (viewMode == CurlView.SHOW_TWO_PAGES) {
            // Two-page mode rounds up so an odd image count still gets a last page: 5 images give
            // 3.
            return (bitmapHashMap.size() + 1) / 2;
        } else {
            return bitmapHashMap.size();
        }
    }
}
