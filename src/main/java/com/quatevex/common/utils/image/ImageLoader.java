/*
 * A static entry point over Glide. It forwards cache-directory lookups, the Glide singleton and
 * test setup to Glide. Its with() overloads cast the result of Glide.with to GlideRequests and
 * throw ClassCastException if Glide returns another type.
 */
package com.quatevex.common.utils.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 在Glide的基础上做了一层封装
 */
public final class ImageLoader {

  /**
   * Private so the class is never instantiated; every member is static.
   */
  private ImageLoader() {
  }

  @Nullable
  public static File getPhotoCacheDir(Context context) {
    // Marked nullable, so callers must handle a null directory.
    return Glide.getPhotoCacheDir(context);
  }

  @Nullable
  public static File getPhotoCacheDir(Context context, String cacheName) {
    return Glide.getPhotoCacheDir(context, cacheName);
  }

  public static Glide getGlide(Context context) {
    return Glide.get(context);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void setInstance(Glide glide) {
    // For tests only: replaces Glide's singleton, and resetInstance tears it down afterwards.
    Glide.init(glide);
  }

  @SuppressLint("VisibleForTests")
  @VisibleForTesting
  public static void resetInstance() {
    Glide.tearDown();
  }

  public static GlideRequests with(Context context) {
    return (GlideRequests) Glide.with(context);
  }

  public static GlideRequests with(Activity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests) Glide.with(activity);
  }

  public static GlideRequests with(Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  public static GlideRequests with(android.support.v4.app.Fragment fragment) {
    return (GlideRequests) Glide.with(fragment);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests) Glide.with(view);
  }

}
