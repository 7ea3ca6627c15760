/*
 * Shim for the old support library's LruCache (com.android.support is not served), which the
 * served coverflow 1.0 (FeatureCoverFlow$MyCache) extends: Android's own LruCache.
 */
package android.support.v4.util;

public class LruCache<K, V> extends android.util.LruCache<K, V> {

    public LruCache(int maxSize) {
        super(maxSize);
    }
}
