package sh.lilith.lilithchat.lib.ui;

import android.content.Context;
import android.widget.ImageView;

/** Loads one item's image into one tile of a StitchingImageView. */
public abstract class StitchingImageAdapter<T> {
    protected abstract void loadImage(Context context, ImageView imageView, T item);
}
