/*
 * Shows one popup image with a close button in a vertical, horizontally centred view, and passes
 * taps on either to a listener. setPopupBean reads the first image of the bean and sizes the image
 * view to fit a box built from the given width and the screen orientation, keeping the image's
 * aspect ratio. It then loads the image URL into that view. Taps are dropped when ClickUtils
 * reports a fast click, and otherwise go to OnResultLayoutListener if one is set.
 */
package com.calmetia.wordstudy.main.popup.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quatevex.common.utils.ClickUtils;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.image.ImageLoader2;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.main.bean.PopupBean;

import java.util.List;

public class OperationsLayout extends LinearLayout implements View.OnClickListener {
    private final String TAG = "OperationsLayout";
    private ImageView iv_image;
    private ImageView iv_close;

    /**
     * Null until setOnResultLayoutListener is called; while null, both taps are ignored.
     */
    OnResultLayoutListener onResultLayoutListener;
    private PopupBean popupBean;

    public OperationsLayout(Context context) {
        super(context);
        init();
    }

    public OperationsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperationsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflates into this view itself (attach to root), so the two image views can be found
     * directly; both send their clicks to onClick.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_popup_operations, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_image.setOnClickListener(this);
    }

    /**
     * The bean's content must hold at least one image, since only index 0 is read; maxWidth is the
     * space available before the ratios below are applied.
     */
    public void setPopupBean(int maxWidth,PopupBean popupBean) {
        this.popupBean = popupBean;

        List<PopupBean.Image> images = popupBean.getContent().getImages();
        PopupBean.Image image = images.get(0);
        int imageW = image.getWidth();
        int imageH = image.getHeight();
        // fall back to the default 508x689 image size when the size is unknown
        if (imageW == 0 || imageH == 0) {
            imageW = 508;
            imageH = 689;
        }
        int maxHeight;
        boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape: height is 689/1280 of the input, then width follows 508:689, e.g. 1280 gives
        // 689 high and 508 wide. Portrait: width is 508/750 of the input, e.g. 750 gives 508 wide
        // and 689 high. Integer division truncates.
        if (isLandscape) {
            maxHeight = maxWidth * 689 / 1280;
            maxWidth = maxHeight * 508 / 689;

        } else {
            maxWidth = maxWidth * 508 / 750;
            maxHeight = maxWidth * 689 / 508;
        }
        ViewGroup.LayoutParams layoutParams = iv_image.getLayoutParams();
        // An image taller than 508:689 is fitted by height, others by width; e.g. 400x800 in a
        // 508x689 box has ratio 0.5 < 0.737, giving height 689 and width 400*689/800 = 344.
        if ((508 / 689f) > (imageW * 1.0f / imageH)){
            layoutParams.height = maxHeight;
            layoutParams.width = imageW * maxHeight / imageH;

        } else {
            layoutParams.width = maxWidth;
            layoutParams.height = imageH * maxWidth / imageW;

        }
        LogUtil.info(TAG,
                "setPopupBean() maxWidth=" + maxWidth + ",maxHeight=" + maxHeight + "," +layoutParams.width +",image="+image);
        // Casts the context to Activity, so this view must be created with an Activity context;
        // R.drawable.default_logo and 15dp in pixels are passed to the loader.
        ImageLoader2.loadUrlResizedDefault((Activity) getContext(),iv_image,image.getImageUrl(), R.drawable.default_logo, DeviceUtil.dpToPx(getContext(),15f));
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickUtils counts as a fast click is dropped, so rapid taps do not reach the
        // listener twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_close:
                if (onResultLayoutListener != null) {
                    onResultLayoutListener.onClickClose();
                }
                break;
            case R.id.iv_image:
                if (onResultLayoutListener != null) {
                    onResultLayoutListener.onClickImage();
                }
                break;
        }
    }

    public void setOnResultLayoutListener(OnResultLayoutListener onResultLayoutListener) {
        this.onResultLayoutListener = onResultLayoutListener;
    }

    public interface OnResultLayoutListener {
        void onClickClose();
        void onClickImage();
    }

}
