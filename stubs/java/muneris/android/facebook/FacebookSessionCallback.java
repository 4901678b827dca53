package muneris.android.facebook;

import muneris.android.facebook.exception.FacebookSessionException;

/** Stand-in for Muneris' Facebook session callback: login and logout outcomes. */
public interface FacebookSessionCallback {
    void onFacebookLogin(FacebookSessionException e);

    void onFacebookLogout(FacebookSessionException e);
}
