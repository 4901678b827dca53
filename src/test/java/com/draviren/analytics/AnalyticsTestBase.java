package com.draviren.analytics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.draviren.easylib.core.ELJCoreHelper;
import com.draviren.easylib.Support;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's activity, GameConfig's values restored after each test, and printed output. */
@RunWith(RobolectricTestRunner.class)
public abstract class AnalyticsTestBase {

    static final String PREFS = "scarecrow_prefs";
    Activity activity;
    private Properties saved;

    interface Step {
        void run() throws Exception;
    }

    @Before
    public void setUpGame() throws Exception {
        System.loadLibrary("cocos2dcpp");
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        saved = (Properties) settings().clone();
    }

    @After
    public void restoreSettings() throws Exception {
        settings().clear();
        settings().putAll(saved);
    }

    static Properties settings() throws Exception {
        return Support.gameSettings();
    }

    /** As the game starts: easylib's core first, then the SDKs. */
    void start() {
        ELJCoreHelper.init(activity);
        AnalyticsHelper.init(activity, PREFS);
    }

    /** What the steps, and then the tasks they posted to the main thread, print. */
    static String printed(Step steps) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            steps.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(original);
        }
        return out.toString();
    }

    /** Only the printed lines that start with the prefix, one a line. */
    static String lines(String printed, String prefix) {
        StringBuilder kept = new StringBuilder();
        for (String line : printed.split("\n"))
            if (line.startsWith(prefix))
                kept.append(line.substring(prefix.length())).append('\n');
        return kept.toString();
    }
}
