// Stand-in for PictureSelector's option builder. The system picker honours only the selection mode;
// the other options are kept and ignored.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {

    private final Activity activity;
    private final int mimeType;
    private int theme, maxSelectNum, minSelectNum, imageSpanCount, selectionMode = PictureConfig.MULTIPLE;
    private int glideWidth, glideHeight, cropCompressQuality, minimumCompressSize;
    private boolean previewImage, previewVideo, enablePreviewAudio, isCamera, isZoomAnim, enableCrop, compress;
    private boolean hideBottomControls, isGif, freeStyleCropEnabled, circleDimmedLayer, showCropFrame;
    private boolean showCropGrid, openClickSound, scaleEnabled;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int v) { theme = v; return this; }
    public PictureSelectionModel maxSelectNum(int v) { maxSelectNum = v; return this; }
    public PictureSelectionModel minSelectNum(int v) { minSelectNum = v; return this; }
    public PictureSelectionModel imageSpanCount(int v) { imageSpanCount = v; return this; }
    public PictureSelectionModel selectionMode(int v) { selectionMode = v; return this; }
    public PictureSelectionModel previewImage(boolean v) { previewImage = v; return this; }
    public PictureSelectionModel previewVideo(boolean v) { previewVideo = v; return this; }
    public PictureSelectionModel enablePreviewAudio(boolean v) { enablePreviewAudio = v; return this; }
    public PictureSelectionModel isCamera(boolean v) { isCamera = v; return this; }
    public PictureSelectionModel isZoomAnim(boolean v) { isZoomAnim = v; return this; }
    public PictureSelectionModel enableCrop(boolean v) { enableCrop = v; return this; }
    public PictureSelectionModel compress(boolean v) { compress = v; return this; }
    public PictureSelectionModel glideOverride(int w, int h) { glideWidth = w; glideHeight = h; return this; }
    public PictureSelectionModel hideBottomControls(boolean v) { hideBottomControls = v; return this; }
    public PictureSelectionModel isGif(boolean v) { isGif = v; return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean v) { freeStyleCropEnabled = v; return this; }
    public PictureSelectionModel circleDimmedLayer(boolean v) { circleDimmedLayer = v; return this; }
    public PictureSelectionModel showCropFrame(boolean v) { showCropFrame = v; return this; }
    public PictureSelectionModel showCropGrid(boolean v) { showCropGrid = v; return this; }
    public PictureSelectionModel openClickSound(boolean v) { openClickSound = v; return this; }
    public PictureSelectionModel cropCompressQuality(int v) { cropCompressQuality = v; return this; }
    public PictureSelectionModel minimumCompressSize(int v) { minimumCompressSize = v; return this; }
    public PictureSelectionModel scaleEnabled(boolean v) { scaleEnabled = v; return this; }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Every pick is limited to images, whatever mimeType was asked for, where PictureSelector
        // can also show videos or audio. maxSelectNum sets no cap either: the system picker takes
        // any number of items once multiple selection is allowed, while PictureSelector stops at
        // the limit.
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (selectionMode == PictureConfig.MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
