/*
 * Checks UniSDK's permission check and request flow under Robolectric. The observer appends each
 * success or failure callback to results in order. check runs checkPermissions and then idles the
 * main looper, so callbacks posted there arrive first. The test goes from refused without asking,
 * through a request answered with grants, to everything already granted.
 */
package com.galnotra.uni.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galnotra.uni.sdk.observer.UniSDKObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniSDKTest {
    private final List<Boolean> results = new ArrayList<>();
    private final UniSDKObserver observer = new UniSDKObserver() {
        @Override protected void onPermissionsRequestSuccess() { results.add(true); }
        @Override protected void onPermissionsRequestFailed() { results.add(false); }
    };
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        UniSDK.getInstance().attachBaseContext(app);
        UniSDK.getInstance().onApplicationCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UniSDK.getInstance().addObserver(observer);
    }

    private List<Boolean> check(boolean request) {
        UniSDK.getInstance().checkPermissions(activity, request);
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    @Test
    public void checkPermissionsRequestsTheMissingOnesAndReportsTheAnswer() throws Exception {
        String[] wanted = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // With request false and nothing granted, the SDK reports failure without asking.
        assertEquals(List.of(false), check(false));

        check(true);
        // check(true) appends nothing before the answer comes; the request it made is read back
        // from the shadow activity.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(wanted, request.requestedPermissions);
        // new int[length] is all zeros, which equals PackageManager.PERMISSION_GRANTED, so this
        // answer grants every wanted permission.
        UniSDK.getInstance().onMainActivityRequestPermissionsResult(activity, request.requestCode, wanted, new int[wanted.length]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(false, true), results);

        // Once Robolectric grants them all, a check without a request reports success.
        shadowOf(app).grantPermissions(wanted);
        assertEquals(List.of(false, true, true), check(false));
    }
}
