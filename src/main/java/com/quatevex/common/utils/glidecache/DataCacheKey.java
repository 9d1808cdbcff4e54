package com.quatevex.common.utils.glidecache;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Used as a unique and deterministic key based on the original cache key for a piece of data and
 * the signature for the key.
 */
public class DataCacheKey implements Key {
  private final Key sourceKey;
  private final Key signature;

  public DataCacheKey(Key sourceKey, Key signature) {
    this.sourceKey = sourceKey;
    this.signature = signature;
  }

  public Key getSourceKey() {
    return sourceKey;
  }

  /**
   * Equal only when both the source key and the signature match, so the same source under a new
   * signature is a separate entry.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof DataCacheKey) {
      DataCacheKey other = (DataCacheKey) o;
      return sourceKey.equals(other.sourceKey)
          && signature.equals(other.signature);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes both parts the same way equals compares them, so equal keys always get equal hash
    // codes.
    int result = sourceKey.hashCode();
    result = 31 * result + signature.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "DataCacheKey{"
        + "sourceKey="
        + sourceKey
        + ", signature="
        + signature
        + '}';
  }

  /**
   * Source key goes into the digest first, then the signature; swapping the order changes the
   * digest and so the disk name.
   */
  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    sourceKey.updateDiskCacheKey(messageDigest);
    signature.updateDiskCacheKey(messageDigest);
  }
}
