/*
 * Fluent builder that gathers share settings into one ShareData and then starts the share. Each
 * setter writes into the same data object and returns the builder, so calls chain in any order.
 * share() picks an implementation from the platform that was set, then passes it the listener and
 * data before starting. shareToQq bypasses that flow and sends plain text straight to a fixed QQ
 * activity through an Android intent.
 */
package com.quatevex.sharesdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import java.util.ArrayList;

public class ShareBuilder {
    private OnShareListener listener;
    private Activity activity;
    private ShareData data;

    public static ShareBuilder of(Activity activity) {
        return new ShareBuilder(activity);
    }

    private ShareBuilder(Activity activity) {
        this.activity = activity;
        // A fresh ShareData per builder, so the setters below never write into a caller's object
        // unless setData replaced it.
        data = new ShareData();
    }

    public ShareBuilder setListener(OnShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareBuilder setAppName(String appName) {
        data.setAppName(appName);
        return this;
    }

    public ShareBuilder setImageLocalUrl(String imageLocalUrl) {
        data.setImageLocalUrl(imageLocalUrl);
        return this;
    }

    public ShareBuilder setImageBitmap(Bitmap bitmap){
        data.setImageBitmap(bitmap);
        return this;
    }

    public ShareBuilder setExText(String exText) {
        data.setExText(exText);
        return this;
    }

    public ShareBuilder setText(String text) {
        data.setText(text);
        return this;
    }

    public ShareBuilder setTitle(String title) {
        data.setTitle(title);
        return this;
    }

    public ShareBuilder setPageUrl(String pageUrl) {
        data.setPageUrl(pageUrl);
        return this;
    }

    public ShareBuilder setImageUrl(String imageUrl) {
        data.setImageUrl(imageUrl);
        return this;
    }

    public ShareBuilder setImageResId(int imageResId) {
        data.setImageResId(imageResId);
        return this;
    }

    public ShareBuilder setImageUrls(ArrayList<String> imageUrls) {
        data.setImageUrls(imageUrls);
        return this;
    }

    public ShareBuilder setPlatform(SharePlatform platform) {
        data.setPlatform(platform);
        return this;
    }

    public ShareBuilder setAppId(String appId) {
        data.setAppId(appId);
        return this;
    }

    public ShareBuilder setCompressImage(boolean compressImage){
        data.setCompressImage(compressImage);
        return this;
    }

    /**
     * Replaces the data object wholesale, so values set earlier through this builder are dropped;
     * setters called afterwards write into the supplied object.
     */
    public ShareBuilder  setData(ShareData data) {
        this.data = data;
        return this;
    }

    /**
     * setPlatform or setData must have supplied a platform first, because the factory switches on
     * it and a null enum in a switch throws NullPointerException.
     */
    public void share() {
        ShareApi api = ShareApiFactory.create(activity, data.getPlatform());
        // Listener and data are handed over before share() runs, since the implementation uses
        // both when it starts.
        api.setOnShareListener(listener);
        api.setShareData(data);
        api.share();
    }

    /**
     * 启动qq分享
     */
    public void shareToQq(String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, path);
        intent.setType("text/plain");
        try {
            // An explicit component targets QQ's receiving activity directly. If QQ is absent,
            // starting the intent throws, and the catch below shows a toast instead.
            ComponentName comp = new ComponentName("com.tencent.mobileqq",
                    "com.tencent.mobileqq.activity.JumpActivity");
            intent.setComponent(comp);
            // The chooser title is shown to the user; a null result stops the method without
            // starting anything.
            Intent shareIntent = Intent.createChooser(intent, "选择分享途径");
            if (null == shareIntent)
                return;
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            Toast.makeText(activity, "启动qq分享失败", Toast.LENGTH_SHORT).show();
        }
    }
}
