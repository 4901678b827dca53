package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for cocos2d-x's Cocos2dxActivity: a plain Activity. The real one hosts the native
 * game's GL view, which the native stand-in (stubs/native) does not draw.
 */
public class Cocos2dxActivity extends Activity {
}
