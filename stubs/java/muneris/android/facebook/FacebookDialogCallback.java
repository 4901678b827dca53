package muneris.android.facebook;

import android.os.Bundle;

import muneris.android.facebook.exception.FacebookDialogException;

import org.json.JSONObject;

/** Stand-in for Muneris' Facebook dialog callback: the answer to a request or feed dialog. */
public interface FacebookDialogCallback {
    void onFacebookDialogRespond(Bundle data, JSONObject cargo, FacebookDialogException e);
}
