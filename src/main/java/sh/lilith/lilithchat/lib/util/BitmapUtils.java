package sh.lilith.lilithchat.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Cuts the largest centred part of src that has the aspect of size, scales it to size and
     * writes it to dst as JPEG. Returns false when src cannot be decoded or dst cannot be written.
     */
    public static boolean cropImage(String src, String dst, Rect size) {
        Bitmap source = decode(src, size.width(), size.height());
        if (source == null) {
            return false;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        // Crop to the target aspect: keep the full height when the source is wider, else the width.
        int cropW = Math.min(w, h * size.width() / size.height());
        int cropH = Math.min(h, w * size.height() / size.width());
        int left = (w - cropW) / 2;
        int top = (h - cropH) / 2;

        Bitmap cropped = Bitmap.createBitmap(source, left, top, cropW, cropH);
        Bitmap out = Bitmap.createScaledBitmap(cropped, size.width(), size.height(), true);
        source.recycle();

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(dst);
            return out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return false;
        } finally {
            out.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Decodes the file, sampled down to about the screen's size. Null when it is no image.
     */
    public static Bitmap decodeFile(String path, Context context) {
        int side = Math.max(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        return decode(path, side, side);
    }

    private static Bitmap decode(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The largest power-of-two step that keeps both sides at least the requested size.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
