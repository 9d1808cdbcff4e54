/*
 * Extends Glide's RequestOptions so that option chains keep the GlideRequestOptions type. Each
 * typed method (setX, applyX and similar) calls an inherited method and casts the result back.
 * Every override except clone forwards to the typed method that calls the inherited method of the
 * same name and signature, so calls through a RequestOptions reference and through this class
 * reach the same superclass code. Static ofX factories start a fresh instance with one option set.
 * Five fixed option sets are built once, passed through lock(), and kept in static fields for
 * reuse.
 */
package com.quatevex.common.utils.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * @desc：自定义的GlideOption类，继承RequestOptions
 */
@SuppressWarnings("ALL")
public final class GlideRequestOptions extends RequestOptions {
  /**
   * Lazily built shared instances, one per preset; the matching factory fills each on first call
   * and returns it unchanged after that.
   */
  private static GlideRequestOptions noTransformCache;

  private static GlideRequestOptions centerCropCache;
  private static GlideRequestOptions fitCenterCache;
  private static GlideRequestOptions centerInsideCache;
  private static GlideRequestOptions circleCropCache;

  /**
   * Shared instance for noAnimationOptions, built the same way as the others.
   */
  private static GlideRequestOptions noAnimationCache;

  /**
   * The typed method this forwards to calls super, which bypasses these overrides, so the pair
   * never recurses.
   */
  @Override
  public RequestOptions theme(Resources.Theme theme) {
    return setTheme(theme);
  }

  @Override
  public RequestOptions apply(RequestOptions options) {
    return applyOptions(options);
  }

  /**
   * a(Class, Transformation) reaches the inherited a through setTransformFor; the b(Class,
   * Transformation) override below reaches the inherited b through setTransformForType instead.
   */
  @Override
  public RequestOptions a(Class type, Transformation t) {
    return setTransformFor(type, t);
  }

  @Override
  public RequestOptions sizeMultiplier(float sizeMultiplier) {
    return setSizeMultiplier(sizeMultiplier);
  }

  /**
   * override(width, height) goes through setOverrideSize, the same call that ofOverrideSize wraps.
   */
  @Override
  public RequestOptions override(int width, int height) {
    return setOverrideSize(width, height);
  }

  @Override
  public RequestOptions frame(long frameTimeMicros) {
    return setFrameTime(frameTimeMicros);
  }

  @Override//设置图片压缩格式
  public RequestOptions encodeFormat(Bitmap.CompressFormat compressFormat) {
    return setCompressFormat(compressFormat);
  }

  @Override
  public RequestOptions priority(Priority priority) {
    return setPriority(priority);
  }

  @Override
  public RequestOptions format(DecodeFormat decodeFormat) {
    return setDecodeFormat(decodeFormat);
  }

  @Override
  public RequestOptions signature(Key key) {
    return setSignature(key);
  }

  @Override
  public RequestOptions set(Option option, Object o) {
    return setOption(option, o);
  }

  /**
   * b(Transformation) forwards to setTransform; c(Transformation) below forwards to setTransforms,
   * a separate inherited method.
   */
  @Override
  public RequestOptions b(Transformation transformation) {
    return setTransform(transformation);
  }

