/*
 * Lifecycle events of a host activity that a component receives, each call carrying the activity
 * it came from.
 */
package sh.lilith.component.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's lifecycle calls, forwarded to components.
 */
public interface ICallback {
    void onActivityCreate(Activity activity, Bundle savedInstanceState);

    void onActivityConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityDestroy(Activity activity);

    void onActivityWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivitySetRequestedOrientation(Activity activity, int requestedOrientation);

    /**
     * Carries the request and result codes and the returned intent as the activity received them;
     * that intent may be null.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
