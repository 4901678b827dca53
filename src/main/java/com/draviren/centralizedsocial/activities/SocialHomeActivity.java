/*
 * Runs the sign-in screen, which offers Facebook, email sign-in and guest login. Facebook login
 * goes one of two ways, chosen once from GameConfig: the FacebookHelper delegate callbacks at the
 * bottom, or a Facebook SDK Session opened here. Both ways build a SignupRequest and hand it to
 * FbSignupTask, which signs up on a worker thread, caches the user under "cSocial_user_data",
 * reports a LOGIN event and closes the screen. Email and guest login run child activities and then
 * read that same cache in onActivityResult. Retry counts and failure markers are kept in static
 * fields on CentralizedSocialHelper, and the quit dialog and onBackPressed report and reset them.
 */
package com.draviren.centralizedsocial.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.communication.NetworkManager;
import com.draviren.centralizedsocial.dao.LoginType;
import com.draviren.centralizedsocial.dao.UserDao;
import com.draviren.centralizedsocial.dao.request.SignupRequest;
import com.draviren.centralizedsocial.dao.response.LoginResponse;
import com.draviren.centralizedsocial.utils.SoundController;
import com.draviren.centralizedsocial.utils.Utils;
import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.LocaleManager;
import com.rennovex.EventsHelper;
import com.rennovex.FacebookDelegate;
import com.rennovex.FacebookHelper;
import com.facebook.FacebookAuthorizationException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.tinidream.ngage.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import muneris.android.facebook.exception.FacebookApiException;

import org.json.JSONObject;

@SuppressLint ({"HandlerLeak", "DefaultLocale"})
public class SocialHomeActivity extends CSBaseActivity implements View.OnClickListener, FacebookDelegate
{

  // Request codes for the child activities, matched again in onActivityResult to tell which flow
  // returned.
  private final int LOGIN_ACTIVITY = 1001;
  private final int GUEST_ACTIVITY = 1002;
  // Set before openForRead so that repeated taps don't open the session twice. It is cleared only
  // when the status callback reports an error.
  private boolean fbSessionInProgress = false;
  // Shared by sendMyRequest, both process methods and FbSignupTask, and each of them dismisses it
  // when its step ends.
  private ProgressDialog fbProgressDialog;
  Session.StatusCallback callback;
  // Stops a second quit dialog from being queued. Only the dialog's Cancel button clears it.
  private boolean isQuitButtonPressed = false;
  // Read once at construction, and it picks the Facebook path for onCreate, onClick and
  // onActivityResult.
  boolean munerisEnabled;

  public SocialHomeActivity()
  {
    super();
    munerisEnabled = GameConfig.getInstance().getIsMunerisIntegrated();
  }

  private Session session;

  // Reuses the active session if it is open. Otherwise it builds a new one with the configured app
  // id and makes it active. Any exception gives null, which callers check before they use the
  // session.
  private Session createSession()
  {
    Session activeSession = Session.getActiveSession();
    try
    {
      if (activeSession == null || !activeSession.getState().isOpened())
      {
        activeSession = new Session.Builder(this).setApplicationId(CentralizedSocialHelper.getConfigObject().getFacebookAppId()).build();
        Session.setActiveSession(activeSession);
      }
    } catch (Exception e)
    {
      activeSession = null;
    }
    return activeSession;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Paired with onProcessEnded in onDestroy.
    CentralizedSocialHelper.onProcessStarted();
    setContentView(R.layout.activity_social_home);
    SoundController.getInstance().initSounds(this);
    findViewById(R.id.fblogin_button).setOnClickListener(this);
    findViewById(R.id.btnUseEmail).setOnClickListener(this);
    findViewById(R.id.btnAsGuest).setOnClickListener(this);
    // With munerisEnabled set, only the screen-view event is reported and no SDK session is made.
    // Otherwise a session is prepared here, so that a first tap on the Facebook button may find it
    // already open.
    if (munerisEnabled)
    {
      // report event for login_screen
      EventsHelper.reportEventWithParams("LOGIN_SCREEN", "{\"act_date\":" + System.currentTimeMillis() / 1000 + "}");
    } else
    {
      // needed for facebook
      Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
      session = createSession();
    }
    findViewById(R.id.CS_RootCSHome).setBackgroundResource(R.drawable.bg_cs);
    CentralizedSocialHelper.isUserLoginScreen = true;
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    CentralizedSocialHelper.onProcessEnded();
  }

