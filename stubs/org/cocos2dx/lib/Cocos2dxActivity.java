// Stand-in for cocos2d-x's activity (the engine is not part of this project): it loads the game's
// native library and shows the GL view stand-in.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("game");
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
