package com.draviren.easylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draviren.easylib.modules.ELEmailDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ELHelperTest {

    public static class GameActivity extends Activity implements ELEmailDelegate {
        public void openEmailDialog(Intent intent) {
            startActivity(Intent.createChooser(intent, "Hayride"));
        }
    }

    private GameActivity activity;

    @Before
    public void setUp() {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(GameActivity.class).create().get();
        ELHelper.init(activity, activity, "scarecrow_prefs");
    }

    @Test
    public void theGamesEmailOpensTheChooser() {
        ELHelper.sendEmail("help@studio.example", "Hayride", "Hello");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " Hayride Hello", email.getAction() + " "
                + email.getStringExtra(Intent.EXTRA_SUBJECT) + " " + email.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(new String[] { "help@studio.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void resumeStartsGameCircleOnlyOnAnAmazonBuild() {
        assertFalse(Support.printed(() -> ELHelper.onResume()).contains("initialize("));
    }
}