  // Fetches the current user for the open session. Nothing is sent when session is null, and a
  // null user in the reply (a failed request) ends the wait and is reported as a login failure.
  @SuppressWarnings ("deprecation")
  private void sendMyRequest()
  {
    Log.d("####################SocialHomeActivity",">>> sending me request");
    Request.GraphUserCallback callback = new Request.GraphUserCallback()
    {
      @Override
      public void onCompleted(GraphUser user, Response response)
      {
        if (user != null)
        {
          processFacebookLoginWithGraphAPI(user);
          CentralizedSocialHelper.isFacebookLogin = true;
          CentralizedSocialHelper.setIsExistingUser(false);
        } else
        {
          fbProgressDialog.dismiss();
          CentralizedSocialHelper.onLoginFailure("Unable to get user data from facebook.");
        }
      }
    };

    // The progress dialog is created and shown only when a request is really sent, so the
    // callback's dismiss always has a dialog to close.
    if (session != null)
    {
      fbProgressDialog = getProgressDialog(this, R.string.progress_loadinguser);
      fbProgressDialog.show();

      Request.newMeRequest(session, callback).executeAsync();
    }

  }

  private void onFBClick()
  {
    // An already-open session skips authorization and goes straight to fetching the user.
    if (session != null && session.isOpened())
    {
      // we have opened the session now we
      // can get user data
      sendMyRequest();
    } else
    {

      // Error messages are chosen in order: authorization failure, then the exception's own
      // message, then a generic text. After an error, a fresh session is made and the in-progress
      // flag is cleared, so the next tap can try again. On success, sendMyRequest reads the field
      // session, which was set to the session being opened just below.
      callback = new Session.StatusCallback()
      {
        @Override
        public void call(Session session, SessionState state, Exception exception)
        {
          if (exception != null)
          {
            if (exception instanceof FacebookAuthorizationException)
            {
              Toast.makeText(SocialHomeActivity.this, LocaleManager.getInstance().getValueForKey("UNABLE_TO_AUTHORIZE_MSG"), Toast.LENGTH_SHORT).show();
            } else if (exception.getMessage() != null)
              Toast.makeText(SocialHomeActivity.this, exception.getMessage(), Toast.LENGTH_SHORT).show();
            else
            {
              Toast.makeText(SocialHomeActivity.this, LocaleManager.getInstance().getValueForKey("UNKNOWN_ERROR_WHILE_LOGIN"), Toast.LENGTH_SHORT).show();
            }
            SocialHomeActivity.this.session = createSession();
            fbSessionInProgress = false;
          } else if (session.isOpened())
          {
            sendMyRequest();
          }
        }

      };
      // the flag keeps the session from being opened more than once
      session = createSession();
      // Opens only when a session could be built, no open is already pending, and it is not yet
      // open. Read permissions come from FB_READ_PERMISSIONS.
      if (session != null && !fbSessionInProgress && !session.isOpened())
      {
        fbSessionInProgress = true;
        Session.setActiveSession(session);
        session.openForRead(new Session.OpenRequest(this).setPermissions(FB_READ_PERMISSIONS).setCallback(callback));
      }
    }
  }

  @Override
  public void onClick(View v)
  {
    // The click sound plays for every button before dispatch.
    SoundController.getInstance().playSound(SoundController.CLICK_EFFECT, 1f);
    if (v.getId() == R.id.fblogin_button)
    {
      if (munerisEnabled)
      {
        // The delegate callbacks below handle the outcome. This screen stays until the signup
        // succeeds, so a failed signup can be told and tried again.
        FacebookHelper.setDelegate(this);
        FacebookHelper.getMe();
      } else
        onFBClick();
    } else if (v.getId() == R.id.btnUseEmail)
    {
      // The email flow returns through onActivityResult with LOGIN_ACTIVITY.
      startActivityForResult(new Intent(this, SigninActivity.class), LOGIN_ACTIVITY);

    } else if (v.getId() == R.id.btnAsGuest)
    {
      startActivityForResult(new Intent(this, GuestLoginActivity.class), GUEST_ACTIVITY);
    }
  }

