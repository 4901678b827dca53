package muneris.android.facebook;

import java.util.Map;

import muneris.android.facebook.exception.FacebookApiException;

import org.json.JSONObject;

/** Stand-in for Muneris' Facebook API callback: the answer to a Graph or FQL request. */
public interface FacebookApiCallback {
    void onFacebookApiRespond(Map<String, Object> data, JSONObject cargo, FacebookApiException e);
}
