/*
 * Builds a share poster bitmap on a background thread. A QR code encoded from the poster bean's
 * share URL goes into an inflated poster layout, along with today's date, the user's display name
 * and a formatted word count, and ImageGenerator renders that layout. Callers set the poster bean,
 * and optionally an output path and a byte limit, before calling createImageAsync, because the
 * worker thread reads those fields. Failures end as a null bitmap for the listener.
 */
package com.calmetia.wordstudy.utils.posterpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.quatevex.common.thread.SafeRunnable;
import com.quatevex.common.utils.DeviceUtil;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.utils.LogTags;
import com.calmetia.wordstudy.utils.TimeFormatUtils;

import java.io.File;

public class CourseShareGenerator {

    private static final String TAG = "CourseShareGenerator";

    /**
     * Receives the poster, or null on failure. When it is delivered from execute, it runs on the
     * worker thread rather than on the caller's thread.
     */
    public interface CreateImageListener {
        void create(Bitmap viewBitmap);
    }

    private Context context;
    private SharePosterBean posterBean;
    private String imagePath;
    /**
     * Byte limit for the JPEG compression step. Zero or a negative value leaves the bitmap
     * uncompressed.
     */
    private int maxSize;

    public CourseShareGenerator(Context context) {
        this.context = context;
    }

    public void setPosterBean(@NonNull SharePosterBean posterBean) {
        this.posterBean = posterBean;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Prefers the app's external cache directory when shared storage is mounted or built in, and
     * otherwise uses the internal cache. Any exception, including getPath on a null external
     * directory, yields an empty string.
     */
    public String getCacheDirPath(Context context) {
        File cacheDir;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getCacheDir();
            }
            return cacheDir.getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Each call starts a new thread. Execute passes the rendered poster to the listener, and
     * onError passes null.
     */
    public void createImageAsync(final CreateImageListener listener) {
        new Thread(new SafeRunnable() {
            @Override
            public void execute() {
                Bitmap viewBitmap = createPosterBitmap();
                listener.create(viewBitmap);
            }

            @Override
            public void onError(Throwable e) {
                listener.create(null);
            }
        }).start();
    }

    /**
     * 生成带二维码和图片的长图
     */
    private Bitmap createPosterBitmap() {
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "create():start");
        Bitmap outBitmap = null;
        try {
            // The only call here passes false, so a QR code is always required, and a failed
            // encoding returns null at this point.
            final View viewReal = createShareView(false);// 生成长图viewReal
            if (viewReal == null) {
                return null;
            }
            LogUtil.debug(TAG, LogTags.createdBitmapTag + "create():2");

            ImageGenerator.ImageBuilder builder = createImageBuilder(viewReal);
            // RGB_565 stores two bytes per pixel instead of four and drops alpha. The renderer
            // paints an opaque white background first because no background color or transparency
            // is set.
            builder.setConfig(Bitmap.Config.RGB_565);
            outBitmap = builder.build();
            LogUtil.debug(TAG, LogTags.createdBitmapTag + "create():viewBitmap = " + outBitmap);

            LogUtil.debug(TAG, LogTags.createdBitmapTag + "create():end");

        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.debug(TAG, LogTags.createdBitmapTag + "create():catch");
        }

        return outBitmap;
    }

    /**
     * The path and size are passed on only when set, so by default the poster is neither written
     * to disk nor recompressed.
     */
    private ImageGenerator.ImageBuilder createImageBuilder(View view) {
        ImageGenerator.ImageBuilder builder = new ImageGenerator.ImageBuilder();

        builder.setView(view);
        if (!TextUtils.isEmpty(imagePath)) {
            builder.setFilePath(imagePath);
        }
        if (maxSize > 0) {
            builder.setMaxSize(maxSize);
        }
        return builder;
    }

    /**
     * 生成viewReal
     *
     * @param isCreatePictureViewByRes true: 不生成二维码 false：根据分享链接生成二维码
     * @return 长图的view，二维码生成失败时为null
     */
    private View createShareView(boolean isCreatePictureViewByRes) {
        View viewReal;
        if (isCreatePictureViewByRes) {
            viewReal = createPosterView(null);
        } else {
            Bitmap rqBitmap = createQrCode();
            if (rqBitmap == null || "".equals(rqBitmap)) {
                LogUtil.error(TAG, LogTags.createdBitmapTag + "QRGenerator create failure!");
                return null;
            }

            viewReal = createPosterView(rqBitmap);
            LogUtil.debug(TAG, LogTags.createdBitmapTag + "isCreatePictureViewLoadUrl():shareView = " + viewReal);
        }
        return viewReal;
    }

