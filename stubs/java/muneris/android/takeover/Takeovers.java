package muneris.android.takeover;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import muneris.android.Muneris;

/**
 * Stand-in for Muneris' Takeovers: the events that hold a takeover (its data, below) and the
 * request of one, answered later on the main thread through the registered TakeoverCallbacks.
 */
public class Takeovers {

    private static final Map<String, String> TITLES = new HashMap<String, String>();

    static {
        TITLES.put("customersupport", "Customer support");
        TITLES.put("moreapps", "More games");
        TITLES.put("offers", "Offers");
        TITLES.put("featured", "Featured game");
    }

    public static boolean hasTakeover(String event) {
        System.out.println("Muneris Takeovers stand-in: hasTakeover(" + event + ")");
        return TITLES.containsKey(event);
    }

    /** Called by the AppEvents stand-in for each reported event: requests its takeover, if any. */
    public static void start(String eventName) {
        if (!TITLES.containsKey(eventName))
            return;
        final TakeoverEvent event = new TakeoverEvent(eventName);
        for (TakeoverCallback callback : Muneris.getCallbacks(TakeoverCallback.class))
            callback.onTakeoverRequestStart(event);
        final TakeoverResponse response = new TakeoverResponse(event, TITLES.get(eventName));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (TakeoverCallback callback : Muneris.getCallbacks(TakeoverCallback.class))
                    callback.onTakeoverLoad(event, response);
                for (TakeoverCallback callback : Muneris.getCallbacks(TakeoverCallback.class))
                    callback.onTakeoverRequestEnd(event);
            }
        });
    }
}
