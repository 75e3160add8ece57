// Stand-in for the Cocos2d-x engine's activity (the engine and its native game are not rebuilt
// here): a plain Activity with the one member that tak calls.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    protected boolean enableVirtualButton = true;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }
}
