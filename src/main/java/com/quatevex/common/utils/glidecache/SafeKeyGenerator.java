/*
 * Turns a Glide key into a hex SHA-256 string and keeps up to 1000 results in an LRU map, so
 * repeated keys skip the hashing.
 */
package com.quatevex.common.utils.glidecache;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class SafeKeyGenerator {

    private final LruCache<Key, String> keyCache = new LruCache<>(1000);

    public String getSafeKey(Key key) {
        String safeKey;
        synchronized (keyCache) {
            safeKey = keyCache.get(key);
        }
        // The lock is released while hashing, so two threads may compute the same key; the digest
        // is deterministic, so the later put stores an equal value.
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            synchronized (keyCache) {
                keyCache.put(key, safeKey);
            }
        }
        return safeKey;
    }

}
