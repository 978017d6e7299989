package net.cybelia.football.time.util;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * Opens disk caches in the app's cache directory, one value per entry.
 */
public class DiskLruCacheFactory {

    private static final long MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Opens (or creates) the cache in the sub folder name; a new version drops the old entries.
     * Returns null when it cannot be opened.
     */
    public static DiskLruCache newInstance(Context context, String name, int version) {
        try {
            return DiskLruCache.open(new File(context.getCacheDir(), name), version, 1, MAX_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
