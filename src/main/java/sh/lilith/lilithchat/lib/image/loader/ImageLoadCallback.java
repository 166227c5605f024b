package sh.lilith.lilithchat.lib.image.loader;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    /** Called on the main thread; bitmap is null when the image could not be loaded. */
    void onImageLoaded(Bitmap bitmap);
}