  @Override
  public RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
    return setDiskCacheStrategy(strategy);
  }

  @Override
  public RequestOptions downsample(DownsampleStrategy downsampleStrategy) {
    return setDownsample(downsampleStrategy);
  }

  @Override
  public RequestOptions decode(Class resourceClass) {
    return setDecodeType(resourceClass);
  }

  @Override
  public RequestOptions b(Class type, Transformation t) {
    return setTransformForType(type, t);
  }

  /**
   * The boolean overloads pair by letter with typed names: b with setAnimated, c with setUseCache,
   * d with setSkipMemoryCache.
   */
  @Override
  public RequestOptions b(boolean isAnimated) {
    return setAnimated(isAnimated);
  }

  /**
   * c(Drawable) forwards to setPlaceholder; the d and e Drawable overloads below forward to
   * setError and setFallback.
   */
  @Override
  public RequestOptions c(Drawable drawable) {
    return setPlaceholder(drawable);
  }

  @Override
  public RequestOptions c(Transformation transformation) {
    return setTransforms(transformation);
  }

  @Override
  public RequestOptions c(boolean flag) {
    return setUseCache(flag);
  }

  /**
   * Returns copy(), which goes through the inherited g() rather than Object.clone, so cloning
   * yields whatever g() returns, cast to this class.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return copy();
  }

  @Override
  public RequestOptions d(Drawable drawable) {
    return setError(drawable);
  }

  @Override
  public RequestOptions d(boolean flag) {
    return setSkipMemoryCache(flag);
  }

  /**
   * The int overloads e, f and g forward to setPlaceholderRes, setErrorRes and setFallbackRes
   * respectively.
   */
  @Override
  public RequestOptions e(int resourceId) {
    return setPlaceholderRes(resourceId);
  }

  @Override
  public RequestOptions e(Drawable drawable) {
    return setFallback(drawable);
  }

  @Override
  public RequestOptions f(int resourceId) {
    return setErrorRes(resourceId);
  }

  /**
   * g() with no argument is the copy path, and copy() calls the inherited g() directly.
   */
  @Override
  public RequestOptions g() {
    return copy();
  }

  @Override
  public RequestOptions g(int resourceId) {
    return setFallbackRes(resourceId);
  }

  /**
   * h passes its int to setTimeout, and i below passes its int to setRetry.
   */
  @Override
  public RequestOptions h(int value) {
    return setTimeout(value);
  }

  @Override
  public RequestOptions i(int value) {
    return setRetry(value);
  }

  /**
   * k, l, m and q forward to applyCenterCrop, applyFitCenter, applyCenterInside and
   * applyCircleCrop, the same methods the cached presets are built with.
   */
  @Override
  public RequestOptions k() {
    return applyCenterCrop();
  }

  @Override
  public RequestOptions l() {
    return applyFitCenter();
  }

  @Override
  public RequestOptions m() {
    return applyCenterInside();
  }

  /**
   * n and s lead to dontAnimate and disableAnimation, and o, r and t lead to dontTransform,
   * applyNoTransform and noTransform; each of these calls a different inherited letter.
   */
  @Override
  public RequestOptions n() {
    return dontAnimate();
  }

  @Override
  public RequestOptions o() {
    return dontTransform();
  }

  @Override
  public RequestOptions p() {
    return skipCache();
  }

  @Override
  public RequestOptions q() {
    return applyCircleCrop();
  }

  @Override
  public RequestOptions r() {
    return applyNoTransform();
  }

  @Override
  public RequestOptions s() {
    return disableAnimation();
  }

  @Override
  public RequestOptions t() {
    return noTransform();
  }

  /**
   * u() forwards to disableTimeout, and v() below forwards to lock, which the cached presets call
   * before they are stored.
   */
  @Override
  public RequestOptions u() {
    return disableTimeout();
  }

  @Override
  public RequestOptions v() {
    return lock();
  }

  /**
   * Each ofX factory starts from a new instance, so its result is never shared and can be changed
   * further.
   */
  public static GlideRequestOptions ofSizeMultiplier(float sizeMultiplier) {
    return new GlideRequestOptions().setSizeMultiplier(sizeMultiplier);
  }

  public static GlideRequestOptions ofDiskCacheStrategy(DiskCacheStrategy strategy) {
    return new GlideRequestOptions().setDiskCacheStrategy(strategy);
  }

  public static GlideRequestOptions ofPriority(Priority priority) {
    return new GlideRequestOptions().setPriority(priority);
  }

  public static GlideRequestOptions ofPlaceholder(Drawable placeholder) {
    return new GlideRequestOptions().setPlaceholder(placeholder);
  }

  public static GlideRequestOptions ofPlaceholderRes(int placeholderId) {
    return new GlideRequestOptions().setPlaceholderRes(placeholderId);
  }

  public static GlideRequestOptions ofError(Drawable error) {
    return new GlideRequestOptions().setError(error);
  }

  public static GlideRequestOptions ofErrorRes(int errorId) {
    return new GlideRequestOptions().setErrorRes(errorId);
  }

  public static GlideRequestOptions ofSkipMemoryCache(boolean skip) {
    return new GlideRequestOptions().setSkipMemoryCache(skip);
  }

  public static GlideRequestOptions ofOverrideSize(int overrideWidth, int overrideHeight) {
    return new GlideRequestOptions().setOverrideSize(overrideWidth, overrideHeight);
  }

  public static GlideRequestOptions ofTimeout(int timeout) {
    return new GlideRequestOptions().setTimeout(timeout);
  }

  public static GlideRequestOptions ofSignature(Key signature) {
    return new GlideRequestOptions().setSignature(signature);
  }

  /**
   * Built and kept on the first call; later calls return the same object, so callers get a shared
   * instance, not a private copy.
   */
  public static GlideRequestOptions centerCropOptions() {
    if (centerCropCache == null) {
      centerCropCache = new GlideRequestOptions().applyCenterCrop().lock();
    }
    return centerCropCache;
  }

  public static GlideRequestOptions fitCenterOptions() {
    if (fitCenterCache == null) {
      fitCenterCache = new GlideRequestOptions().applyFitCenter().lock();
    }
    return fitCenterCache;
  }

  public static GlideRequestOptions centerInsideOptions() {
    if (centerInsideCache == null) {
      centerInsideCache = new GlideRequestOptions().applyCenterInside().lock();
    }
    return centerInsideCache;
  }

  public static GlideRequestOptions circleCropOptions() {
    if (circleCropCache == null) {
      circleCropCache = new GlideRequestOptions().applyCircleCrop().lock();
    }
    return circleCropCache;
  }

  /**
   * A transform varies per call, so unlike the presets this returns a new instance every time.
   */
  public static GlideRequestOptions ofTransform(Transformation<Bitmap> transformation) {
    return new GlideRequestOptions().setTransform(transformation);
  }

  /**
   * Uses noTransform(), which calls the inherited t(), not dontTransform or applyNoTransform.
   */
  public static GlideRequestOptions noTransformOptions() {
    if (noTransformCache == null) {
      noTransformCache = new GlideRequestOptions().noTransform().lock();
    }
    return noTransformCache;
  }

  /**
   * The type parameter T ties the value type to the option, so a mismatched value fails to
   * compile.
   */
  public static <T> GlideRequestOptions ofOption(Option<T> option, T value) {
    return new GlideRequestOptions().setOption(option, value);
  }

  public static GlideRequestOptions ofDecodeType(Class<?> clazz) {
    return new GlideRequestOptions().setDecodeType(clazz);
  }

  public static GlideRequestOptions ofDecodeFormat(DecodeFormat decodeFormat) {
    return new GlideRequestOptions().setDecodeFormat(decodeFormat);
  }

  public static GlideRequestOptions ofFrameTime(long frameTimeMicros) {
    return new GlideRequestOptions().setFrameTime(frameTimeMicros);
  }

  public static GlideRequestOptions ofDownsample(DownsampleStrategy strategy) {
    return new GlideRequestOptions().setDownsample(strategy);
  }

  public static GlideRequestOptions ofRetry(int maxRetries) {
    return new GlideRequestOptions().setRetry(maxRetries);
  }

  public static GlideRequestOptions ofCompressFormat(Bitmap.CompressFormat format) {
    return new GlideRequestOptions().setCompressFormat(format);
  }

  /**
   * Built from disableAnimation(), which calls the inherited s(), and cached like the other
   * presets.
   */
  public static GlideRequestOptions noAnimationOptions() {
    if (noAnimationCache == null) {
      noAnimationCache = new GlideRequestOptions().disableAnimation().lock();
    }
    return noAnimationCache;
  }

  /**
   * Every typed setter casts the inherited result back to this class; the cast throws
   * ClassCastException if the inherited method returns an object of another class.
   */
  public GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
    return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
  }

  public GlideRequestOptions setAnimated(boolean flag) {
    return (GlideRequestOptions) super.b(flag);
  }

  public GlideRequestOptions setUseCache(boolean flag) {
    return (GlideRequestOptions) super.c(flag);
  }

  public GlideRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
    return (GlideRequestOptions) super.diskCacheStrategy(strategy);
  }

  public GlideRequestOptions setPriority(Priority priority) {
    return (GlideRequestOptions) super.priority(priority);
  }

  public GlideRequestOptions setPlaceholder(Drawable drawable) {
    return (GlideRequestOptions) super.c(drawable);
  }

  public GlideRequestOptions setPlaceholderRes(int placeholderId) {
    return (GlideRequestOptions) super.e(placeholderId);
  }

  public GlideRequestOptions setError(Drawable drawable) {
    return (GlideRequestOptions) super.d(drawable);
  }

  public GlideRequestOptions setErrorRes(int errorId) {
    return (GlideRequestOptions) super.f(errorId);
  }

  public GlideRequestOptions setFallback(Drawable drawable) {
    return (GlideRequestOptions) super.e(drawable);
  }

  public GlideRequestOptions setFallbackRes(int fallbackId) {
    return (GlideRequestOptions) super.g(fallbackId);
  }

  public GlideRequestOptions setTheme(Resources.Theme theme) {
    return (GlideRequestOptions) super.theme(theme);
  }

  public GlideRequestOptions setSkipMemoryCache(boolean skip) {
    return (GlideRequestOptions) super.d(skip);
  }

  public GlideRequestOptions setOverrideSize(int overrideWidth, int overrideHeight) {
    return (GlideRequestOptions) super.override(overrideWidth, overrideHeight);
  }

  public GlideRequestOptions setTimeout(int timeoutMillis) {
    return (GlideRequestOptions) super.h(timeoutMillis);
  }

  public GlideRequestOptions setSignature(Key signature) {
    return (GlideRequestOptions) super.signature(signature);
  }

  /**
   * Used by clone() and g(); it calls the inherited g() directly, so the override does not
   * re-enter.
   */
  public GlideRequestOptions copy() {
    return (GlideRequestOptions) super.g();
  }

  public <T> GlideRequestOptions setOption(Option<T> option, T value) {
    return (GlideRequestOptions) super.set(option, value);
  }

  public GlideRequestOptions setDecodeType(Class<?> resourceClass) {
    return (GlideRequestOptions) super.decode(resourceClass);
  }

  public GlideRequestOptions setCompressFormat(Bitmap.CompressFormat format) {
    return (GlideRequestOptions) super.encodeFormat(format);
  }

  public GlideRequestOptions setRetry(int maxRetries) {
    return (GlideRequestOptions) super.i(maxRetries);
  }

  public GlideRequestOptions setDecodeFormat(DecodeFormat format) {
    return (GlideRequestOptions) super.format(format);
  }

  public GlideRequestOptions setFrameTime(long frameTimeMicros) {
    return (GlideRequestOptions) super.frame(frameTimeMicros);
  }

  public GlideRequestOptions setDownsample(DownsampleStrategy strategy) {
    return (GlideRequestOptions) super.downsample(strategy);
  }

  public GlideRequestOptions applyCenterCrop() {
    return (GlideRequestOptions) super.k();
  }

  public GlideRequestOptions applyFitCenter() {
    return (GlideRequestOptions) super.l();
  }

  public GlideRequestOptions applyCenterInside() {
    return (GlideRequestOptions) super.m();
  }

  public GlideRequestOptions dontAnimate() {
    return (GlideRequestOptions) super.n();
  }

  public GlideRequestOptions dontTransform() {
    return (GlideRequestOptions) super.o();
  }

  public GlideRequestOptions skipCache() {
    return (GlideRequestOptions) super.p();
  }

  public GlideRequestOptions applyCircleCrop() {
    return (GlideRequestOptions) super.q();
  }


  public GlideRequestOptions applyNoTransform() {
    return (GlideRequestOptions) super.r();
  }

  /**
   * setTransform calls the inherited b and setTransforms calls the inherited c; both accept only
   * Bitmap transformations here.
   */
  public GlideRequestOptions setTransform(Transformation<Bitmap> transformation) {
    return (GlideRequestOptions) super.b(transformation);
  }

  public GlideRequestOptions setTransforms(Transformation<Bitmap> transformations) {
    return (GlideRequestOptions) super.c(transformations);
  }

  /**
   * The two class-scoped variants differ only in which inherited letter they call: a for
   * setTransformFor and b for setTransformForType.
   */
  public <T> GlideRequestOptions setTransformFor(Class<T> resourceClass, Transformation<T> transformation) {
    return (GlideRequestOptions) super.a(resourceClass, transformation);
  }

  public <T> GlideRequestOptions setTransformForType(Class<T> resourceClass,
                                                     Transformation<T> transformation) {
    return (GlideRequestOptions) super.b(resourceClass, transformation);
  }

  public GlideRequestOptions disableAnimation() {
    return (GlideRequestOptions) super.s();
  }

  public GlideRequestOptions noTransform() {
    return (GlideRequestOptions) super.t();
  }

  /**
   * Merges another option set through the inherited apply; the argument may be a plain
   * RequestOptions.
   */
  public GlideRequestOptions applyOptions(RequestOptions other) {
    return (GlideRequestOptions) super.apply(other);
  }

  public GlideRequestOptions disableTimeout() {
    return (GlideRequestOptions) super.u();
  }

  /**
   * Calls the inherited v(); every cached preset passes through this before it is stored.
   */
  public GlideRequestOptions lock() {
    return (GlideRequestOptions) super.v();
  }

}
