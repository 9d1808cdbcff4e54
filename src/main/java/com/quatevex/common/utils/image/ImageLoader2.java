/*
 * Wraps Glide in static helpers for cache setup, clearing, memory trimming, blocking downloads and
 * many image loads. Each loader builds a RequestOptions (placeholder, error and fallback
 * drawables, crop, size, disk strategy, transforms), asks getRequestManager for a manager bound to
 * the Activity, and starts the load into an ImageView or a Target. getRequestManager gives null
 * for a null, finishing or destroyed Activity. Each loader that reaches that null returns without
 * loading, and the download helpers return null. The clear helpers take a Context instead and
 * check only whether an Activity is finishing.
 */
package com.quatevex.common.utils.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quatevex.common.Core;
import com.quatevex.common.utils.ImageUtils;
import com.quatevex.common.utils.LogUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader2 {
    /**
     * Log tag; in this class only isActivityDestroyed writes with it.
     */
    private final static String TAG = "ImageLoader";

    // size is given in megabytes
    public static void initCache(Context context, int size, @Nullable String dir) {
        // A fresh GlideBuilder sets only the disk cache, and Glide.init then installs it, so every
        // other builder option keeps Glide's default.
        GlideBuilder builder = new GlideBuilder();
        // Converts megabytes to bytes in int arithmetic. For example, 250 gives 262,144,000.
        // Values of 2048 and above pass Integer.MAX_VALUE and wrap.
        int sizeBytes = size * 1024 * 1024;

        // TextUtils.isEmpty treats null and "" alike, so either one puts the cache in the app's
        // internal cache directory. Any other string is used as the directory path of a
        // DiskLruCache with the same byte limit.
        if (TextUtils.isEmpty(dir)) {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, sizeBytes));
        } else {
            builder.setDiskCache(new DiskLruCacheFactory(dir, sizeBytes));
        }
        Glide.init(context, builder);
    }

    /**
     * Empties Glide's memory cache and bitmap pools, and Glide requires this call on the main
     * thread. Going through the application context reaches the same process-wide Glide instance
     * whatever Context is passed.
     */
    public static void clearMemory(Context context) {
        Glide.get(context.getApplicationContext())
                .clearMemory();
    }

    /**
     * Deletes the contents of Glide's disk cache. Glide requires a background thread for this call
     * because it does file I/O, so calling it from the UI thread fails.
     */
    public static void clearDiskCache(Context context) {
        Glide.get(context.getApplicationContext())
                .clearDiskCache();
    }

    /**
     * Cancels any request Glide holds for imageView and frees its resource. Null arguments or a
     * finishing Activity make this a no-op. Unlike getRequestManager, a destroyed Activity that is
     * not finishing is not checked here.
     */
    public static void clearImage(Context context, ImageView imageView) {
        if (imageView == null || context == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        Glide.with(context).clear(imageView);
    }

    /**
     * Same guards and clearing as clearImage, applied to any Glide Target, such as one passed to
     * loadFile or loadUrl.
     */
    public static void clearTarget(Context context, Target target) {
        if (target == null || context == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        Glide.with(context).clear(target);
    }

    public static void clearImages(Context context, List<ImageView> imageViews) {
        if (imageViews == null || context == null
                || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        // One RequestManager is fetched up front and reused for every view. An empty list clears
        // nothing, and null entries are skipped so the loop carries on.
        RequestManager requestManager = Glide.with(context);

        for (ImageView imageView : imageViews) {
            if (imageView == null) {
                continue;
            }

            requestManager.clear(imageView);
        }
    }

    public static void release(Activity activity) {

    }

    private static boolean isActivityDestroyed(Activity activity) {
        boolean isDestroy;

        // Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so older devices can only
        // be judged by isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroy = activity == null || activity.isDestroyed() || activity.isFinishing();

        } else {
            isDestroy = activity == null || activity.isFinishing();
        }

        LogUtil.debug(TAG, " -> : isActivityDestroyed(): isDestroy = " + isDestroy);

        return isDestroy;
    }

    /**
     * Forwards the system low-memory signal so Glide drops its memory cache and its bitmap and
     * array pools.
     */
    public static void onLowMemory(Context context) {
        Glide.get(context)
                .onLowMemory();
    }

    /**
     * The int goes to Glide.onTrimMemory as a ComponentCallbacks2 trim level, which decides how
     * much of Glide's memory caches are trimmed; no image is loaded.
     */
    public static void loadResourceId(Context context, int resourceId) {
        Glide.get(context)
                .onTrimMemory(resourceId);
    }

    /**
     * Loads a local file into the caller's Target with empty options, so caching and
     * transformations stay at Glide's defaults.
     */
    public static void loadFile(Activity activity, File file, Target target) {
        RequestOptions options = new RequestOptions();
        RequestManager glideRequests = getRequestManager(activity);

        if (glideRequests == null) {
            return;
        }

        glideRequests.load(file)
                .apply(options)
                .into(target);
    }

    @SuppressLint("ResourceType")
    public static void loadUrl(Activity activity, String url, @DrawableRes int resourceId, Target target) {
        RequestOptions options = new RequestOptions();
        // The return value is dropped, yet the setting still applies because a new, unlocked
        // RequestOptions is changed in place. The decoded image is neither read from nor stored in
        // the memory cache, and disk caching stays at Glide's default.
        options.skipMemoryCache(true);
        // A resourceId of 0 or below leaves placeholder, fallback and error unset, so nothing
        // shows while loading, for a null url or on failure. Otherwise the one drawable covers all
        // three: placeholder during the load, fallback for a null url and error on a failed load.
        if (resourceId > 0) {
            options.placeholder(resourceId)
                    .fallback(resourceId)
                    .error(resourceId);
        }

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // The result goes to a Target rather than an ImageView, so Glide picks no transformation
        // from a scale type, and the Target supplies the size.
        glideRequests.load(url)
                .apply(options)
                .into(target);
    }

    @SuppressLint("ResourceType")
    public static void loadUrlSkipCache(Activity activity, String url, @DrawableRes int resourceId, boolean skipCache, Target target) {
        RequestOptions options = new RequestOptions();
        // The extra options are added only when skipCache is true. Everything else matches loadUrl.
        if (skipCache) {
            options.dontAnimate();
            // With NONE, the fetched data and the decoded result are neither written to nor read
            // from disk. Together with the unconditional skipMemoryCache below, every call with
            // skipCache true fetches url again. With skipCache false, only the memory cache is
            // bypassed.
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        options.skipMemoryCache(true);
        if (resourceId > 0) {
            options.placeholder(resourceId)
                    .fallback(resourceId)
                    .error(resourceId);
        }

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(target);
    }

    /**
     * Decodes an in-memory byte array at the fixed width and height given to override and writes
     * nothing to the disk cache. placeHolderResId is used for placeholder, error and fallback
     * without the > 0 check that the url loaders apply.
     */
    public static void loadBytes(Activity activity, ImageView imageView, byte[] bytes, @DrawableRes int placeHolderResId, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .fallback(placeHolderResId)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(bytes)
                .apply(options)
                .into(imageView);
    }


    @SuppressLint("ResourceType")
    public static void loadUrlCenterCrop(Activity activity, String url, @DrawableRes int resourceId, Target target) {
        // Unlike loadUrl, the memory cache stays on and no disk strategy is set, so Glide's
        // default applies. centerCrop scales the image to fill the Target's size and crops what
        // overflows.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop();

        if (resourceId > 0) {
            options.placeholder(resourceId)
                    .fallback(resourceId)
                    .error(resourceId);
        }

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(target);
    }

    public static void loadUrlDefault(Activity activity, ImageView imageView, String url) {
        // DATA stores only the original downloaded bytes on disk, not the transformed result. A
        // later load of the same url at another size decodes again from the cached source instead
        // of downloading. No crop is set, so Glide picks a transformation from the ImageView's
        // scale type.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Alias that forwards unchanged to loadUrlDefault.
     */
    public static void loadImage(Activity activity, ImageView imageView, String url) {
        loadUrlDefault(activity, imageView, url);
    }

    public static void loadResourceIntoView(Activity activity, @DrawableRes int resId, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // Boxing resId selects the load(Integer) overload, which Glide treats as a drawable
        // resource id rather than as a url.
        glideRequests.load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
    }

    public static void loadResourceWithTransform(Activity activity, ImageView imageView, @DrawableRes int resId) {
        // Same as loadResourceIntoView without centerCrop. These options set no transformation, so
        // any cropping comes from the ImageView's scale type.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
    }

    public static void loadResourceRounded(Activity activity, ImageView imageView, @DrawableRes int resId, float widthBorder, int colorBorder) {
        RequestOptions options = new RequestOptions()
                .dontAnimate();

        // RequestOptions.bitmapTransform creates a new options object, and the assignment replaces
        // the one built above. The request therefore carries only the CircleBorderTransform built
        // from widthBorder and colorBorder, plus the DATA strategy.
        options = RequestOptions.bitmapTransform(new CircleBorderTransform(widthBorder, colorBorder))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(Integer.valueOf(resId))
                .apply(options)
                .into(imageView);
    }

    public static void loadWithTransition(Activity activity, ImageView imageView, TransitionOptions<?, ? super Drawable> transitionOptions, DiskCacheStrategy diskCacheStrategy, String url, @DrawableRes int placeHolderResId) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .fallback(placeHolderResId)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // The transition is set on the builder. dontAnimate in the options only stops decoders
        // from returning animated resources such as GIFs, so the caller's transition still plays.
        glideRequests.load(url)
                .transition(transitionOptions)
                .apply(options)
                .into(imageView);
    }


    public static void loadUrlWithPlaceholder(Activity activity, ImageView imageView, String url,
                                              @DrawableRes int drawableRes) {
        // A null or empty url skips Glide and the Activity check and sets drawableRes directly.
        // imageView must therefore not be null here, even when the Activity is finishing.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(drawableRes);

            return;
        }

        // centerCrop is set with no disk strategy, so Glide's default caching applies, unlike the
        // DATA-strategy loaders below.
        RequestOptions options = new RequestOptions()
                .placeholder(drawableRes)
                .error(drawableRes)
                .fallback(drawableRes)
                .dontAnimate()
                .centerCrop();

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlDiskCache(Activity activity, ImageView imageView, String url,
                                        int drawableRes) {
        // Same options as loadUrlWithPlaceholderCached: drawableRes covers placeholder, error and
        // null-url fallback, and only the source data is cached on disk. There is no > 0 check, so
        // a 0 id goes straight to Glide.
        RequestOptions options = new RequestOptions()
                .placeholder(drawableRes)
                .error(drawableRes)
                .fallback(drawableRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }


    public static void loadUrlWithPlaceholderCached(Activity activity, ImageView imageView, String url,
                                                    @DrawableRes int drawableRes) {
        // Same configuration as loadUrlDiskCache; the only difference is the @DrawableRes
        // annotation on drawableRes.
        RequestOptions options = new RequestOptions()
                .placeholder(drawableRes)
                .error(drawableRes)
                .fallback(drawableRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithDrawable(Activity activity, ImageView imageView, String url,
                                           Drawable drawable) {
        // The caller's Drawable instance is used directly for all three states instead of a
        // resource id.
        RequestOptions options = new RequestOptions()
                .placeholder(drawable)
                .error(drawable)
                .fallback(drawable)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithPlaceholderError(Activity activity, ImageView imageView, String url,
                                                   @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        // Splits the failure cases. A null url shows placeholderRes through fallback, and a url
        // that fails to load shows errorRes. centerCrop applies only to the loaded image, because
        // Glide does not transform placeholder drawables.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderRes)
                .error(errorRes)
                .fallback(placeholderRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlCrop(Activity activity, ImageView imageView, String url,
                                   @DrawableRes int placeholderRes) {
        // There is no dontAnimate here, so an animated source such as a GIF keeps animating after
        // centerCrop.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithPlaceholderListener(Activity activity, ImageView imageView, String url,
                                                      @DrawableRes int placeholderRes, ImageLoadListener imageLoadListener) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // The listener sees the result before Glide updates the view. ImageLoadListener's defaults
        // return false, so Glide still sets the image or the error drawable unless a subclass
        // overrides the RequestListener methods to return true.
        glideRequests.load(url)
                .apply(options)
                .listener(imageLoadListener)
                .into(imageView);
    }

    public static void loadUrlBlurred(Activity activity, ImageView imageView, String url,
                                @DrawableRes int placeholderRes, int radius) {
        // BlurTransformation comes from the wasabeef Glide transformations library. radius is
        // passed straight to it, and larger values give a stronger blur.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .transform(new BlurTransformation(radius))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }


    /**
     * Same options as loadUrlDefault, with imageLoadListener told of success and failure. No
     * placeholder, error or fallback drawable is set, so a failed load leaves the view without an
     * image.
     */
    public static void loadUrlWithListener(Activity activity, ImageView imageView, String url, ImageLoadListener imageLoadListener) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .listener(imageLoadListener)
                .into(imageView);
    }

    public static void loadUrlWithPlaceholdersListener(Activity activity, ImageView imageView, String url,
                                                       @DrawableRes int placeholderRes, @DrawableRes int errorRes, ImageLoadListener imageLoadListener) {
        // errorRes shows on a failed load, and placeholderRes shows both during loading and for a
        // null url. No disk strategy is set, so Glide's default caching applies.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(errorRes)
                .fallback(placeholderRes)
                .dontAnimate();

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .listener(imageLoadListener)
                .into(imageView);
    }

    public static void loadUrlWithPlaceholderCallback(Activity activity, ImageView imageView, String url,
                                                      @DrawableRes int drawableRes, ImageLoadListener imageLoadListener) {
        // Same options as loadUrlWithPlaceholderCached plus a listener. Unlike
        // loadUrlWithPlaceholder there is no empty-url shortcut: a null url goes to Glide and
        // shows drawableRes as the fallback.
        RequestOptions options = new RequestOptions()
                .placeholder(drawableRes)
                .error(drawableRes)
                .fallback(drawableRes)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .listener(imageLoadListener)
                .into(imageView);
    }

    public static void loadUrlSized(Activity activity, ImageView imageView, String url,
                                    @DrawableRes int placeholderRes, int width, int height) {
        // override makes Glide decode for width by height instead of the view's measured size, so
        // 200, 200 requests a 200 by 200 decode whatever the ImageView measures. If a value is
        // neither positive nor Target.SIZE_ORIGINAL, Glide ignores the override and measures the
        // view instead.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    @SuppressLint("ResourceType")
    public static void loadUrlResized(Activity activity, String url, @DrawableRes int resourceId,
                                      ImageView imageView, int width, int height) {
        RequestOptions options = new RequestOptions()
                .dontAnimate();

        // Same > 0 guard as loadUrl. The options object is changed in place, so these calls take
        // effect even though their return value is dropped.
        if (resourceId > 0) {
            options.placeholder(resourceId)
                    .fallback(resourceId)
                    .error(resourceId);
        }

        // AUTOMATIC lets Glide choose the strategy for each source, unlike the DATA strategy most
        // loaders here use. The second dontAnimate repeats the first and changes nothing.
        options.override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate();

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadWithTransitionSized(Activity activity, ImageView imageView, String url,
                                               @DrawableRes int placeHolderResId, TransitionOptions<?, ? super Drawable> transitionOptions,
                                               DiskCacheStrategy diskCacheStrategy, int width, int height) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .fallback(placeHolderResId)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // Combines loadWithTransition with a fixed decode size; the transition and the caller's
        // disk strategy apply as given.
        glideRequests.load(url)
                .transition(transitionOptions)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlWithStrategySized(Activity activity, ImageView imageView, String url,
                                                @DrawableRes int placeHolderResId,
                                                DiskCacheStrategy diskCacheStrategy, int width, int height) {
        // Like loadUrlSized, but the caller picks the DiskCacheStrategy, for example NONE to fetch
        // every time or ALL to keep both the source and the transformed result.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .fallback(placeHolderResId)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(diskCacheStrategy);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlSizedSkipMemory(Activity activity, ImageView imageView, String url,
                                              @DrawableRes int placeholderRes, int width, int height) {
        // The memory cache is bypassed while DATA keeps the source on disk. Repeated loads of the
        // same url decode again from disk instead of reusing an in-memory copy or downloading.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .override(width, height)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlFitted(Activity activity, ImageView imageView, String url,
                                     @DrawableRes int placeholderRes) {
        // fitCenter scales the whole image to fit inside the view without cropping. There is no
        // dontAnimate, so animated sources keep animating.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadUrlSizedWithListener(Activity activity, ImageView imageView, String url,
                                                @DrawableRes int placeholderRes, int width, int height,
                                                ImageLoadListener imageLoadListener) {
        // Same as loadUrlSized with imageLoadListener attached; loadUrlSizedCallback forwards here
        // unchanged.
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(options)
                .listener(imageLoadListener)
                .into(imageView);
    }

    public static void loadUrlSizedWithRequestListener(Activity activity, ImageView imageView, String url,
                                                       @DrawableRes int placeholderRes, int width, int height,
                                                       RequestListener<Drawable> requestListener) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .override(width, height)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // Takes a plain RequestListener<Drawable> instead of ImageLoadListener, so the caller's
        // own return values decide whether Glide updates the view.
        glideRequests.load(url)
                .apply(options)
                .listener(requestListener)
                .into(imageView);
    }

    public static void loadUrlSizedCallback(Activity activity, ImageView imageView, String url,
                                            @DrawableRes int placeholderRes, int width, int height,
                                            ImageLoadListener imageLoadListener) {
        loadUrlSizedWithListener(activity, imageView, url, placeholderRes, width, height, imageLoadListener);
    }

    public static void loadUrlWithCornerFallback(Activity activity, ImageView imageView, String url,
                                                 @DrawableRes int errorDrawableId, int radius) {
        // Passes a null listener, so loadUrlWithFallback's rounded error path runs with no
        // callback afterwards.
        loadUrlWithFallback(activity, imageView, url, errorDrawableId, radius, null);
    }

    public static void loadUrlResizedDefault(Activity activity, ImageView imageView, String url,
                                             @DrawableRes int errorDrawableId, int radius) {
        // Forwards to loadUrlWithCornerFallback with the same arguments; no width or height is
        // involved.
        loadUrlWithCornerFallback(activity, imageView, url, errorDrawableId, radius);
    }

    public static void loadUrlWithFallback(Activity activity, ImageView imageView,
                                           String url, @DrawableRes int errorDrawableId, int radius,
                                           ImageLoadListener imageLoadListener) {
        // No error drawable is set, because the listener below draws failures. The memory cache is
        // skipped, so every call decodes again from the disk-cached source data.
        RequestOptions commonOptions = new RequestOptions()
                .placeholder(errorDrawableId)
                .fallback(errorDrawableId)
                .dontAnimate()
                .skipMemoryCache(true);

        RoundedCornersTransform transform = new RoundedCornersTransform(radius);
        // A second options object carries the rounded-corner transform. apply merges only the
        // fields each object sets, so the request gets both the placeholder settings and the
        // transform.
        RequestOptions options = RequestOptions.bitmapTransform(transform)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }


        RequestBuilder<Drawable> request = glideRequests
                .load(url)
                .apply(commonOptions)
                .apply(options);

        // The anonymous listener overrides onDrawableReady, which the base onResourceReady reaches
        // after its cast. It overrides onLoadFailed directly, so the base onLoadError hook plays
        // no part in this request's own failure drawing.
        request.listener(new ImageLoadListener() {
            @Override
            public boolean onDrawableReady(Drawable resource, Object model,
                                           Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // With a caller listener, its return value decides whether Glide sets the drawable
                // on the view. Without one, false lets Glide set it.
                if (imageLoadListener != null) {
                    return imageLoadListener.onDrawableReady(resource, model, target, dataSource,
                            isFirstResource);
                }

                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                try {
                    // Builds the failure image by hand. It decodes errorDrawableId through the
                    // Core context's resources, then passes the bitmap to
                    // ImageUtils.centerCropScale with the view's width and height at failure time,
                    // and then to ImageUtils.toRoundedCorner with radius.
                    Resources resources = Core.getContext().getResources();
                    Bitmap bitmap = ImageUtils.decodeResourceSafe(resources, errorDrawableId);
                    bitmap = ImageUtils.centerCropScale(bitmap, imageView.getWidth(), imageView.getHeight());
                    bitmap = ImageUtils.toRoundedCorner(bitmap, radius);
                    imageView.setImageBitmap(bitmap);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

                // The caller's listener runs after the view has been updated, and its return value
                // is ignored.
                if (imageLoadListener != null) {
                    imageLoadListener.onLoadFailed(e, model, target, isFirstResource);
                }

                // Returning true tells Glide the target was handled, so Glide skips its own error
                // display. With no error drawable set, that display would show the placeholder in
                // place of the bitmap set above.
                return true;
            }
        });

        request.into(imageView);
    }

    /**
     * Passes 0 as errorDrawableId. loadUrlCircle has no > 0 check, so 0 reaches Glide as the
     * placeholder, error and fallback id.
     */
    public static void loadUrlCircleDefault(Activity activity, ImageView imageView, String url) {
        loadUrlCircle(activity, imageView, url, 0);
    }

    public static void loadUrlWithRequestListener(Activity activity, ImageView imageView,
                                                  String url, RequestListener requestListener) {
        // CircleCrop is set twice, through bitmapTransform and circleCrop. No placeholder
        // drawables are set, and the raw RequestListener's return values decide whether Glide
        // updates the view.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .listener(requestListener)
                .apply(options)
                .into(imageView);
    }


    // -- 圆形
    public static void loadUrlCircle(Activity activity, ImageView imageView, String url,
                                     @DrawableRes int errorDrawableId) {
        // The same id covers placeholder, error and fallback, but Glide does not circle-crop those
        // drawables, only the loaded image. There is no dontAnimate here.
        RequestOptions commonOptions = RequestOptions
                .bitmapTransform(new CircleCrop())
                .circleCrop()
                .placeholder(errorDrawableId)
                .error(errorDrawableId)
                .fallback(errorDrawableId)
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(commonOptions)
                .into(imageView);
    }

    // -- 圆形, 带有边框
    public static void loadUrlRounded(Activity activity, ImageView imageView, String url,
                                      float widthBorder, int colorBorder, @DrawableRes int errorDrawableId) {
        // Placeholder, error, fallback and dontAnimate go in one options object, and the
        // CircleBorderTransform with DATA goes in another. Both are applied, and the later one
        // wins only on fields they share.
        RequestOptions commonOptions = new RequestOptions()
                .placeholder(errorDrawableId)
                .error(errorDrawableId)
                .fallback(errorDrawableId)
                .dontAnimate();

        RequestOptions options = RequestOptions
                .bitmapTransform(new CircleBorderTransform(widthBorder, colorBorder))
                .diskCacheStrategy(DiskCacheStrategy.DATA);


        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        glideRequests.load(url)
                .apply(commonOptions)
                .apply(options)
                .into(imageView);
    }

    // -- 圆形, 带有边框, 带有回调
    public static void loadUrlRoundedWithListener(Activity activity, ImageView imageView, String url,
                                                  float widthBorder, int colorBorder, @DrawableRes int errorDrawableId,
                                                  RequestListener requestListener) {
        RequestOptions commonOptions = new RequestOptions()
                .placeholder(errorDrawableId)
                .error(errorDrawableId)
                .fallback(errorDrawableId)
                .dontAnimate();

        RequestOptions options = RequestOptions
                .bitmapTransform(new CircleBorderTransform(widthBorder, colorBorder))
                .diskCacheStrategy(DiskCacheStrategy.DATA);

        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return;
        }

        // Same as loadUrlRounded with requestListener attached; its return values decide whether
        // Glide updates the view.
        glideRequests.load(url)
                .listener(requestListener)
                .apply(commonOptions)
                .apply(options)
                .into(imageView);
    }

    // Blocks the calling thread until the request completes.
    public static File downloadFileSized(Activity activity, String url, int width, int height) throws ExecutionException, InterruptedException {
        // Glide.with(activity) called off the main thread returns an application-scoped manager,
        // so a download started from a background thread is not tied to the Activity lifecycle.
        // get() then waits, and Glide rejects a blocking get on the main thread.
        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return null;
        }

        // A null or finishing activity returns null instead of throwing, so callers must check
        // for null.
        return glideRequests.download(url)
                .submit(width, height)
                .get();
    }

    // Blocks the calling thread until the request completes.
    public static File downloadFile(Activity activity, String url) throws ExecutionException, InterruptedException {
        // The returned File points into Glide's disk cache, so later cache eviction can remove it.
        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return null;
        }

        // SIZE_ORIGINAL on both sides asks for the source at full size. downloadOnly().load(url)
        // builds the same kind of request that download(url) builds in the sized helpers.
        return glideRequests.downloadOnly()
                .load(url)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
    }

    // Blocks the calling thread until the request completes.
    public static File downloadFileSizedBlocking(Activity activity, String url, int width, int height) throws InterruptedException, ExecutionException {
        // Same request and blocking behavior as downloadFileSized.
        RequestManager glideRequests = getRequestManager(activity);
        if (glideRequests == null) {
            return null;
        }

        return glideRequests.download(url)
                .submit(width, height)
                .get();
    }

    @Nullable
    private static RequestManager getRequestManager(Activity activity) {
        // Null, isFinishing() and, from API 17, isDestroyed() are checked. Every public loader treats the null result as
        // "do nothing", so requests made while an Activity is closing are dropped without a
        // callback.
        if (isActivityInvalid(activity)) {
            return null;
        }

        // Requests made through this manager follow the Activity's lifecycle: Glide pauses them
        // when it stops and clears them when it is destroyed.
        return Glide.with(activity);
    }

    private static boolean isActivityInvalid(Activity activity) {
        // The version test comes first in the &&, so isDestroyed is never called below API 17,
        // where the method does not exist.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    private static boolean isFragmentActivityInvalid(FragmentActivity activity) {
        return activity == null || activity.isFinishing();
    }
}
