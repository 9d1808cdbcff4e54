/*
 * Hosts the sliding-piece captcha. initData stores the token and listener and requests an image.
 * The response's big and small Base64 images are decoded one after the other by two
 * BitmapChangeTasks, then shown in PictureVertifyView at a scale that fits the screen width. When
 * the piece is released, its centre is divided by scale back to image pixels and sent for
 * validation. Success hands the validate string to the listener and closes; the fail code shows an
 * error and resets after a delay; other errors close. Each asynchronous result first checks the
 * listener's destroyed flags, so late callbacks leave a torn-down dialog alone.
 */
package com.calmetia.wordstudy.captcha.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.DisplayUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.ui.uibase.utils.ToastUtil;
import com.calmetia.wordstudy.captcha.request.CaptchaApi;
import com.calmetia.wordstudy.captcha.bean.CaptchaImgBean;
import com.calmetia.wordstudy.captcha.bean.CaptchaValidateBean;
import com.calmetia.wordstudy.captcha.util.BitmapChangeTask;
import com.calmetia.wordstudy.user.login.R;
import com.calmetia.wordstudy.utils.LoginUtils;

public class CaptchaView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "CaptchaView";
    /**
     * Error code handled as a retryable failure: validation shows the error and resets the piece,
     * and image loading shows the failure picture instead of closing.
     */
    private static final int CODE_VERTIFY_FAIL = 16010;
    private PictureVertifyView vertifyView;
    private TextView captchaMsg;
    private View captchaCloseBtn;
    private TextView captchaChangePic;
    private CaptchaApi captchaModel;
    /**
     * Sent with both the load and the validate requests; set only in initData.
     */
    private String validateToken;
    /**
     * Last image metadata that loaded successfully; its captchaId is sent when validating and its
     * coord places the piece.
     */
    private CaptchaImgBean captchaImgBean;
    /**
     * View pixels per image pixel, set on each successful load; validation divides by it.
     */
    private float scale;
    /**
     * Also supplies the destroyed flags that every asynchronous result checks before touching the
     * views.
     */
    private OnCaptchListener onGetValidateListener;


    public CaptchaView(@NonNull Context context) {
        this(context, null);
    }

    public CaptchaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true the layout is inflated into this view, and the returned view is
        // this layout itself.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.login_layout_captcha, this, true);
        vertifyView = contentView.findViewById(R.id.login_vertifyView);
        captchaMsg = contentView.findViewById(R.id.login_tv_captcha_msg);
        captchaCloseBtn = contentView.findViewById(R.id.login_iv_captcha_close);
        captchaChangePic = contentView.findViewById(R.id.login_tv_captcha_change);

        captchaChangePic.setOnClickListener(this);
        captchaCloseBtn.setOnClickListener(this);
        captchaModel = new CaptchaApi();
        changeCaptchaChangeColor();

        vertifyView.callback(new PictureVertifyView.Callback() {
            @Override
            public void onMoveEnd(float x, float y) {
                // Converts the released centre from view pixels back to image pixels; e.g. scale
                // 0.5 and x 150 give realX 300.
                int realX = (int) (x / scale);
                int realY = (int) (y / scale);

                // Reads captchaImgBean without a check; a drag needs a shown piece, and a piece is
                // shown only after a load has stored the bean.
                captchaModel.validateCaptcha(validateToken, captchaImgBean.getCaptchaId(), realX
                        , realY, new DataCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                handleValidateResult((CaptchaValidateBean) object);
                            }

                            private void handleValidateResult(CaptchaValidateBean validate) {
                                // A null result is ignored, leaving the piece where it was
                                // dropped.
                                if (validate == null) {
                                    return;
                                }
                                // Drops the result if the dialog was destroyed while the request
                                // was running.
                                if (onGetValidateListener == null || onGetValidateListener.isCaptchaDialogDestroy()) {
                                    return;
                                }
                                // Success text is shown and the view torn down before the listener
                                // receives the validate string.
                                onVerifySucc();
                                onCaptchaClose();
                                onGetValidateListener.onGetValidate(validate.getValidate());
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                if (onGetValidateListener == null || onGetValidateListener.isCaptchaDialogDestroy()) {
                                    return;
                                }
                                ToastUtil.showShort(errorMessage);
                                // Only the fail code keeps the dialog open for another try; every
                                // other code closes it.
                                if (errorCode == CODE_VERTIFY_FAIL) {
                                    onVertifyErrorAndReset();
                                } else {
                                    onCaptchaClose();
                                }
                            }
                        });
            }

            @Override
            public void onTouchDown() {
                // Cancels a pending reset, so a new drag is not snapped back to its start when the
                // delay ends.
                removeCallbacks(CaptchaErrorRunnable);
            }
        });
    }

    /**
     * Starts the first load in default mode with isChangePic false, so dialog-destroyed checks do
     * not drop its results.
     */
    public void initData(String validateToken, OnCaptchListener onGetValidateListener) {
        this.onGetValidateListener = onGetValidateListener;
        this.validateToken = validateToken;
        getCaptchaImg(CaptchaApi.MODE_DEFAULT, false);
    }


    private void changeCaptchaChangeColor() {
        String captchaChangeText = getContext().getString(R.string.login_captcha_change_pic_str);
        SpannableStringBuilder builder = new SpannableStringBuilder(captchaChangeText);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color
                .login_color_00AAFF));
        // colour everything after the first four characters
        builder.setSpan(colorSpan, 4, captchaChangeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        captchaChangePic.setText(builder);
    }

    /**
     * refreshValue chooses the request mode; isChangePic marks a reload from the change button,
     * whose results are dropped once the dialog is destroyed.
     */
    private void getCaptchaImg(int refreshValue, boolean isChangePic) {
        Log.i(TAG, "Login_captchagetCaptchaImg: refreshValue=" + refreshValue + ",isChangePic=" + isChangePic);
        captchaModel.loadCaptchaImage(refreshValue, validateToken, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                handleCaptchaImg((CaptchaImgBean) object);
            }

            private void handleCaptchaImg(CaptchaImgBean captchImgBean) {
                if (onGetValidateListener == null) {
                    return;
                }
                if (onGetValidateListener.isViewDestory() || isDialogCloseWhenChangePic(isChangePic)) {
                    return;
                }
                // A missing bean or either image string shows the failure picture, reports a
                // failed load and re-enables the change button so the user can retry.
                if (captchImgBean == null || TextUtils.isEmpty(captchImgBean.getBig())
                        || TextUtils.isEmpty(captchImgBean.getSmall())) {
                    vertifyView.setImageResource(R.drawable.login_icon_captcha_img_fail);
                    onGetValidateListener.onCaptchaLoadState(false);
                    captchaChangePic.setEnabled(true);
                    return;
                }

                // Stored before decoding, because fetchBlockImg later reads its coord.
                captchaImgBean = captchImgBean;
                // Fits the image to the screen width minus 84dp; e.g. a 1080px screen at 3x
                // density gives 1080 - 252 = 828, and a 276-wide image gives scale 3.
                float viewWidth = DeviceUtil.getScreenWidth(getContext()) - DisplayUtils.dpToPx(84f);
                scale = viewWidth / captchImgBean.getbWidth();
                ViewGroup.LayoutParams vertifyLayoutParams = vertifyView.getLayoutParams();
                vertifyLayoutParams.width = (int) viewWidth;
                // Height follows the same scale, so the view keeps the image's aspect ratio.
                vertifyLayoutParams.height = (int) (captchImgBean.getbHeight() * scale);
                setBigBitmap(captchaImgBean.getBig(), captchaImgBean.getSmall(), isChangePic);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The change button and load state are updated even when the view is gone; only
                // the picture and close handling are skipped.
                if (onGetValidateListener == null) {
                    return;
                }
                captchaChangePic.setEnabled(true);
                onGetValidateListener.onCaptchaLoadState(false);
                ToastUtil.showShort(errorMessage);
                if (onGetValidateListener.isViewDestory()
                        || isDialogCloseWhenChangePic(isChangePic)) {
                    return;
                }
                LogUtil.debug(TAG, " -> :getCaptchaImg .onError(): errorCode=" + errorCode + ",errorMessage=" + errorMessage);
                // On the fail code only the failure picture is shown and the dialog stays open;
                // other codes close it.
                if (errorCode == CODE_VERTIFY_FAIL) {
                    vertifyView.setImageResource(R.drawable.login_icon_captcha_img_fail);
                } else {
                    onCaptchaClose();
                }
            }
        });
    }

    /**
     * First of two chained decodes: the big image is decoded off the main thread, and the piece is
     * decoded only if that succeeds, with the callback holding the big bitmap until then.
     */
    public void setBigBitmap(final String bigUrl, final String smallUrl, final boolean isChangePic) {
        logI(TAG, "Login_captchasetBigBitmap() isChangePic=" + isChangePic);
        new BitmapChangeTask(new BitmapChangeTask.Callback() {
            @Override
            public void result(final Bitmap bitmap) {
                if (onGetValidateListener == null || onGetValidateListener.isViewDestory()) {
                    return;
                }
                if (isDialogCloseWhenChangePic(isChangePic)) {
                    return;
                }

                // A failed decode shows the failure picture, reports the failure and re-enables
                // the change button.
                if (bitmap == null) {
                    captchaChangePic.setEnabled(true);
                    onGetValidateListener.onCaptchaLoadState(false);
                    vertifyView.setImageResource(R.drawable.login_icon_captcha_img_fail);
                    return;
                }
                logI(TAG, "Login_captcha -> : setBigBitmap(): isChangePic=" + isChangePic);

                fetchBlockImg(bitmap, smallUrl, isChangePic);
            }
        }).execute(bigUrl);
    }

    /**
     * Second decode. On success it shows the big image as the background and passes the piece,
     * coord and scale to vertifyView.initData, which scales the piece and works out its y.
     */
    private void fetchBlockImg(final Bitmap bigBitmap, String smallUrl, final boolean isChangePic) {
        logI(TAG, "Login_captcha -> : fetchBlockImg(): onGetValidateListener=" + onGetValidateListener
                + ",thread=" + LoginUtils.getCurrentThreadName());
        new BitmapChangeTask(new BitmapChangeTask.Callback() {
            @Override
            public void result(final Bitmap bitmap) {
                if (onGetValidateListener == null || onGetValidateListener.isViewDestory()) {
                    return;
                }
                if (isDialogCloseWhenChangePic(isChangePic)) {
                    return;
                }
                if (bitmap == null) {
                    captchaChangePic.setEnabled(true);
                    onGetValidateListener.onCaptchaLoadState(false);
                    vertifyView.setImageResource(R.drawable.login_icon_captcha_img_fail);
                    return;
                }
                onGetValidateListener.onCaptchaLoadState(true);
                vertifyView.setImageBitmap(bigBitmap);
                captchaMsg.setText(getContext().getString(R.string.login_captcha_prompt_str));
                setMsgDrawable(0);
                // initData is ignored while a piece is still held, which is why changePic and
                // onCaptchaClose call vertifyView.onDestroy first.
                vertifyView.initData(bitmap, captchaImgBean.getCoord(), scale);
                // Re-enabled only after both decodes finish, ending the lock that changePic set.
                captchaChangePic.setEnabled(true);
            }
        }).execute(smallUrl);
    }

    /**
     * True only for a change-button reload whose dialog is already destroyed. The listener is read
     * without a check, so callers test it for null first.
     */
    private boolean isDialogCloseWhenChangePic(boolean isChangePic) {
        return isChangePic && onGetValidateListener.isCaptchaDialogDestroy();
    }

    /**
     * Milliseconds the failure message stays before the piece resets.
     */
    private static final int DELAY_TIME = 2000;
    /**
     * Restores the prompt, clears the icon and moves the piece back to its start. Posted by
     * onVertifyErrorAndReset; removed on touch-down, close and change picture.
     */
    private Runnable CaptchaErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (onGetValidateListener == null || onGetValidateListener.isCaptchaDialogDestroy()) {
                return;
            }
            captchaMsg.setText(getContext().getString(R.string.login_captcha_prompt_str));
            setMsgDrawable(0);
            vertifyView.reset();
        }
    };


    private void onVertifyErrorAndReset() {
        captchaMsg.setText(getContext().getString(R.string.login_captcha_fail_str));
        setMsgDrawable(R.drawable.login_icon_captcha_fail);
        postDelayed(CaptchaErrorRunnable, DELAY_TIME);
    }

    /**
     * Cancels any pending reset and frees the piece before telling the listener to close. With a
     * null listener only the local teardown runs.
     */
    private void onCaptchaClose() {
        removeCallbacks(CaptchaErrorRunnable);
        vertifyView.onDestroy();
        if (onGetValidateListener != null) {
            onGetValidateListener.closeCaptchView();
        }
    }

    /**
     * Disables the button until the new image loads or fails, so reloads don't overlap, and frees
     * the old piece so the next initData takes effect.
     */
    private void changePic() {
        captchaChangePic.setEnabled(false);
        removeCallbacks(CaptchaErrorRunnable);
        vertifyView.onDestroy();
        getCaptchaImg(CaptchaApi.MODE_REFRESH, true);
    }


    private void onVerifySucc() {
        captchaMsg.setText(getContext().getString(R.string.login_captcha_succ_str));
        setMsgDrawable(R.drawable.login_icon_captcha_succ);
    }

    private void setMsgDrawable(int drawableId) {
        // Zero or negative ids clear the left icon.
        Drawable drawableLeft = (drawableId > 0) ? getResources().getDrawable(drawableId) : null;
        captchaMsg.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        captchaMsg.setCompoundDrawablePadding(DeviceUtil.dpToPx(getContext(), 7.0F));
    }


    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        final int id = v.getId();
        if (R.id.login_iv_captcha_close == id) {
            onCaptchaClose();
        } else if (R.id.login_tv_captcha_change == id) {
            changePic();
        }
    }

    /**
     * isCaptchaDialogDestroy guards validation results, the reset runnable and change-button
     * reloads; isViewDestory guards every image-load result.
     */
    public interface OnCaptchListener {

        void onGetValidate(String validate);

        void closeCaptchView();

        boolean isCaptchaDialogDestroy();

        boolean isViewDestory();

        void onCaptchaLoadState(boolean isSuccess);
    }

    public void logI(String method, String des) {
        Log.d(TAG, "Login_captchalogI: method=" + method + ",des=" + des);
    }

    public void logE(String method, String des) {
        Log.d(TAG, "Login_captchalogI: method=" + method + ",des=" + des);
    }
}
