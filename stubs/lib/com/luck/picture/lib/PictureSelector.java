// Stand-in for PictureSelector (com.luck.picture.lib), which can't be had here: picks images through
// the system's picker and turns its answer into readable file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // Copies of content: URIs go to this context's cache dir.
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        // Unlike the real static obtainMultipleResult, this one needs create to have run first,
        // because copies of content: items use the context saved here.
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * Paths come from the system picker's Intent (its ClipData or single data URI), not from a
     * list that PictureSelector's own screen puts in the extras.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        List<LocalMedia> list = new ArrayList<>();
        for (Uri uri : uris) {
            if ("file".equals(uri.getScheme())) {
                list.add(new LocalMedia(uri.getPath()));
                continue;
            }
            try {
                list.add(new LocalMedia(copyToCache(uri)));
            } catch (IOException e) {
                Log.e("PictureSelector", "cannot read " + uri, e);
            }
        }
        return list;
    }

    private static String copyToCache(Uri uri) throws IOException {
        // The extension follows the provider's type; a provider that can't tell (or throws) gives none.
        String ext = null;
        try {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(appContext.getContentResolver().getType(uri));
        } catch (RuntimeException e) {
            Log.w("PictureSelector", "no type for " + uri);
        }
        File file = File.createTempFile("picture_", ext == null ? null : "." + ext, appContext.getCacheDir());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("no stream");
            }
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file.getPath();
    }
}
