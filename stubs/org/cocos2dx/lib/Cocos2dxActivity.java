/*
 * Stand-in for the Cocos2d-x engine's game activity (the engine, the host program, is not here): it
 * registers itself with Cocos2dxHelper when it is created. There is no GL renderer, so runOnGLThread
 * runs the runnable on the calling thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
