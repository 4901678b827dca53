package com.draviren.easylib.core;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeStandInTest {

    @Test
    public void initHandsTheWritablePathToTheNativeGame() {
        System.loadLibrary("cocos2dcpp");
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        PrintStream original = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            ELJCoreHelper.init(activity);
        } finally {
            System.setOut(original);
        }
        assertTrue(printed.toString(), printed.toString().contains(
                "native ELJCoreHelper.setNativeExternalWriteablePath(" + ELJCoreHelper.getInternalWriteablePath() + ")"));
    }
}
