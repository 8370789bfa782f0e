// Stand-in for the Cocos2d-x engine's activity: measures the status bar and shows the GL view; no engine runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    public static int Phone_statusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            Phone_statusBarHeight = getResources().getDimensionPixelSize(id);
        }
        setContentView(new Cocos2dxGLSurfaceView(this));
    }
}
