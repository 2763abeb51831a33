// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image attached to a share
// (unused here, as no share platform is installed).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String imageUrl) {
    }
}