    /**
     * 定义二维码
     *
     * @return 二维码Bitmap
     */
    private Bitmap createQrCode() {
        Bitmap qrBitmap = encodeQrBitmap();
        LogUtil.debug(TAG, LogTags.createdBitmapTag + "createQrCode(): qrBitmap=" + qrBitmap);

        return qrBitmap;
    }

    /**
     * Encodes at 600 px square with error correction level H, which tolerates about 30% damage. If
     * no poster bean was set, the exception raised here is not a WriterException, so it ends as a
     * null poster in createPosterBitmap.
     */
    private Bitmap encodeQrBitmap() {
        try {
            LogUtil.info(TAG, LogTags.createdBitmapTag + "create rqBitmap url:" + posterBean.getShareUrl());
            return new QrGenerator.QrBuilder()
                    .setContent(posterBean.getShareUrl())
                    .setSize(600)
                    .setErrorCorrectionLevel(ErrorCorrectionLevel.H)
                    .build();
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建图片生成器的view(对图片进行非网络请求的生成)
     *
     * @param rqBitmap 二维码
     * @return 长图的view
     */
    private View createPosterView(Bitmap rqBitmap) {
        LogUtil.debug(TAG, LogTags.createdBitmapTag + " createPicturePosterView (): start rqBitmap=" + rqBitmap);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_poster_share, null);
        ImageView ivQr = view.findViewById(R.id.course_share_qr_image);
        ImageView ivPicture = view.findViewById(R.id.img_share);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvTips1 = view.findViewById(R.id.tv_tips1);
        TextView tvMonth = view.findViewById(R.id.tv_year_month);
        TextView tvDay = view.findViewById(R.id.tv_day);

        // 设置时间
        tvDay.setText(TimeFormatUtils.getDayOfMonth(TimeFormatUtils.currentTimeMillis()) + "");
        tvMonth.setText(TimeFormatUtils.getMonthAbbr(TimeFormatUtils.currentTimeMillis()) + "." +
                        TimeFormatUtils.getYear(TimeFormatUtils.currentTimeMillis()));

        // 设置昵称
        tvName.setText("我是 " + UserSession.getInstance().getDisplayName());

        // 设置分享内容描述
        tvTips1.setText("在春暖学语文学了" + formatCount(posterBean.getWordNumber()) + "字");

        Bitmap bg = loadPlaceholderBitmap();
        // The picture is fixed at 200 dp wide, and its height keeps the placeholder's aspect
        // ratio. For example, at density 3 the width is 600 px, and a 400 by 600 image gives 600 /
        // 400 * 600 = 900 px tall.
        int w = DeviceUtil.dpToPx(context, 200.0F);
        if (bg != null) {
            int h = (int) (1.0f * w / bg.getWidth() * bg.getHeight());
            ivPicture.getLayoutParams().width = w;
            ivPicture.getLayoutParams().height = h;
            ivPicture.setImageBitmap(bg);
        } else {
            ivPicture.setBackground(context.getResources().getDrawable(R.drawable.icon_share_picture));
        }

        // Null only arrives from the true branch of createShareView. In that case the QR slot
        // shows a drawable background.
        if (rqBitmap == null) {
            ivQr.setBackground(context.getResources().getDrawable(R.drawable.bg_ffffff_corners5));
        } else {
            int rqW = rqBitmap.getWidth();
            int rqH = rqBitmap.getHeight();
            LogUtil.info(TAG, LogTags.createdBitmapTag + "rqBitmap rqW:" + rqW + ";rqH:" + rqH);
            ivQr.setImageBitmap(rqBitmap);
        }

        LogUtil.debug(TAG, LogTags.createdBitmapTag + " createPicturePosterView (): end view=" + view);
        return view;
    }

    /**
     * Counts up to 100 print exactly. Counts up to 9999 show thousands with one decimal: 2500
     * gives "2.5千" and 9999 rounds to "10.0千". Larger counts show ten-thousands: 12345 gives
     * "1.2万". String.format follows the default locale's decimal separator.
     */
    private String formatCount(long count) {
        if (count <= 100) {
            return count + "";
        } else if (count <= 9999) {
            return String.format("%.1f", count / 1000f) + "千";
        } else {
            return String.format("%.1f", count / 10000f) + "万";
        }
    }

    /**
     * 加载背景
     */
    public Bitmap loadPlaceholderBitmap() {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_picture);
        return bitmap;
    }

}
