/*
 * Provides one shared fade-in animation, from 0.6 to full opacity, and one shared fade-out
 * animation, to fully transparent, each lasting 200 ms and created on first request.
 */
package sh.lilith.lilithchat.common.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeAnimations {

    /**
     * Created lazily without synchronization, so every caller gets the same instance, and any
     * listeners or state set on it are shared.
     */
    private static Animation fadeIn;
    private static Animation fadeOut;

    public static Animation getFadeIn() {
        if (fadeIn == null) {
            fadeIn = new AlphaAnimation(0.6f, 1.0f);
            fadeIn.setDuration(200);
        }
        return fadeIn;
    }

    public static Animation getFadeOut() {
        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(200);
        }
        return fadeOut;
    }
}
