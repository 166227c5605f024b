/*
 * Turns a file path or File into a Uri that another app can open. On Android N and later it asks
 * FileProvider for a content URI, using the authority this provider class is registered with in
 * the app's manifest. On older releases it builds a plain file URI. The Compat methods choose
 * between the two, and the String overloads delegate to the File overloads. ImageFileHelpler uses
 * this to share images.
 */
package com.galnotra.uni.sdk.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;

public class SDKFileProvider extends FileProvider {

    /**
     * Delegates unchanged to FileProvider's implementation.
     */
    @Nullable
    @Override
    public AssetFileDescriptor openTypedAssetFile(@NonNull Uri uri, @NonNull String mimeTypeFilter, @Nullable Bundle opts) throws FileNotFoundException {
        return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
    }

    public static final Uri getUriForFileCompat(Context context, String path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile(context, path);
        } else {
            if (null == path) {
                return null;
            }

            File file = new File(path);
            return Uri.fromFile(file);
        }
    }

    public static final Uri getUriForFileCompat(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return getUriForFile(context, file);
        } else {
            if (null == file) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }

    public static final Uri getUriForFile(Context context, String path) {
        if (null == path || null == context) {
            return null;
        }

        File file = new File(path);
        return getUriForFile(context, file);
    }

    public static final Uri getUriForFile(Context context, File file) {
        if (null == file || null == context) {
            return null;
        }

        // Looks up this provider by class name, so the class must be declared as a provider in the
        // app's manifest. The authority is read from that declaration rather than fixed in code.
        ComponentName component = new ComponentName(context, "com.galnotra.uni.sdk.common.SDKFileProvider");

        String authority = null;
        Uri resultUri = null;
        try {
            ProviderInfo providerInfo =
                    context.getPackageManager().getProviderInfo(component, 1073741824);
            authority = providerInfo.authority;
            Log.d("lilith.uni.sdk.provider", "authority=="+authority);
            // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside
            // the paths configured for the provider; that exception is not caught here.
            resultUri = FileProvider.getUriForFile(context, authority, file);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("lilith.uni.sdk.provider", "authority=e="+e);
            e.printStackTrace();
            Log.d("lilith.uni.sdk.provider", context.getPackageName());
        }
        return resultUri;
    }
}
