/*
 * Finds the first map entry whose key passes a caller-supplied test, in the map's iteration order,
 * and returns null when no key matches.
 */
package com.tencent.tcr.sdk.plugin.utils;

import androidx.annotation.NonNull;

import java.util.Map;

public class MapUtils {
    public static <K, V> Map.Entry<K, V> findEntry(@NonNull Map<K, V> map, @NonNull KeyPredicate<K> predicate) {
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (predicate.test(entry.getKey())) {
                return entry;
            }
        }
        return null;
    }

    public interface KeyPredicate<K> {
        boolean test(K t);
    }
}
