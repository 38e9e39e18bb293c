/*
 * Empties the app's internal and external cache directories. It walks each tree depth first, so a
 * directory's children are deleted before the directory itself.
 */
package c.com.rongreporter2.utils;

import android.content.Context;

import java.io.File;

public class DataCleanManager {
    /** Deletes the contents of the app's internal and external cache directories. */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static void deleteDir(File dir) {
        // Recursion stops at a null directory, such as a missing external cache, and at a plain
        // file, for which listFiles returns null.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteDir(child);
            child.delete();
        }
    }
}
