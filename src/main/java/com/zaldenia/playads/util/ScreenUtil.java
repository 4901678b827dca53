/*
 * Reads screen facts from the window flags, the display metrics and the configuration. Widths and
 * heights are in pixels of the current orientation, and density is the display's scale factor.
 */
package com.zaldenia.playads.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

public class ScreenUtil {

    public static boolean isFullScreen(Activity act) {
        int flags = act.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensity(Context ctx) {
        return ctx.getResources().getDisplayMetrics().density;
    }

    public static boolean isPortrait(Context ctx) {
        // Anything but landscape, including an undefined orientation, counts as portrait.
        return ctx.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private ScreenUtil() {
    }
}
