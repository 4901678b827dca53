package com.norvario.hayride;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.GameServer;

/**
 * Start of the game app: Robolectric, the Android host, boots ScareCrow through create, start
 * and resume with the game server stand-in up, runs the push service that the start-up asked
 * for, then pauses, stops and destroys it. Each line that the native game stand-in receives is
 * printed as "native <Class>.<method>(<args>)".
 * Run: mvn -q test -Dtest=ScareCrowStart
 */
@RunWith(RobolectricTestRunner.class)
public class ScareCrowStart {

    @Test
    public void start() throws Exception {
        GameServer.start();
        try {
            System.out.println("== create, start, resume");
            ActivityController<ScareCrow> game = Robolectric.buildActivity(ScareCrow.class).create().start().resume();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== the push service handles what the push server sent");
            runStartedServices();
            System.out.println("== stored gcm_registration_id: " + RuntimeEnvironment.getApplication()
                    .getSharedPreferences(ScareCrow.SHARED_PREFS_NAME, Context.MODE_PRIVATE)
                    .getString("gcm_registration_id", ""));
            System.out.println("== pause, stop, destroy");
            game.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            GameServer.stop();
        }
    }

    /** The host's part: Android runs each service that the app asked to start. */
    static void runStartedServices() {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            Robolectric.buildService(GCMIntentService.class, service).create().startCommand(0, 1).destroy();
    }
}
