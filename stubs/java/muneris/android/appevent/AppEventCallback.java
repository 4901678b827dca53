package muneris.android.appevent;

import android.app.Activity;

import java.util.Map;

/** Stand-in for Muneris' app event callback: told of each event that AppEvents receives. */
public interface AppEventCallback {
    void onEvent(String eventName, Map<String, String> parameters, Activity activity);
}
