/*
 * Drives the web page's top bar from DSBridge calls. The constructor pulls each child view from a
 * DSBridgeTopBarGetViewCallBack, and the UpdateTopBarCallBack methods switch the right-hand side
 * between icon only, text only, text with icon, or hidden. Each update method wraps its work in a
 * Runnable for JumpUtils.runOnMainThread. The icon variants load the bitmap through BitmapLoader
 * and then pass it through runOnMainThread again to set it. A DSBridgeUiBaseLifeCycleListener, set
 * after construction, gates the icon-only path.
 */
package com.calmetia.wordstudy.web.topbar;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.web.bean.DSBTopBarRightBean;
import com.calmetia.wordstudy.web.defaults.DSBridgeDefaults;
import com.calmetia.wordstudy.web.inter.DSBridgeTopBarGetViewCallBack;
import com.calmetia.wordstudy.web.inter.DSBridgeUiBaseLifeCycleListener;
import com.calmetia.wordstudy.web.inter.UpdateTopBarCallBack;
import com.calmetia.wordstudy.web.utils.BitmapLoader;
import com.calmetia.wordstudy.web.utils.JumpUtils;

/**
 * 描述:控制TopBar的显示和UI处理
 *
 */
public class DSBridgeTopBarManager implements UpdateTopBarCallBack {

    private String TAG = "DSBridgeTopBarManager";
    private View topBarLayout; // topBar布局
    private TextView topBarTitleText; // topBar中间标题文字View
    private TextView topBarRightText; // topbar 右边文字
    /**
     * Contains the right text and the text-icon image. The text-only and text-with-icon modes show
     * it, and the icon-only and hidden modes set it to GONE.
     */
    private View topBarRightTextImageLayout; // topBar右边图文布局
    /**
     * Shown alone in icon-only mode and set to GONE in every other mode, so this class never makes
     * it and topBarRightTextImageLayout visible at the same time.
     */
    private ImageView topBarRightOnlyImage; // topbar 仅仅右边图标
    private ImageView topBarRightImageAndText; // 图文结合的图标
    private ImageView topBarLeftImage; // topBar左边图片View
    private TextView topBarLeftText; // topBar左边文字
    private TextView topBarLeftCloseText; // topBar左边文字 关闭
    private View topBarContainer;
    private View topBarLineDivider; // topbar分割线
    private DSBridgeTopBarGetViewCallBack viewCallBack;

    private DSBridgeUiBaseLifeCycleListener lifeCycleListener;

    /**
     * Views are bound right away, so the callback must already be able to return them when the
     * manager is built.
     */
    public DSBridgeTopBarManager(DSBridgeTopBarGetViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
         bindViews(viewCallBack);
    }

    public void setLifeCycleListener(DSBridgeUiBaseLifeCycleListener lifeCycleListener) {
        this.lifeCycleListener = lifeCycleListener;
    }

    /**
     * With a null callback every view field stays null. The null checks in the show methods then
     * skip all view changes.
     */
    private void bindViews(DSBridgeTopBarGetViewCallBack viewCallBack) {
        if (viewCallBack == null) {
            return;
        }
        topBarLayout = viewCallBack.getTobBarLayout();
        topBarRightOnlyImage = viewCallBack.getTopBarRightOnlyImageView();
        topBarRightImageAndText = viewCallBack.getTopBarRightImageViewAndTex();
        topBarRightTextImageLayout = viewCallBack.getTobBarRightTexImageLayout();
        topBarRightText = viewCallBack.getTopBarRightTextView();
        topBarLeftImage = viewCallBack.getTopBarLeftImage();
        topBarLeftText = viewCallBack.getTopBarLeftTextView();
        topBarLeftCloseText = viewCallBack.getTopBarLeftCloseTextView();
        topBarLineDivider = viewCallBack.getTopBarLineDivider();
        topBarTitleText = viewCallBack.getTopBarTitleTextView();
    }


    @Override
    public void setDSBTopBarRightBean(DSBTopBarRightBean bean) {
         // Passes the bean straight to the view callback; nothing here reads its fields.
         viewCallBack.setDSBTopBarRightBean(bean);
    }

