/*
 * Verifies under Robolectric that the channel's loading string resolves through its R id to the
 * expected English text, "Logging in…".
 */
package com.galnotra.uni.sdk.yingyongbao;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void resourcesResolveByTheirPinnedIds() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Logging in…", app.getString(R.string.lilith_uni_yingyongbao_loading));
    }
}
