// Stand-in for Tencent YSDK (not served): the game's screenshot, asked for by the share feature.
package com.tencent.ysdk.module.share.impl;

import android.graphics.Bitmap;

public interface IScreenImageCapturer {
    Bitmap caputureImage();
}
