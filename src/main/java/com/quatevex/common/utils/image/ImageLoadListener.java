/*
 * Turns Glide's untyped RequestListener into Drawable-typed hooks with empty defaults, so a
 * subclass overrides only the hook it needs. A ready resource is cast and passed through
 * onDrawableReady to onDrawableLoaded, and a failure goes to onLoadError. Both paths return false,
 * so Glide still shows the image or the error drawable itself.
 */
package com.quatevex.common.utils.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public abstract class ImageLoadListener implements RequestListener {
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast throws ClassCastException if the request decodes to a type that is not a
        // Drawable, such as a Bitmap request.
        return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        onLoadError(e, model, target, isFirstResource);
        return false;
    }

    public boolean onDrawableReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        onDrawableLoaded(resource, model, target, isFirstResource);
        return false;
    }

    public void onDrawableLoaded(Drawable resource, Object model, Target<Drawable> target, boolean isFirstResource) {

    }

    public void onLoadError(Exception e, Object model, Target<Drawable> target, boolean isFirstResource){

    }
}
