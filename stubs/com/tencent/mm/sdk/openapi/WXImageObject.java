// Stand-in for the WeChat SDK: the image of a share message.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject {
    public Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
