// Stand-in for PictureSelector's PictureMimeType: the media kind picked (images only here).
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }
}
