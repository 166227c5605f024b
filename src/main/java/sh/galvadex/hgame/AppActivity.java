/*
 * Game activity that passes its creation, every lifecycle callback, new intents, key-ups, and
 * permission and activity results to the flavor's IPlatform singleton. In onCreate, the first
 * activity of the process runs initApp and then registers itself with setActivity. It then lets
 * the superclass run its own onCreate, and only after that calls the platform's onCreate. Each of
 * the other callbacks calls the superclass first and the platform after.
 */
package sh.galvadex.hgame;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity (the launcher's, and the one notifications open). It hands the Platform
 * itself, and every lifecycle event and result, so they reach the SDK.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IPlatform platform = IPlatform.getInstance();
        // The app's first activity also starts the SDK's application side.
        if (platform.getActivity() == null) {
            // getActivity is null only until the first setActivity, so a recreated activity does
            // not read the app resources again.
            platform.initApp(getApplication());
        }
        platform.setActivity(this);
        super.onCreate(savedInstanceState);
        platform.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IPlatform.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        IPlatform.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IPlatform.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        IPlatform.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        IPlatform.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IPlatform.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent
        // instead of the one that launched the activity.
        setIntent(intent);
        IPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The platform sees the key before the superclass does; its hook returns nothing, so the
        // value returned is the superclass's alone.
        IPlatform.getInstance().onKeyUp(keyCode, event);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
