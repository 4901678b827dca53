package com.draviren.easylib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.draviren.easylib.core.ELJCoreHelper;
import com.draviren.easylib.modules.ELEmailDelegate;
import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.LocalNotificationHelper;

import java.lang.reflect.Field;
import java.util.Properties;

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
    private String printed;

    @Before
    public void setUp() {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(GameActivity.class).create().get();
        printed = Printed.by(new Runnable() {
            public void run() {
                ELHelper.init(activity, activity, "scarecrow_prefs");
            }
        });
    }

    private static final Runnable RESUME = new Runnable() {
        public void run() {
            ELHelper.onResume();
        }
    };

    @Test
    public void initStartsTheHelpersAndResumeStartsGameCircleOnAnAmazonBuild() throws Exception {
        assertTrue(printed, printed.contains("setNativeExternalWriteablePath(" + ELJCoreHelper.getInternalWriteablePath() + ")"));
        LocalNotificationHelper.setNotification("2000000000", "5", "Come back");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        assertEquals(GameActivity.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getStringExtra(LocalNotificationHelper.CLASS_NAME));

        assertFalse(Printed.by(RESUME).contains("initialize("));
        Field field = GameConfig.class.getDeclaredField("settings");
        field.setAccessible(true);
        Properties settings = (Properties) field.get(GameConfig.getInstance());
        settings.setProperty("is_amazon_build", "true");
        try {
            assertTrue(Printed.by(RESUME).contains("GameCircle stand-in: initialize(" + GameActivity.class.getName()));
        } finally {
            settings.setProperty("is_amazon_build", "false");
        }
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
}
