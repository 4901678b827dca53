/*
 * Checks under Robolectric that, after init, ELHelper.onResume on a build not marked as Amazon
 * prints no initialize( call.
 */
package com.draviren.easylib;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ELHelperTest {

    @Before
    public void setUp() {
        System.loadLibrary("cocos2dcpp");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ELHelper.init(activity, null, "scarecrow_prefs");
    }

    @Test
    public void resumeStartsGameCircleOnlyOnAnAmazonBuild() {
        // Support.printed captures System.out only while onResume runs.
        assertFalse(Support.printed(() -> ELHelper.onResume()).contains("initialize("));
    }
}
