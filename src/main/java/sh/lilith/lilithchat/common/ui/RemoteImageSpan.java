/*
 * Shows a local drawable resource in text as a placeholder and swaps in a bitmap loaded from a URL
 * when it arrives. With a URL set, getDrawable starts a load through the image memory cache and
 * keeps returning the superclass drawable until the callback runs. The callback wraps the bitmap
 * in a BitmapDrawable and sizes it. It then writes the drawable into ImageSpan's private drawable
 * field by reflection and clears DynamicDrawableSpan's cached reference, so the next draw reads
 * the new image. Finally it sets the host TextView's text again so the span is laid out and drawn
 * afresh. The TextView is held through a weak reference, so the span does not keep a discarded
 * view reachable.
 */
package sh.lilith.lilithchat.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import sh.lilith.lilithchat.common.image.ImageCache;
import sh.lilith.lilithchat.lib.image.loader.ImageLoadCallback;

public class RemoteImageSpan extends ImageSpan {
    /**
     * These are reflected handles to framework private fields. Each stays null if its field is not
     * found, and the callback then skips that step.
     */
    private static Field imageField;
    private static Field drawableRefField;
    private WeakReference<TextView> viewRef;
    private String imageUrl;
    private boolean loaded;
    private int maxWidth, maxHeight;
    private Rect bounds;

    static {
        // Runs once, when the class is loaded. A missing field only prints a stack trace.
        try {
            imageField = ImageSpan.class.getDeclaredField("mDrawable");
            drawableRefField = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");
            imageField.setAccessible(true);
            drawableRefField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    public RemoteImageSpan(TextView textView, Context context, @DrawableRes int resourceId, int verticalAlignment, String imageUrl) {
        super(context, resourceId, verticalAlignment);
        init(imageUrl, textView);
    }

    private void init(String imageUrl, TextView textView) {
        this.imageUrl = imageUrl;
        loaded = false;
        viewRef = new WeakReference<>(textView);
        // A limit of 0 or less means no limit on that side.
        maxWidth = -1;
        maxHeight = -1;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Fits the image inside the limits, anchored at 0,0, while keeping its aspect ratio. With both
     * limits set, the side that would overflow first decides. For example, a 200x100 image (ratio
     * 2) with limits 150x100 gives 100*2 = 200 > 150, so the result is 150 wide by 75 high. With
     * one limit, that side is fixed and the other follows the ratio. No limits, or a zero
     * intrinsic size, gives an empty rect.
     */
    private Rect computeBounds(int intrinsicWidth, int intrinsicHeight) {
        Rect bounds = new Rect();
        if (maxWidth <= 0 && maxHeight <= 0) {
            return bounds;
        }
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            float ratio = intrinsicWidth * 1f / intrinsicHeight;
            if (maxWidth > 0 && maxHeight > 0) {
                if (maxHeight * ratio > maxWidth) {
                    bounds.right = maxWidth;
                    bounds.bottom = (int) (maxWidth / ratio);
                } else {
                    bounds.right = (int) (maxHeight * ratio);
                    bounds.bottom = maxHeight;
                }
            } else if (maxWidth > 0) {
                bounds.right = maxWidth;
                bounds.bottom = (int) (maxWidth / ratio);
            } else {
                bounds.right = (int) (maxHeight * ratio);
                bounds.bottom = maxHeight;
            }
        }
        return bounds;
    }

    private TextView getHostTextView() {
        if (viewRef == null) {
            return null;
        }
        return viewRef.get();
    }

    private Context getHostContext() {
        TextView textView = getHostTextView();
        if (textView == null) {
            return null;
        }
        return textView.getContext();
    }

    private Resources getHostResources() {
        Context context = getHostContext();
        if (context == null) {
            return null;
        }
        return context.getResources();
    }

    @Override
    public Drawable getDrawable() {
        // Without a URL the span behaves as a plain ImageSpan.
        if (imageUrl == null) {
            return super.getDrawable();
        }
        // loaded is set only inside the callback, so every call made before the callback runs
        // issues its own load request.
        if (!loaded) {
            // getHostContext returns null once the TextView has been collected, and that null is
            // passed to the loader as is.
            ImageCache.getMemoryCache()
                    .loadImage(getHostContext(), imageUrl, new ImageLoadCallback() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            loaded = true;
                            // A null bitmap still marks the span as loaded, so the placeholder
                            // stays and no further load is made.
                            if (bitmap == null) {
                                return;
                            }
                            BitmapDrawable drawable = new BitmapDrawable(getHostResources(), bitmap);
                            // Size is chosen in this order: a preset bounds rect, then the fit to
                            // the max limits, then the bitmap's intrinsic size.
                            if (bounds != null) {
                                drawable.setBounds(bounds);
                            } else if (maxWidth > 0 || maxHeight > 0) {
                                drawable.setBounds(computeBounds(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                            } else {
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            }
                            try {
                                if (imageField != null) {
                                    imageField.set(RemoteImageSpan.this, drawable);
                                }
                                if (drawableRefField != null) {
                                    // Clearing the cached reference makes the span fetch its
                                    // drawable again on the next draw. Since loaded is now true,
                                    // getDrawable returns the drawable just stored.
                                    drawableRefField.set(RemoteImageSpan.this, null);
                                }

                                TextView tv = getHostTextView();
                                if (tv != null) {
                                    // Setting the same text again makes the TextView lay out its
                                    // spans anew, so the new size and image appear.
                                    tv.setText(tv.getText());
                                }
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        return super.getDrawable();
    }
}
