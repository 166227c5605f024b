/*
 * Utilities for images that leave or enter the app. Sharing sends a file through a chooser, using
 * a URI from SDKFileProvider. Picking starts a gallery request, and the returned Intent is turned
 * into a bitmap no larger than needed. Decoding first reads only the image bounds with
 * getBitmapFileSize, then picks a power-of-two sample size so both sides stay at least the
 * requested size, and finally decodes with that subsampling. compressBitmap applies the same
 * sizing rule to a bitmap already in memory, and bmpToByteArray encodes a bitmap to bytes. The
 * methods keep no state between calls.
 */
package com.galnotra.uni.sdk.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageFileHelpler {

    /**
     * 分享图片
     *
     * @param act
     * @param path
     */
    public static void shareImage(Activity act, String path) {
        // On Android N and later this is a content URI from the provider; on older releases it is
        // a file URI. Null means no URI could be built, and nothing is shared.
        Uri uri = SDKFileProvider.getUriForFileCompat(act, path);
        if (null == uri) {
            Log.i("ImageFileHelpler", "shareImage is null");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser gets an empty title and accepts any image type, so every app that handles
        // ACTION_SEND for images is offered.
        act.startActivity(Intent.createChooser(intent, ""));
    }


    /**
     * Safely decodes bitmap from uri
     *
     * @param contentResovler content resolver
     * @param imageUri        uri
     * @param desiredWidth    desired width
     * @param desiredHeight   desired height
     * @return
     */
    public static Bitmap getScaledBitmapSafely(final ContentResolver contentResovler, final Uri imageUri,
                                               final int desiredWidth, final int desiredHeight) {
        Bitmap bitmap = null;
        // Invalid input gives null rather than an exception; a null result also follows an
        // unreadable stream or a stream that cannot be decoded.
        if (contentResovler == null || imageUri == null || desiredWidth <= 0 || desiredHeight <= 0) {
            return bitmap;
        }

        Point imageSize = getBitmapFileSize(contentResovler, imageUri);
        if (imageSize == null) {
            return bitmap;
        }

        // Find best sampling size
        int sampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at least the
        // desired size. For a 4000x3000 image with desired 1000x1000: at 1 the halves are 2000 and
        // 1500, so the size becomes 2; at 2 the next halves are 1000 and 750, and 750 < 1000 stops
        // the loop, giving a 2000x1500 decode. The cap is checked after doubling, so the largest
        // value reached is 64.
        while ((imageSize.x / sampleSize / 2 >= desiredWidth) && (imageSize.y / sampleSize / 2 >= desiredHeight)) {
            // Stop once the sample size exceeds 32
            sampleSize *= 2;
            if (sampleSize > Math.pow(2.0, 5.0)) {
                break;
            }
        }

        // Load bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        InputStream is = null;
        try {
            is = contentResovler.openInputStream(imageUri);
            // decodeStream returns null for data it cannot decode, and that null is returned
            // unchanged.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Same algorithm as the ContentResolver overload, but reads from a file path; an empty path
     * returns null.
     */
    public static Bitmap getScaledBitmapSafely(final String imagePath, final int desiredWidth, final int desiredHeight) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(imagePath) || desiredWidth <= 0 || desiredHeight <= 0) {
            return bitmap;
        }

        Point imageSize = getBitmapFileSize(imagePath);
        if (imageSize == null) {
            return bitmap;
        }

        // Find best sampling size
        int sampleSize = 1;
        while ((imageSize.x / sampleSize / 2 >= desiredWidth) && (imageSize.y / sampleSize / 2 >= desiredHeight)) {
            // Stop once the sample size exceeds 32
            sampleSize *= 2;
            if (sampleSize > Math.pow(2.0, 5.0)) {
                break;
            }
        }

        // Load bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;

        InputStream is = null;
        try {
            is = new FileInputStream(imagePath);
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Get desired width and height of picture from device size, and return safely decoded bitmap
     *
     * @param activity
     * @return
     */
    public static Bitmap getScaledBitmapSafely(final String imagePath, final Context activity) {
        // 1024 is used when no context is given. Otherwise the longer screen side becomes a square
        // bound, so a 1080x1920 screen gives 1920x1920. An image is then halved only while both of
        // its sides stay at least 1920.
        int desiredSize = 1024;
        if (activity != null) {
            Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Display.getSize exists from API 13; older releases fall back to the deprecated
            // getWidth/getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point displaySize = new Point();
                display.getSize(displaySize);
                desiredSize = Math.max(displaySize.x, displaySize.y);
            } else {
                desiredSize = Math.max(display.getWidth(), display.getHeight());
            }
        }
        return getScaledBitmapSafely(imagePath, desiredSize, desiredSize);
    }

    public static Point getBitmapFileSize(final ContentResolver contentResovler, final Uri imageUri) {
        Point imageSize = null;
        if (contentResovler == null || imageUri == null) {
            return imageSize;
        }

        BitmapFactory.Options justBounds = new BitmapFactory.Options();
        // inJustDecodeBounds makes BitmapFactory read only the header and fill outWidth/outHeight
        // without allocating pixels. If the data cannot be decoded, those fields stay -1, so the
        // Point holds -1,-1 rather than being null.
        justBounds.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = contentResovler.openInputStream(imageUri);
            BitmapFactory.decodeStream(is, null, justBounds);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null is returned only when the stream cannot be opened; the finally block still
            // runs.
            return imageSize;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        imageSize = new Point();
        imageSize.x = justBounds.outWidth;
        imageSize.y = justBounds.outHeight;
        return imageSize;
    }

    /**
     * Path version of the bounds probe; an empty path or a missing file returns null.
     */
    public static Point getBitmapFileSize(final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        Point imageSize = null;

        BitmapFactory.Options justBounds = new BitmapFactory.Options();
        justBounds.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(is, null, justBounds);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return imageSize;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        imageSize = new Point();
        imageSize.x = justBounds.outWidth;
        imageSize.y = justBounds.outHeight;

        return imageSize;
    }


    /**
     * Compress bitmap with proper scalling
     *
     * @param bmp          bitmap to be compressed
     * @param desiredWidth desired width
     * @param desiredHeight desired height
     *
     * @return
     */
    public static Bitmap compressBitmap(final Bitmap bmp, final int desiredWidth, final int desiredHeight) {

        Bitmap compressed = null;
        if (bmp == null || desiredWidth <= 0 || desiredHeight <= 0) {
            return compressed;
        }

        // Find best sampling size
        int sampleSize = 1;
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // Uses the same power-of-two rule as decoding, applied to a bitmap already in memory. For
        // 800x600 with desired 200x200 the size stops at 2 because 600/2/2 = 150 < 200, so the
        // result is 400x300.
        while ((width / sampleSize / 2 >= desiredWidth) && (height / sampleSize / 2 >= desiredHeight)) {
            // Stop once the sample size exceeds 32
            sampleSize *= 2;
            if (sampleSize > Math.pow(2.0, 5.0)) {
                break;
            }
        }

        // Scale bitmap down by the sample size
        double scale = 1.0 * sampleSize;
        Matrix matrix = new Matrix();
        // The matrix scales both axes by 1/sampleSize, and the final true in createBitmap requests
        // filtering while scaling.
        matrix.postScale((float) (1.0 / scale), (float) (1.0 / scale));

        compressed = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
        return compressed;
    }

    /**
     * Swap bitmap to byte array
     *
     * @param bmp
     * @param quality 0~100 0(worst)~100(best)
     * @param doRecycle
     *
     * @return byte array
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int quality, boolean doRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // WEBP is used from API 14; earlier releases fall back to JPEG. quality is the usual 0 to
        // 100 compression setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            bmp.compress(Bitmap.CompressFormat.WEBP, quality, output);
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, output);
        }
        // After recycling, the caller must not draw or reuse bmp; the bytes are already written to
        // output.
        if (doRecycle) {
            bmp.recycle();
        }

        // The byte array is taken before closing; closing a ByteArrayOutputStream does not affect
        // data already copied out.
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开图片选择界面
     */

    public static final void startImagePicker(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        // The result arrives in the activity's onActivityResult under requestCode; its Intent is
        // what handleImagePickResult expects.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 处理选择图片级后的结果
     *
     * @param activity
     * @param data
     * @return
     */
    public static final Bitmap handleImagePickResult(Activity activity, Intent data) {
        if (data == null || activity == null) {
            return null;
        }

        Bitmap bmp = null;
        // A picker can return either a content URI or, with no URI, a Bitmap under the "data"
        // extra. Each form takes its own branch below.
        Uri uri = data.getData();
        // 获取屏幕宽高
        WindowManager wm = activity.getWindowManager();
        Display display = wm.getDefaultDisplay();
        // The longer screen side becomes the bound for both dimensions, as in the Context overload
        // of getScaledBitmapSafely.
        int maxsize = Math.max(display.getWidth(), display.getHeight());
        if (uri == null) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("data")) {
                Object obj = extras.get("data");
                if (obj instanceof Bitmap) {
                    bmp = (Bitmap) obj;
                    bmp = compressBitmap(bmp, maxsize, maxsize);
                }
            }
        } else {
            // OutOfMemoryError is caught as well as exceptions, so a failed large decode returns
            // null instead of ending the process.
            try {
                bmp = getScaledBitmapSafely(activity.getContentResolver(), uri, maxsize, maxsize);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError om) {
                om.printStackTrace();
            }
        }
        return bmp;
    }

    /**
     * 处理选择图片级后的结果
     *
     * @param activity
     * @param data
     * @return
     */
    public static final Bitmap handleImagePickResult(Activity activity, Intent data, int reqWidth, int reqHeight) {
        if (data == null || activity == null) {
            return null;
        }

        Bitmap bmp = null;
        Uri uri = data.getData();

        if (uri == null) {
            Bundle extras = data.getExtras();
            if (extras != null && extras.containsKey("data")) {
                Object obj = extras.get("data");
                if (obj instanceof Bitmap) {
                    bmp = (Bitmap) obj;
                    bmp = compressBitmap(bmp, reqWidth, reqHeight);
                }
            }
        } else {
            try {
                bmp = getScaledBitmapSafely(activity.getContentResolver(), uri, reqWidth, reqHeight);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError om) {
                om.printStackTrace();
            }
        }
        return bmp;
    }
}
