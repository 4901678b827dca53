/*
 * Drives Facebook login, profile and friend queries, invites and wall posts through the Muneris
 * Facebook API, and reports results to one FacebookDelegate and to native code. Each public action
 * clears the request flags and sets its own. If the user is not logged in, the action starts a
 * login, and the session callback replays the flagged action. Static state links the steps: the
 * flags choose how the API and dialog callbacks react, isAlreadyProcessStarted pairs each native
 * process start with one end, and progress holds the single wait dialog. init must receive an
 * Activity, since the requests cast the stored context to one.
 */
package com.rennovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import muneris.android.Muneris;
import muneris.android.facebook.Facebook;
import muneris.android.facebook.FacebookApiCallback;
import muneris.android.facebook.FacebookDialogCallback;
import muneris.android.facebook.FacebookSessionCallback;
import muneris.android.facebook.exception.FacebookApiException;
import muneris.android.facebook.exception.FacebookDialogException;
import muneris.android.facebook.exception.FacebookSessionException;

import org.json.JSONObject;

public class FacebookHelper {
  private static final String TAG = "MunerisFacebookHelper";
  private static Context context;
  private static ProgressDialog progress;
  private static FacebookDelegate facebookDelegate;

  /**
   * Action flags: after resetAllFlags and a setter exactly one is true, and the login callback
   * checks them in the order login, getMe, invite, installed friends, wall post.
   */
  private static boolean isLogin = false;
  private static boolean isInviteFriend = false;
  private static boolean isGetMe = false;
  private static boolean isGetInstalledFriends = false;
  private static boolean isWallPost = false;
  /**
   * True between a native processStarted and its matching processEnded; every start site checks
   * it, so repeated actions before a result start only one process.
   */
  private static boolean isAlreadyProcessStarted = false;
  /**
   * Which response of the installed-friends sequence comes next: false awaits the "me" profile,
   * true awaits the FQL friend list.
   */
  private static boolean isGetInstalledFriendsMe = false;
  /**
   * JSON with the current user's id and name, built from the "me" response and handed to native
   * code along with the friend list; "-1" until a profile has arrived.
   */
  private static String userMeData_ = "-1";

  /**
   * sharedPrefsName is not used; only the context is kept.
   */
  public static void init(final Context cont, final String sharedPrefsName) {
    context = cont;
  }

  /**
   * Leaves isGetInstalledFriendsMe and isAlreadyProcessStarted alone, since they track a sequence
   * or process already under way.
   */
  private static void resetAllFlags() {
    isLogin = false;
    isInviteFriend = false;
    isGetMe = false;
    isGetInstalledFriends = false;
    isWallPost = false;
  }

  public static void setDelegate(final FacebookDelegate fbDelegate) {
    facebookDelegate = fbDelegate;
  }

  public static void nullifyDelegate() {
    facebookDelegate = null;
  }

