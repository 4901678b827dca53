package muneris.android.appevent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import muneris.android.Muneris;
import muneris.android.takeover.Takeovers;

/**
 * Stand-in for Muneris' AppEvents: records each reported event, starts its takeover where
 * Takeovers holds one, and hands it later on the main thread to the registered AppEventCallbacks.
 */
public class AppEvents {

    public static void report(String eventName, Activity activity) {
        System.out.println("Muneris AppEvents stand-in: report(" + eventName + ", " + activity + ")");
        record(eventName, new HashMap<String, String>(), activity);
    }

    public static void report(String eventName, Map<String, String> parameters, Activity activity) {
        System.out.println("Muneris AppEvents stand-in: report(" + eventName + ", " + parameters + ", " + activity + ")");
        record(eventName, parameters, activity);
    }

    private static void record(final String eventName, final Map<String, String> parameters, final Activity activity) {
        Takeovers.start(eventName);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AppEventCallback callback : Muneris.getCallbacks(AppEventCallback.class))
                    callback.onEvent(eventName, parameters, activity);
            }
        });
    }
}
