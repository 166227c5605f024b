package sh.lilith.lilithchat.lib.util;

import android.widget.ImageView;

import sh.lilith.lilithchat.common.image.ImageCache;

/**
 * Shows a URL's image in an ImageView through the SDK image cache. The placeholder (-1 = none)
 * shows until the image arrives; an empty URL keeps it. The large variant asks for url + "!big".
 */
public class ImageLoader {

    public static void load(ImageView view, String url, int placeholderRes) {
        if (placeholderRes != -1) {
            view.setImageResource(placeholderRes);
        }
        sh.lilith.lilithchat.lib.cache.image.ImageLoader cache = ImageCache.getMemoryCache();
        if (cache != null && url != null && !url.isEmpty()) {
            cache.display(view, url, false);
        }
    }

    public static void loadLarge(ImageView view, String url, int placeholderRes) {
        load(view, url == null || url.isEmpty() ? url : url + "!big", placeholderRes);
    }
}
