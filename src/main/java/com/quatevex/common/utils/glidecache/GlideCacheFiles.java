/*
 * Looks up the file that Glide's disk cache holds for an image URL, or returns null if there is
 * none. It rebuilds a DataCacheKey from a GlideUrl and an empty signature and hashes it with
 * SafeKeyGenerator. It then reads that entry from a DiskLruCache opened on Glide's photo cache
 * directory.
 */
package com.quatevex.common.utils.glidecache;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.GlideUrl;
import com.quatevex.common.Core;

import java.io.File;
import java.io.IOException;

public class GlideCacheFiles {

    private static final String TAG = "GlideCache";

    public static File getCacheFile(String url) {
        Key mKey = new GlideUrl(url);
        Key mSignature = com.bumptech.glide.signature.EmptySignature.obtain();
        DataCacheKey originalKey = new DataCacheKey(mKey, mSignature);
        // A new generator is made for each call, so its memo of computed keys is never reused.
        String safeKey = new com.quatevex.common.utils.glidecache.SafeKeyGenerator().getSafeKey(originalKey);
        try {
            // Opened with version 1 and one value per entry; the finally block closes it, so each
            // call opens and releases its own instance.
            com.bumptech.glide.disklrucache.DiskLruCache diskLruCache = com.bumptech.glide.disklrucache.DiskLruCache.open(Glide.getPhotoCacheDir(Core.getInstance().getApplicationContext()), 1, 1, com.bumptech.glide.load.engine.cache.DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
            try {
                com.bumptech.glide.disklrucache.DiskLruCache.Value result = diskLruCache.get(safeKey);
                if (result != null) {
                    File resultFile = result.getFile(0);
                    Log.d(TAG, "getCacheFile: resultFile = " + resultFile.length() + ";path = " + resultFile.getAbsolutePath());
                    return resultFile;
                }
            } finally {
                diskLruCache.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


}