    /**
     * 仅仅显示icon的方法
     */
    @Override
    public void updateTopBarRightIcon(String iconUrl) {
        // Wrapped in a Runnable for runOnMainThread, like the other update methods, so the view
        // work runs through that helper rather than on the calling thread directly.
        JumpUtils.runOnMainThread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void run() {
                showTopBarRightIcon(iconUrl);
            }
        });
    }

    /**
     * 仅仅显示文字
     *
     * @param right_txt：内容
     * @param color：文字色彩
     */
    @Override
    public void updateTopBarRightTxt(String right_txt, String color) {
        JumpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showTopBarRightTxt(right_txt, color);
            }
        });
    }

    /**
     * 显示带图标的文字
     *
     * @param right_txt：文字内容
     * @param color：文字的颜色
     * @param iconUrl：图标的Url
     */
    @Override
    public void updateTopBarRightTxtIcon(String right_txt, String color, String iconUrl) {
        JumpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showTopBarRightTxtIcon(right_txt, color, iconUrl);
            }
        });
    }
    @Override
    public void hideTopBarRightTxtIcon() {
        JumpUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> : updateTopBarRightTxt(): 右上角隐藏");
                // Both views must be bound; if either is null, nothing is hidden.
                if (topBarRightTextImageLayout != null && topBarRightOnlyImage != null) {
                    LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> : updateTopBarRightTxt():2 右上角隐藏");
                    topBarRightOnlyImage.setVisibility(View.GONE);
                    topBarRightTextImageLayout.setVisibility(View.GONE);
                }
            }
        });
    }
     /**
      * Unlike updateTopBarRightTxtIcon, this does not go through runOnMainThread itself, so a
      * direct caller runs it on its own thread. It shows the layout, text and text-icon image, and
      * hides the standalone icon.
      */
     public  void showTopBarRightTxtIcon(String right_txt, String color, String iconUrl) {
        if (topBarRightText != null && topBarRightOnlyImage != null) {
            topBarRightTextImageLayout.setVisibility(View.VISIBLE);
            topBarRightText.setVisibility(View.VISIBLE);
            topBarRightImageAndText.setVisibility(View.VISIBLE);
            topBarRightOnlyImage.setVisibility(View.GONE);
            topBarRightText.setText(right_txt);
            // An empty colour keeps the current text colour. A non-empty one goes through
            // StringUtils.setHexTextColor with color_333333 passed along as the default.
            if (!TextUtils.isEmpty(color)) {
                StringUtils.setHexTextColor(topBarRightText, color, R.color.color_333333);
            }



            // The loaded result arrives in onSuccess and is cast to Bitmap, so the loader must
            // deliver a Bitmap or null there.
            BitmapLoader.loadBitmap(iconUrl, topBarLayout, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                     showBitmap((Bitmap) data);
                }

                public void showBitmap(final  Bitmap image) {
                    JumpUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bitmap falls back to the bundled add_family_icon_1 drawable.
                            if(image==null){
                                topBarRightImageAndText.setImageResource(R.drawable.add_family_icon_1);
                            }else {
                                // Both sides must be below IMAGE_SIZE_LIMIT (45). A 40x40 icon
                                // gets CENTER and is drawn at its own size, while a 40x60 or 45x45
                                // icon gets CENTER_CROP and is scaled to fill the view, with any
                                // overflow cropped.
                                if((image.getWidth()< DSBridgeDefaults.IMAGE_SIZE_LIMIT)&&(image.getHeight()<DSBridgeDefaults.IMAGE_SIZE_LIMIT)){
                                    topBarRightImageAndText.setScaleType(ImageView.ScaleType.CENTER);
                                }else {
                                    topBarRightImageAndText.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                topBarRightImageAndText.setImageBitmap(image);
                            }
                        }
                    });
                }

                // Load errors are ignored, so the image view keeps whatever it showed before.
                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("ResourceType")
    private void showTopBarRightIcon(String iconUrl) {
        // Returns when no lifecycle listener has been set or the view is destroyed.
        // setLifeCycleListener must therefore be called before icon-only updates take effect.
        if (lifeCycleListener == null || lifeCycleListener.isViewDestroyed()) {
          return;
        }
        if (topBarRightOnlyImage != null && topBarRightTextImageLayout != null) {
            topBarRightOnlyImage.setVisibility(View.VISIBLE);
            topBarRightTextImageLayout.setVisibility(View.GONE);
            BitmapLoader.loadBitmap(iconUrl, topBarLayout, new DataCallBack() {
                @Override
                public void onSuccess(Object data) {
                     showBitmap((Bitmap) data);
                }

                public void showBitmap(final  Bitmap image) {
                    JumpUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if(image==null){
                                // Icon-only mode falls back to icon_share_topbar instead, and uses
                                // the same 45-pixel scale rule as the text-with-icon path.
                                topBarRightOnlyImage.setImageResource(R.drawable.icon_share_topbar);
                            }else {
                                if((image.getWidth()< DSBridgeDefaults.IMAGE_SIZE_LIMIT)&&(image.getHeight()<DSBridgeDefaults.IMAGE_SIZE_LIMIT)){
                                    topBarRightOnlyImage.setScaleType(ImageView.ScaleType.CENTER);
                                }else {
                                    topBarRightOnlyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }
                                topBarRightOnlyImage.setImageBitmap(image);
                            }
                        }
                    });
                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            });

        }
    }

    private void showTopBarRightTxt(String right_txt, String color) {
        LogUtil.debug(TAG, LogTags.dsBridgeTag + " -> :updateRightTxt (): right_txt=" + right_txt);
        // Requires all four right-side views. Text-only mode shows the layout and the text, and
        // hides both images.
        if (topBarRightText != null && topBarRightOnlyImage != null && topBarRightTextImageLayout != null && topBarRightImageAndText != null) {
            topBarRightTextImageLayout.setVisibility(View.VISIBLE);
            topBarRightText.setVisibility(View.VISIBLE);
            topBarRightImageAndText.setVisibility(View.GONE);
            topBarRightOnlyImage.setVisibility(View.GONE);
            topBarRightText.setText(right_txt);
            // An empty colour leaves the text colour as it was, as in the text-with-icon path.
            if (!TextUtils.isEmpty(color)) {
                StringUtils.setHexTextColor(topBarRightText, color, R.color.color_333333);
            }
        }

    }

    /**
     * Returns this same instance, so any holder of the UpdateTopBarCallBack drives these views and
     * the same lifecycle gate.
     */
    public UpdateTopBarCallBack getCallBack() {
        return this;
    }
}