  /**
   * Handles every Graph and FQL response. The delegate, if set, hears each result first; then the
   * action flag picks the next step, or ends the process and closes the wait dialog.
   */
  static FacebookApiCallback fbApiCB = new FacebookApiCallback() {
    @SuppressWarnings("static-access")
    @Override
    public void onFacebookApiRespond(Map<String, Object> data,
        JSONObject errorData, FacebookApiException e) {
      if (e == null) {
        Log.e(TAG, "onFacebookApiRespond() success called");

        if (facebookDelegate != null) {
          facebookDelegate.onFacebookApiResponse(data, errorData);
        }
        // Second step of the installed-friends sequence: data holds the FQL friend list, which
        // goes to native code with the saved user data, after which the step flag is cleared and
        // the process ends.
        if (isGetInstalledFriends && isGetInstalledFriendsMe == true) {
          JSONObject resJson = new JSONObject(data);
          Log.e(TAG, "onFacebookApiResponse() getFriends jsonData: "
              + resJson.toString());
          onGetInstallGameFriendsSuccess(resJson.toString(), userMeData_);

          isGetInstalledFriendsMe = false;
          if (isAlreadyProcessStarted) {
            onProcessEnded();
            isAlreadyProcessStarted = false;
          }

          if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
          }

        } else if (isGetInstalledFriends && isGetInstalledFriendsMe == false) {
          // Fb.me data
          JSONObject resJson = new JSONObject(data);

          // First step: data is the "me" profile. The name falls back from name, to first_name
          // plus last_name, to username; first_name "Jo" and last_name "Ray" with no name give
          // "JoRay".
          String usrName = "-1";

          // optString returns "" for missing keys
          if (resJson.optString("name").length() > 0) {
            usrName = resJson.optString("name");
          } else if (resJson.optString("first_name").length() > 0) {
            usrName = resJson.optString("first_name")
                + resJson.optString("last_name");
          } else {
            usrName = resJson.optString("username");
          }

          // quote escapes and wraps each value, so id "42" and name "Jo" give
          // {"id":"42","name":"Jo"}.
          userMeData_ = "{\"id\":" + JSONObject.quote(resJson.optString("id"))
              + ",\"name\":" + JSONObject.quote(usrName) + "}";

          // Asks for the current user's friends who also use this app, sorted by name; the answer
          // comes back through this same callback.
          String query = "select name, current_location, uid, pic_square from user where uid in (select uid2 from friend where uid1=me()) and is_app_user=1 order by name";
          executeFQLApi(query);
          // Set after the query is issued, so the next successful response takes the second-step
          // branch above.
          isGetInstalledFriendsMe = true;
        } else if (isInviteFriend) {
          if (isAlreadyProcessStarted) {
            onProcessEnded();
            isAlreadyProcessStarted = false;
          }
          if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
          }
        } else if (isGetMe) {
          if (isAlreadyProcessStarted) {
            onProcessEnded();
            isAlreadyProcessStarted = false;
          }
          if (progress != null && progress.isShowing()) {
            progress.dismiss();
            progress = null;
          }
        }
      } else {
        // A failure in any request, including either installed-friends step, ends the action: the
        // delegate is told, the process ends and the dialog closes.
        Log.e(TAG,
            "onFacebookApiRespond() failure" + e.getErrorMessage());

        // Shown only when the message is non-empty, see toast.
        toast(e.getMessage());
        if (facebookDelegate != null) {
          facebookDelegate.onFacebookApiFail(e, errorData);
        }

        if (isAlreadyProcessStarted) {
          onProcessEnded();
          isAlreadyProcessStarted = false;
        }

        if (progress != null && progress.isShowing()) {
          progress.dismiss();
          progress = null;
        }
      }

    }
  };

  /**
   * Handles results of the apprequests and feed dialogs. Success and failure both end the started
   * process; the wait dialog is not touched here.
   */
  static FacebookDialogCallback fbDialogCB = new FacebookDialogCallback() {
    @Override
    public void onFacebookDialogRespond(Bundle data, JSONObject errorData,
        FacebookDialogException e) {
      if (e == null) {

        if (facebookDelegate != null) {
          facebookDelegate.onFacebookDialogResponse(data, errorData);
        }

        if (isAlreadyProcessStarted) {
          onProcessEnded();
          isAlreadyProcessStarted = false;
        }
      } else {
        Log.e(TAG,
            "onFacebookDialogFail() called : " + e.getMessage());

        toast(e.getMessage());
        if (facebookDelegate != null) {
          facebookDelegate.onFacebookDialogFail(e, errorData);
        }

        if (isAlreadyProcessStarted) {
          onProcessEnded();
          isAlreadyProcessStarted = false;
        }
      }

    }
  };

  /**
   * Completes a pending login or logout. After a successful login the flags, in order, pick the
   * action that was waiting for the session and run it again.
   */
  static FacebookSessionCallback fbSessionCB = new FacebookSessionCallback() {

    @Override
    public void onFacebookLogout(FacebookSessionException e) {
      if (e == null) {

        if (facebookDelegate != null) {
          facebookDelegate.onFacebookLogout();
        }
        if (isAlreadyProcessStarted) {
          onProcessEnded();
          isAlreadyProcessStarted = false;
        }

      } else {
        // A failed logout only shows a toast and leaves isAlreadyProcessStarted as it is.
        toast(e.getMessage());
      }

    }

    @Override
    public void onFacebookLogin(FacebookSessionException e) {
      if (e == null) {

        if (facebookDelegate != null) {
          facebookDelegate.onFacebookLogin();
        }

        if (isLogin) {
          if (isAlreadyProcessStarted) {
            onProcessEnded();
            isAlreadyProcessStarted = false;
          }
        } else if (isGetMe) {
          // getMe sets isGetMe again; isAlreadyProcessStarted is already true, so no second
          // process starts.
          getMe();
        } else if (isInviteFriend) {
          inviteFriends();
        } else if (isGetInstalledFriends) {
          // Runs the first step directly, without the wait dialog that getInstalledFriends shows
          // when already logged in.
          getMeForInstalledFriends();
        } else if (isWallPost) {
          // Replays the wall post with the arguments saved on the first call.
          postMsgToFacebookWall(messageToPost_, title_, footer_, picURL_);
        }

      } else {
        // A failed login ends whatever action was waiting on it.
        toast("Failed to login");

        if (facebookDelegate != null) {
          facebookDelegate.onFacebookSessionFail(e);
        }

        if (isAlreadyProcessStarted) {
          onProcessEnded();
          isAlreadyProcessStarted = false;
        }
      }
    }
  };
  /**
   * Wall post arguments, kept so the post can be replayed after login.
   */
  private static String messageToPost_;
  private static String title_;
  private static String footer_;
  private static String picURL_;

  /**
   * When already logged in, this only sets the flag and callback: no process starts and no login
   * callback follows.
   */
  public static void login() {
    resetAllFlags();
    isLogin = true;
    Muneris.setCallback(fbSessionCB);
    if (!Facebook.isLoggedIn()) {
      if (!isAlreadyProcessStarted) {
        onProcessStarted();
        isAlreadyProcessStarted = true;
      }
      Facebook.loginForRead((Activity) context);
    }
  }

  public static void loginWithPermissions(String commaSeperatedPermisions) {
    resetAllFlags();
    isLogin = true;
    Muneris.setCallback(fbSessionCB);
    // Splits on commas without trimming, so "email,user_friends" gives two names, while "email,
    // user_friends" keeps a leading space in the second.
    List<String> arrayPermissions = Arrays.asList(commaSeperatedPermisions
        .split(","));
    if (!Facebook.isLoggedIn()) {
      if (!isAlreadyProcessStarted) {
        onProcessStarted();
        isAlreadyProcessStarted = true;
      }
      Facebook.loginForRead((Activity) context, arrayPermissions);
    }
  }

  /**
   * Loads the current user's profile, logging in first if needed; fbApiCB passes the result to the
   * delegate, then ends the process and closes the dialog.
   */
  public static void getMe() {
    resetAllFlags();
    isGetMe = true;

    Muneris.setCallback(fbSessionCB);
    if (!isAlreadyProcessStarted) {
      onProcessStarted();
      isAlreadyProcessStarted = true;
    }

    if (!Facebook.isLoggedIn()) {
      Facebook.loginForRead((Activity) context);
    } else {

      // progress is only assigned later on the UI thread, so this check stops a second dialog only
      // when one already exists.
      if (progress == null) {

        ((Activity) context).runOnUiThread(new Runnable() {

          @Override
          public void run() {
            progress = new ProgressDialog(context);
            progress.setCancelable(false);
            progress.setMessage("Getting User");
            progress.show();
          }
        });
      }
      executeGraphAPI("me");
    }
  }

  /**
   * Sends the "me" request; how fbApiCB treats the answer depends on isGetInstalledFriends and
   * isGetInstalledFriendsMe being set beforehand.
   */
  public static void getMeForInstalledFriends() {
    executeGraphAPI("me");
  }

  public static void inviteFriends() {
    Log.e(TAG, "inviteFriends() called");
    resetAllFlags();
    isInviteFriend = true;
    Muneris.setCallback(fbSessionCB);

    if (!isAlreadyProcessStarted) {
      onProcessStarted();
      isAlreadyProcessStarted = true;
    }

    if (!Facebook.isLoggedIn()) {
      Facebook.loginForRead((Activity) context);
    } else {
      Bundle params = new Bundle();
      String gameName = MunerisHelper.gameConfig_getGameName();
      // FB_INVITE_MSG is used as a format string, with the game name as its argument.
      String text = String.format(
          MunerisHelper.localeManger_getValueForKey("FB_INVITE_MSG"),
          gameName);
      params.putString("message", text);
      showDialog("apprequests", params);
    }
  }

  /**
   * Posts through the feed dialog, with a store link built from this app's package name.
   */
  public static void postMsgToFacebookWall(String messageToPost, String title,
      String footer, String picURL) {
    resetAllFlags();
    isWallPost = true;
    messageToPost_ = messageToPost;
    title_ = title;
    footer_ = footer;
    picURL_ = picURL;

    Muneris.setCallback(fbSessionCB);
    if (!isAlreadyProcessStarted) {
      onProcessStarted();
      isAlreadyProcessStarted = true;
    }

    if (!Facebook.isLoggedIn()) {
      Facebook.loginForRead((Activity) context);
    } else {

      Bundle params = new Bundle();
      params.putString("description", messageToPost);
      params.putString("picture", picURL);
      params.putString("link", "https://play.google.com/store/apps/details?id="
          + context.getPackageName());
      params.putString("name", footer);
      params.putString("caption", title);
      showDialog("feed", params);
    }
  }

  /**
   * Two-step sequence: "me" first, then the FQL friend list, both answered through fbApiCB; native
   * code gets both results in getInstallGameFriendsSuccess.
   */
  public static void getInstalledFriends() {
    resetAllFlags();
    // Cleared here because resetAllFlags does not touch it; a sequence cut off after its first
    // step would otherwise start at the second.
    isGetInstalledFriendsMe = false;
    isGetInstalledFriends = true;
    Muneris.setCallback(fbSessionCB);
    if (!isAlreadyProcessStarted) {
      onProcessStarted();
      isAlreadyProcessStarted = true;
    }
    if (!Facebook.isLoggedIn()) {
      Facebook.loginForRead((Activity) context);
    } else {
      if (progress == null) {
        ((Activity) context).runOnUiThread(new Runnable() {

          @Override
          public void run() {
            progress = new ProgressDialog(context);
            progress.setCancelable(false);
            progress.setMessage(MunerisHelper
                .localeManger_getValueForKey("GET_FACEBOOK_FRIENDS"));
            progress.show();
          }
        });
      }
      getMeForInstalledFriends();
    }
  }

  /**
   * Clears no flags and starts no process; fbSessionCB ends one only if an earlier action left it
   * open.
   */
  public static void logout() {
    Muneris.setCallback(fbSessionCB);
    if (Facebook.isLoggedIn()) {
      Facebook.logout();
    }
  }

  /**
   * Each request first installs fbApiCB so that its response is routed there.
   */
  private static void executeGraphAPI(String graphApiQuery) {
    Muneris.setCallback(fbApiCB);
    Facebook.executeApi((Activity) context, graphApiQuery, null, null,
        Facebook.HttpMethod.GET, null);
  }

  private static void executeFQLApi(String fqlQuery) {
    Muneris.setCallback(fbApiCB);

    Bundle params = new Bundle();
    params.putString("q", fqlQuery);
    // The query text goes in the q parameter of a GET to /fql.
    Facebook.executeApi((Activity) context, "/fql", params, null,
        Facebook.HttpMethod.GET, null);
  }

  public static void showDialog(final String dialogType, final Bundle params) {
    Muneris.setCallback(fbDialogCB);
    Facebook.showDialog((Activity) context, dialogType, params, null);
  }

  /**
   * Null and empty messages are dropped; the toast is built on the UI thread.
   */
  private static void toast(final String message) {
    if (message != null && !message.equals("")) {
      ((Activity) context).runOnUiThread(new Runnable() {

        @Override
        public void run() {
          Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
      });

    }
  }

  /**
   * Implemented in native code; the on* wrappers below are the Java entry points to these.
   */
  public native static void processEnded();

  public native static void processStarted();

  public native static void getInstallGameFriendsSuccess(String all, String me);

  public static void onProcessEnded() {
    processEnded();
  }

  public static void onProcessStarted() {
    processStarted();
  }

  public static void onGetInstallGameFriendsSuccess(String all, String me) {
    getInstallGameFriendsSuccess(all, me);
  }

}