  @Override
  public void onBackPressed()
  {
    // report login event
    String userNames = CentralizedSocialHelper.signupUserNames;
    int retryCount = CentralizedSocialHelper.signupRetryCount;
    String status = "FAILED";
    EventsHelper.reportEventWithParams("LOGIN", "{\"act_date\":" + System.currentTimeMillis() / 1000 + ",\"signup_status\":\"" + status + "\",\"signup_retry_count\":" + retryCount
        + ",\"signup_user_names\":" + JSONObject.quote(userNames) + ",\"login_type\":\"EXIT DIALOG\"}");
    // The counters are reset after the report, so the next sign-in attempt starts from zero
    // retries and an empty name list.
    CentralizedSocialHelper.signupRetryCount = 0;
    CentralizedSocialHelper.signupUserNames = "";
    super.onBackPressed();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The Facebook SDK needs the login result handed back, a cancel too, to finish opening the
    // session. This only happens on the direct-session path.
    if(!munerisEnabled)
    Session.getActiveSession().onActivityResult(SocialHomeActivity.this, requestCode, resultCode, data);
    // Other cancelled results are ignored.
    if (resultCode != Activity.RESULT_CANCELED)
    {
      // For the email flow, 555 marks a first-time signup and 500 an existing user. Other result
      // codes fall through with no action.
      if (requestCode == LOGIN_ACTIVITY && (resultCode == 500 || resultCode == 555))
      {
        if(resultCode == 555)
        {
          //first time signup
          CentralizedSocialHelper.setIsExistingUser(false);
        }else if(resultCode == 500)
        {
          CentralizedSocialHelper.setIsExistingUser(true);
        }
        // The child activity is expected to have written the user under this key, the same key
        // FbSignupTask writes. A null read is reported as a failure, and the screen stays open.
        UserDao user = Utils.readUserData(this, "cSocial_user_data");
        if (user != null)
        {
          // user data is written by activity/fragment
          CentralizedSocialHelper.onLoginSuccess(user);
          this.finish();
        } else
        {
          CentralizedSocialHelper.onLoginFailure("Unable to cache user data");
        }
      } else if (requestCode == GUEST_ACTIVITY && resultCode == 500)
      {
        // Guest login accepts only result 500 and always counts as a new user.
        UserDao user = Utils.readUserData(this, "cSocial_user_data");
        if (user != null)
        {
          // user data is written by activity/fragment
          CentralizedSocialHelper.setIsExistingUser(false);
          CentralizedSocialHelper.onLoginSuccess(user);
          // report login event
          String userNames = CentralizedSocialHelper.signupUserNames;
          int retryCount = CentralizedSocialHelper.signupRetryCount;
          String status = "SUCCESS";
          // act_date is Unix seconds from integer division, e.g. 5,999 ms gives 5. Names are
          // passed through JSONObject.quote so that quotes in them keep the JSON valid.
          EventsHelper.reportEventWithParams("LOGIN",
              "{\"act_date\":" + System.currentTimeMillis() / 1000 + ",\"user_id\":\"" + user.getId() + "\",\"user_name\":" + JSONObject.quote(user.getUsername()) + ",\"signup_status\":\"" + status + "\",\"signup_retry_count\":"
                  + retryCount + ",\"signup_user_names\":" + JSONObject.quote(userNames) + ",\"login_type\":\"GUEST\"}");

          this.finish();
        } else
        {
          CentralizedSocialHelper.onLoginFailure("Unable to cache user data");
        }
      }
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

  }

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key is taken here and shows the quit dialog. Returning true consumes the event.
    if ((keyCode == KeyEvent.KEYCODE_BACK))
    {
      exitGameConfirmation();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onStop()
  {
    super.onStop();

  }

  private void exitGameConfirmation()
  {
    // Posting to the main looper builds the dialog on the UI thread.
    if (!isQuitButtonPressed)
    {
      isQuitButtonPressed = true;
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run()
        {
          AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SocialHomeActivity.this);
          // set dialog message
          alertDialogBuilder.setTitle(LocaleManager.getInstance().getValueForKey("QUIT_GAME_TITLE"));
          // The dialog is not cancelable, so the user must choose Quit or Cancel.
          alertDialogBuilder.setMessage(LocaleManager.getInstance().getValueForKey("QUIT_GAME_MESSAGE")).setCancelable(false).setPositiveButton(LocaleManager.getInstance().getValueForKey("QUIT_BTN_TEXT"), new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int id)
            {
              // onBackPressed runs first so that the FAILED login event is reported before the
              // helper's context is finished and the process is killed.
              SocialHomeActivity.this.onBackPressed();
              CentralizedSocialHelper.context.finish();
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          }).setNegativeButton(LocaleManager.getInstance().getValueForKey("NETWORK_ACTION_CANCEL"), new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int id)
            {
              dialog.cancel();
              isQuitButtonPressed = false;
            }
          });
          // create alert dialog
          AlertDialog alertDialog = alertDialogBuilder.create();

          // show it
          alertDialog.show();
        }
      });
    }
  }

  @Override
  public void onStart()
  {
    super.onStart();

  }

  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // Puts the active session into the saved state bundle.
    Session.saveSession(Session.getActiveSession(), outState);
  }

  private void processFacebookLoginWithGraphAPI(GraphUser user)
  {
    if (user == null)
    {
      CentralizedSocialHelper.onLoginFailure("Unable to parse data from facebook.");
    } else
    {
      // Reuses the dialog from sendMyRequest when there is one, so only one dialog is left for
      // FbSignupTask to dismiss.
      if (fbProgressDialog != null)
        fbProgressDialog.setMessage(getString(R.string.progress_loadinguser));
      else
        fbProgressDialog = getProgressDialog(this, R.string.progress_loadinguser);

      if (Utils.isNullOrEmptyString(user.getId()))
      {
        fbProgressDialog.dismiss();
        CentralizedSocialHelper.onLoginFailure("Empty userId returned by facebook.");
      } else
      {

        SignupRequest req = new SignupRequest();
        req.setFacebookId(user.getId());
        // Email is optional, and the request is sent without it when Facebook gives none.
        if (user.getProperty("email") != null)
          req.setEmail(user.getProperty("email").toString());
        req.setLoginType(LoginType.FACEBOOK);
        // Gender is sent as a code: "male" gives "1", "female" gives "2", and anything else or
        // nothing gives "0".
        Object gender = user.getProperty("gender");
        if (gender != null)
        {
          String genderName = gender.toString();
          if (genderName.equalsIgnoreCase("male"))
            req.setGender("1");
          else if (genderName.equalsIgnoreCase("female"))
            req.setGender("2");
          else
            req.setGender("0");
        } else
          req.setGender("0");

        // The same fixed game key is sent on both Facebook paths.
        req.setBgsGameKey("BGS_LBC");

        UserDao userObj = new UserDao();
        String usrName;
        // The display name falls back in order: full name, then first plus last name joined with
        // no space (e.g. "Ann" and "Lee" give "AnnLee"), then username. The one chosen string
        // fills every name field of both the user and the request.
        if(user.getName() != null) {
          usrName = user.getName();
        }
        else if(user.getFirstName() != null)
          usrName = user.getFirstName() + user.getLastName();
        else {
          usrName = user.getUsername();
        }

        userObj.setFbName(usrName);
        userObj.setFullName(usrName);
        userObj.setUsername(usrName);
        userObj.setFbId(user.getId());
        req.setFacebookName(usrName);
        req.setUsername(usrName);
        if (user.getProperty("email") != null)
          userObj.setEmail(user.getProperty("email").toString());
        (new FbSignupTask(fbProgressDialog, userObj)).execute(req);
      }
    }

  }

  private void processFacebookLoginWithJSONObject(JSONObject user)
  {
    if (user == null)
    {
      CentralizedSocialHelper.onLoginFailure("Unable to parse data from facebook.");
    } else
    {
      if (fbProgressDialog != null)
        fbProgressDialog.setMessage(getString(R.string.progress_loadinguser));
      else
        fbProgressDialog = getProgressDialog(this, R.string.progress_loadinguser);

      // optString returns an empty string for a missing key, so a missing id counts as empty and
      // ends the login here.
      if (Utils.isNullOrEmptyString(user.optString("id")))
      {
        fbProgressDialog.dismiss();
        CentralizedSocialHelper.onLoginFailure("Empty userId returned by facebook.");
      } else
      {

        SignupRequest req = new SignupRequest();
        req.setFacebookId(user.optString("id"));
        req.setEmail(user.optString("email"));
        req.setLoginType(LoginType.FACEBOOK);
        String gender = user.optString("gender");
        if (gender != null)
        {
          if (gender.equalsIgnoreCase("male"))
            req.setGender("1");
          else if (gender.equalsIgnoreCase("female"))
            req.setGender("2");
          else
            req.setGender("0");
        } else
          req.setGender("0");

        req.setBgsGameKey("BGS_LBC");

        UserDao userObj = new UserDao();
        // The same name fallback as the GraphUser path, using empty-string checks because
        // optString never gives null.
        if (user.optString("name").length() > 0)
        {
          userObj.setFbName(user.optString("name"));
          userObj.setUsername(user.optString("name"));
          userObj.setFullName(user.optString("name"));
        }else if(user.optString("first_name").length() > 0)
        {
          userObj.setFbName(user.optString("first_name") + user.optString("last_name"));
          userObj.setUsername(user.optString("first_name") + user.optString("last_name"));
          userObj.setFullName(user.optString("first_name") + user.optString("last_name"));
        }
        else {
          userObj.setFbName(user.optString("username"));
          userObj.setUsername(user.optString("username"));
          userObj.setFullName(user.optString("username"));
        }
        req.setFacebookName(userObj.getUsername());
        req.setUsername(userObj.getUsername());
        userObj.setFbId(user.optString("id"));
        if (user.optString("email") != null)
          userObj.setEmail(user.optString("email"));
        (new FbSignupTask(fbProgressDialog, userObj)).execute(req);
      }
    }

  }

  // Used as the read permissions when the SDK session is opened.
  public static final List<String> FB_READ_PERMISSIONS = Arrays.asList("email", "user_photos", "user_friends");
  public static final List<String> FB_WRITE_PERMISSIONS = Arrays.asList("photo_upload", "publish_actions");

  // Runs the Facebook signup call off the UI thread, then handles the reply on it. The user built
  // from Facebook data is carried through so that the server's values can be merged into it.
  private class FbSignupTask extends AsyncTask<SignupRequest, Void, LoginResponse>
  {
    private ProgressDialog pDialog;
    private UserDao user;

    public FbSignupTask(ProgressDialog pDialog, UserDao user)
    {
      super();
      this.pDialog = pDialog;
      this.user = user;
    }

    @Override
    protected LoginResponse doInBackground(SignupRequest... params)
    {
      // Only the first request is used, and both callers pass exactly one.
      return NetworkManager.getInstance().signupFacebookUser(params[0]);
    }

    @Override
    protected void onPostExecute(LoginResponse response)
    {
      try
      {
        // Both the passed dialog and the field are dismissed, which covers the case where the
        // field was replaced while the task ran.
        if (pDialog != null)
          pDialog.dismiss();
        if (fbProgressDialog != null)
          fbProgressDialog.dismiss();
        Context context = SocialHomeActivity.this;
        if (response != null && response.getHeader() != null)
        {
          if (!response.getHeader().getStatus())
          {
            int msgResId = R.string.msg_request_failed;
            // A failed status shows a generic message, except that status code 81001 selects the
            // email-already-taken message. The screen stays open so that the user can retry.
            if (response.getHeader().getStatusCode() == 81001)
              msgResId = R.string.msg_email_already_taken;
            getAlertDialog(context, R.string.text_error, msgResId, R.string.text_ok).show();
          } else
          {
            if (user == null)
              user = new UserDao();
            // Values from the server reply are merged into the locally built user before it is
            // cached and passed on as the logged-in user.
            user.copyValuesFrom(response.getUser());
            Utils.writeUserData(context, "cSocial_user_data", user);
            CentralizedSocialHelper.onLoginSuccess(user);

            // report login event
            String userNames = CentralizedSocialHelper.signupUserNames;
            int retryCount = CentralizedSocialHelper.signupRetryCount;
            String status = "SUCCESS";
            EventsHelper.reportEventWithParams("LOGIN",
                "{\"act_date\":" + System.currentTimeMillis() / 1000 + ",\"user_id\":\"" + user.getId() + "\",\"user_name\":" + JSONObject.quote(user.getUsername()) + ",\"signup_status\":\"" + status + "\",\"signup_retry_count\":"
                    + retryCount + ",\"signup_user_names\":" + JSONObject.quote(userNames) + ",\"login_type\":\"FACEBOOK\"}");
            SocialHomeActivity.this.finish();
          }
        } else
          getAlertDialog(context, R.string.text_error, R.string.msg_server_unreachable, R.string.text_ok).show();
      } catch (Exception e)
      {
        // Any exception while handling the reply is reported as a login failure instead of
        // escaping onPostExecute.
        CentralizedSocialHelper.onLoginFailure("Unable to process the signup reply.");
      }
    }
  }

  @Override
  public void onFacebookDialogResponse(Bundle values, JSONObject reqObj)
  {
  }

  @Override
  public void onFacebookDialogFail(Exception ex, JSONObject reqObj)
  {
    // A failed or cancelled dialog only moves the helper on, without counting a signup retry.
    CentralizedSocialHelper.getTimeAndProceed();
  }

  @Override
  public void onFacebookDialogCancel(JSONObject reqObj)
  {
    CentralizedSocialHelper.getTimeAndProceed();
  }

  @Override
  public void onFacebookSessionFail(Exception ex)
  {
    FacebookHelper.nullifyDelegate();
    // Each Facebook failure adds one retry and a "(fbLoginFailed)" marker, with a comma before
    // every marker after the first. After two failures the count is 2 and the names read
    // "(fbLoginFailed),(fbLoginFailed)". onBackPressed reports these.
    CentralizedSocialHelper.signupRetryCount++;
    String prefix = CentralizedSocialHelper.signupUserNames.equals("") ? "(fbLoginFailed)" : ",(fbLoginFailed)";
    CentralizedSocialHelper.signupUserNames += prefix;
    CentralizedSocialHelper.getTimeAndProceed();
  }

  @Override
  public void onFacebookApiResponse(Map<String, Object> result, JSONObject reqObj)
  {    JSONObject resJson = new JSONObject(result);
    // The delegate is cleared before processing, so later Facebook callbacks no longer reach this
    // screen. The map was wrapped as JSON so that it can use the optString-based path.
    FacebookHelper.nullifyDelegate();
    processFacebookLoginWithJSONObject(resJson);
    CentralizedSocialHelper.isFacebookLogin = true;
  }

  @Override
  public void onFacebookApiFail(FacebookApiException ex, JSONObject reqObj)
  {
    FacebookHelper.nullifyDelegate();
    CentralizedSocialHelper.signupRetryCount++;
    String prefix = CentralizedSocialHelper.signupUserNames.equals("") ? "(fbLoginFailed)" : ",(fbLoginFailed)";
    CentralizedSocialHelper.signupUserNames += prefix;
    CentralizedSocialHelper.getTimeAndProceed();
  }

  @Override
  public void onFacebookLogout()
  {
  }

  @Override
  public void onFacebookLogin()
  {
  }

  @Override
  public void onFacebookCancelLogin()
  {
    // A cancelled login is counted and marked the same way as a failure, but the delegate is not
    // cleared here.
    CentralizedSocialHelper.signupRetryCount++;
    String prefix = CentralizedSocialHelper.signupUserNames.equals("") ? "(fbLoginFailed)" : ",(fbLoginFailed)";
    CentralizedSocialHelper.signupUserNames += prefix;
    CentralizedSocialHelper.getTimeAndProceed();
  }

}
