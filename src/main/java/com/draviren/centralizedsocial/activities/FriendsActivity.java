/*
 * Runs one Facebook action chosen by boolean intent extras, then finishes: an app-request invite
 * dialog, a fetch of the user's friends together with the user's own id and name, a feed dialog
 * linking to the game's store page, or a feed post built from caller-supplied text and picture.
 * Each action first calls createSession and runs only when the returned session is already open.
 * Otherwise it opens the session for reading with statusCallback, and that callback runs the same
 * action again, picking it from the mode flags set in onCreate. Results and failures go to
 * CentralizedSocialHelper, and onCreate and onDestroy bracket the activity with onProcessStarted
 * and onProcessEnded.
 */
package com.draviren.centralizedsocial.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.draviren.centralizedsocial.utils.Logger;
import com.draviren.easylib.modules.GameConfig;
import com.draviren.easylib.modules.LocaleManager;
import com.draviren.easylib.modules.UtilHelper;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.tinidream.ngage.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsActivity extends Activity {


	protected static JSONArray jsonArray;
	
	/**
	 * Holds the latest result of createSession and is reassigned at the start of every action
	 * method, so it can be null when session creation threw.
	 */
	private Session 				session;
	/**
	 * Passed to every openForRead call, so a login started from any action comes back here and the
	 * action is run again.
	 */
	private Session.StatusCallback 	statusCallback 			= new SessionStatusCallback();
	/**
	 * The WebDialog currently on screen; each completion listener clears it before finishing the
	 * activity.
	 */
	private WebDialog				dialog;
	/**
	 * Mode flags: each onCreate branch sets exactly one of the four to true, and
	 * SessionStatusCallback tests them in this order to decide what to run after login. If no
	 * matching extra is present, all stay false and neither onCreate nor the callback starts an
	 * action.
	 */
	private boolean 				isInvite 				= false;
	private boolean 				isInstalledGameFriendList = false;
	private boolean 				isInviteFeed = false;
	/**
	 * Ensures only one friends request is sent during this activity's life, even if the friends
	 * path is entered more than once.
	 */
	private boolean friendsRequestSent = false;
	private boolean isMessagePostToWall = false;
	public static Context context;

	/**
	 * Shared by both stages of the friends fetch; the null checks mean the dialog created for the
	 * "me" request also covers the friends request instead of stacking a second one.
	 */
	private ProgressDialog progress = null;

	/**
	 * Only stores the given context in the static field.
	 */
	public static void init(Context cont){
		Logger.d("JAVA","FriendsActivity init() called");
		context = cont;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Paired with onProcessEnded in onDestroy, so every activity that starts also reports its
		// end.
		CentralizedSocialHelper.onProcessStarted();
		
		setContentView(R.layout.activity_friends);
		
		// Adds access-token output to the Facebook SDK's logging.
		Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		
		session = createSession();		
		
		String gameName = GameConfig.getInstance().getGameName();
		
		// Extras are checked in a fixed order, and the first key that is true decides the mode, so
		// an intent with both "isInvite" and "isInviteFeed" set runs only the invite.
		Bundle bundle = getIntent().getExtras();
		
		if(bundle.getBoolean("isInvite")){
			
			isInstalledGameFriendList = false;
			isInvite				  = true;
			isInviteFeed			  = false;
			isMessagePostToWall		  = false;
			
			Bundle params			  = new Bundle();
			
			// The localized text is used as a format pattern with the game name as its argument.
			String message = LocaleManager.getInstance().getValueForKey("FB_INVITE_MSG");
			message = String.format(message, gameName);
			
			params.putString("message", message);
			showDialogWithoutNotificationBar("apprequests", params);
			
		}else if(bundle.getBoolean("isInstalledGameFriendList")){
			
			isInstalledGameFriendList = true;
			isInvite				  = false;
			isInviteFeed			  = false;
			isMessagePostToWall		  = false;
			
			String query = "select name, current_location, uid, pic_square from user where uid in (select uid2 from friend where uid1=me()) and is_app_user=1 order by name";
			
			Bundle params = new Bundle();
			params.putString("q", query);
			getInstalledGameFriends(params);
			
		}else if(bundle.getBoolean("isInviteFeed")){
			
			isInstalledGameFriendList = false;
			isInvite				  = false;
			isInviteFeed			  = true;
			isMessagePostToWall		  = false;
			
			Bundle params = new Bundle();
			// Uses the same localized footer pattern as the post-login feed path, filled with the
			// game name.
			String description = LocaleManager.getInstance().getValueForKey("TREE_REVIVE_FACEBOOK_POST_FOOTER");
			description = String.format(description, gameName);
			params.putString("description", description);
			params.putString("link", UtilHelper.getAppStoreHttpLink());
			params.putString("name", GameConfig.getInstance().getGameName());
			params.putString("caption", GameConfig.getInstance().getGameName());
			showDialogForFeed("feed", params);
			
		}else if(bundle.getBoolean("isPostMessageToWall")){
			
			isInstalledGameFriendList = false;
			isInvite				  = false;
			isInviteFeed			  = false;
			isMessagePostToWall 	  = true;
			
			// Missing extras come back as null and are put into the dialog parameters as null.
			String description	= bundle.getString("message");
			String caption 		= bundle.getString("title");
			String footer 	    = bundle.getString("footer");
			String url 			= bundle.getString("url");
			
			Bundle params = new Bundle();
			params.putString("description", 		description 		);
			params.putString("picture", 			url		);
			params.putString("link", 				UtilHelper.getAppStoreHttpLink()	);
			params.putString("name", 				footer	);
			params.putString("caption",  			caption 	);
			showDialogForFeedPost("feed", params);
		}
	}
	
	/**
	 * Reuses the active session when it is already open; otherwise builds a new session with the
	 * configured app id and makes it active, so later Session.getActiveSession calls, including
	 * those in the dialog builders and onActivityResult, see it. Any exception gives null, and
	 * every caller treats null as nothing to do.
	 */
	private Session createSession()
    {
		Session currentSession = null;
    	
         try
         {
        	 currentSession = Session.getActiveSession();
        	 if ( currentSession == null || !currentSession.getState().isOpened())
        	 {
        		 currentSession   = new Session.Builder(this).setApplicationId(CentralizedSocialHelper.getConfigObject().getFacebookAppId()).build();
                 Session.setActiveSession(currentSession);
        	 }
            
         }
         catch ( Exception e )
         {
             currentSession     = null;
         }
        
        return currentSession;
    }
    
	/**
	 * First stage of the friends fetch: asks for the current user, and on success hands the user
	 * to the friends request. With no open session it starts a read login with the permissions
	 * defined in SocialHomeActivity, and statusCallback then comes back here through
	 * getInstalledGameFriends.
	 */
	public void getUserID(final Bundle params){
		
		session 	 = createSession();
		if (session != null && session.isOpened()) {
			
			if(progress == null){
				progress = new ProgressDialog(this);
				progress.setCancelable(false);
				progress.setMessage(LocaleManager.getInstance().getValueForKey("GET_FACEBOOK_FRIENDS"));
				progress.show();
			}
			
			Request.GraphUserCallback callbackRequestMe = new Request.GraphUserCallback() {
				@Override
				public void onCompleted(GraphUser user, Response response) {
					
					// A response for a session that createSession has since replaced is ignored,
					// so a stale callback neither reports nor finishes.
					if(session == Session.getActiveSession()){
						if (user != null) {
		                    getInstalledGameFriendsWithGraphUser(params, user);
		                      
		                } else {
		                	
		                	// The dialog is made cancelable before dismiss, and any exception
		                	// while dismissing is only printed, so the failure report below still
		                	// runs.
		                	if(progress!=null && progress.isShowing()){
			    				try{
			    					progress.setCancelable(true);
			    					progress.dismiss();
			    				}catch(Exception e){
			    					e.printStackTrace();
			    				}
			    			} 
		                	
		                	// Stays empty when the response carries no error object.
		                	String errorMessage = "";
		                	if(response != null && response.getError() != null){
		                		errorMessage = response.getError().getErrorMessage();
		                	}
		                	CentralizedSocialHelper.facebookConnectionFailed(errorMessage);
		                	finish();
		                }
					}
				}
			};
			Request.newMeRequest(session, callbackRequestMe).executeAsync();
			
		}else{
			
			session  = createSession();
			// A non-null session that is not open is always true here in practice, since
			// createSession replaces any non-open session with a new one.
			if (session != null && !session.isOpened()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this);     
				openRequest.setCallback(statusCallback);  
				openRequest.setPermissions(SocialHomeActivity.FB_READ_PERMISSIONS);
				session.openForRead(openRequest); 
	        }
		}
	}
	
	/**
	 * Second stage: requests the user's friends once, reports the raw response along with a small
	 * JSON object for the current user, and finishes in both the success and the failure case.
	 */
	private void getInstalledGameFriendsWithGraphUser(Bundle params, final GraphUser user){
		
		session 	 = createSession();
		if (session != null && session.isOpened()) {
			
			if(!friendsRequestSent){
				friendsRequestSent = true;
				
				if(progress == null){
					progress = new ProgressDialog(this);
					progress.setCancelable(false);
					progress.setMessage(LocaleManager.getInstance().getValueForKey("GET_FACEBOOK_FRIENDS"));
					progress.show();
				}
				
				Request.GraphUserListCallback callback = new Request.GraphUserListCallback() {
					
					@Override
					public void onCompleted(List<GraphUser> users, Response response) {
						
						
						if(progress!=null && progress.isShowing()){
		    				try{
		    					progress.setCancelable(true);
		    					progress.dismiss();
		    				}catch(Exception e){
		    					e.printStackTrace();
		    				}
		    			} 
						
						// Any missing layer of the response counts as failure: a toast and
						// facebookConnectionFailed with the same localized text.
						if(response == null || response.getGraphObject() == null || response.getGraphObject().getInnerJSONObject() == null){
							
							Toast.makeText(getApplicationContext(), LocaleManager.getInstance().getValueForKey("GETTING_FRIEND_ERROR") , Toast.LENGTH_SHORT).show();
							CentralizedSocialHelper.facebookConnectionFailed(LocaleManager.getInstance().getValueForKey("GETTING_FRIEND_ERROR"));
						}else{
							Log.d("Facebook", "Facebook friends response: \n" + response.getRawResponse());
							
							String name = "";
							
							// Name fallback: full name, else first and last name joined with no
							// space, so "Ana" and "Lee" give "AnaLee", else the username.
							if(user.getName() != null)
								name = user.getName();
							else if(user.getFirstName() != null)
								name = user.getFirstName()+user.getLastName();
							else
								name = user.getUsername();
							
							// JSONObject.quote adds the quotes and escapes the value, so id 123
							// and name Ana Lee give {"id":"123","name":"Ana Lee"}.
							String me = "{\"id\":"+JSONObject.quote(user.getId())+",\"name\":"+JSONObject.quote(name)+"}"; 
							
							// The raw friends response text is passed on unchanged for the
							// receiver to parse.
							CentralizedSocialHelper.onGetInstallGameFriendsSuccess(response.getRawResponse(), me);
						}
						
						finish();
					}
				};
				Request request = Request.newMyFriendsRequest(session, callback);
				new RequestAsyncTask(request).execute();
			}
			
		}else{
			
			// Unlike getUserID, this login requests no explicit permissions.
			session  = createSession();
			if (session != null && !session.isOpened()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this);     
				openRequest.setCallback(statusCallback);  
				session.openForRead(openRequest); 
	        }
		}
	}
	
	private void getInstalledGameFriends(Bundle params){
		getUserID(params);
	}
	
	public FriendsActivity getActivity(){
		return this;
	}

	
	/**
	 * Shows a feed dialog with the caller-built parameters, using the active session made by
	 * createSession. Errors other than cancellation show a toast; in every case the activity
	 * finishes when the dialog closes.
	 */
	private void showDialogForFeedPost(String method, Bundle parameters){
		
		session  = createSession();
		if (session != null && session.isOpened()) {
			dialog = new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(),parameters)
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	         @Override
	         public void onComplete(Bundle values, FacebookException error) {
	        	 
	             // Cancellation by the user counts as a normal close and shows no message.
	             if (error != null && !(error instanceof FacebookOperationCanceledException)) {
	                 
                	   Toast.makeText(getApplicationContext(),
	                     LocaleManager.getInstance().getValueForKey("UNKNOWN_ERROR"),
	                     Toast.LENGTH_SHORT).show();
	             }
	             dialog = null;
	            
	             finish();
	         }
	        })
	        .build();
	        // The fullscreen flag on the dialog window hides the status bar while it is shown.
	        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        dialog.show();
		}else{
			
			session  = createSession();
			if (session != null && !session.isOpened()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this);     
				openRequest.setCallback(statusCallback);  
				session.openForRead(openRequest); 
	        }
		}
	}
	
	/**
	 * Same flow as showDialogForFeedPost; the two differ only in the parameters their callers put
	 * together.
	 */
	private void showDialogForFeed(String method, Bundle parameters){
		
		session  = createSession();
		if (session != null && session.isOpened()) {
			dialog = new WebDialog.FeedDialogBuilder(this, Session.getActiveSession(),parameters)
	        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

	         @Override
	         public void onComplete(Bundle values, FacebookException error) {
	        	 
	             if (error != null && !(error instanceof FacebookOperationCanceledException)) {
	                 
                	   Toast.makeText(getApplicationContext(),
	                     LocaleManager.getInstance().getValueForKey("UNKNOWN_ERROR"),
	                     Toast.LENGTH_SHORT).show();
	             }
	             dialog = null;
	             
	             finish();
	         }
	        })
	        .build();
	        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        dialog.show();
		}else{
			
			session  = createSession();
			if (session != null && !session.isOpened()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this);     
				openRequest.setCallback(statusCallback);  
				session.openForRead(openRequest); 
	        }
		}
	}
	
	/**
	 * Show the requests dialog.
	 * 
	 * @param method The desired method for the dialog.
	 * @param parameters The desired parameters for the dialog.
	 */
	private void showDialogWithoutNotificationBar(String method, Bundle parameters) {
	    
		session  = createSession();
		if (session != null && session.isOpened()) {
			dialog = new WebDialog.RequestsDialogBuilder(this,
                    Session.getActiveSession(),parameters)
                    .setOnCompleteListener(new WebDialog.OnCompleteListener() {

						@Override
						public void onComplete(Bundle values, FacebookException error) {
							if (error != null && !(error instanceof FacebookOperationCanceledException)) {
			                   Toast.makeText(getApplicationContext(), 
			                		   LocaleManager.getInstance().getValueForKey("UNKNOWN_ERROR"), Toast.LENGTH_SHORT).show();
			                }else{
			                	CentralizedSocialHelper.onSocialInviteSuccess("");
			                }
							dialog = null;
							finish();
						}
                    })
                    .build();
	        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        dialog.show();
		}else{
			
			session  = createSession();
			if (session != null && !session.isOpened()) {
				Session.OpenRequest openRequest = new Session.OpenRequest(this);     
				openRequest.setCallback(statusCallback);  
				session.openForRead(openRequest); 
	        }
		}
	    
	}
	
	/**
	 * Shows a non-cancelable alert built from the SDK's internet-permission error resources with
	 * an OK button.
	 */
	protected void showError(final String message, final boolean finishActivity) {
        getAlertDialog(this,
        		R.string.com_facebook_internet_permission_error_title,
                R.string.com_facebook_internet_permission_error_message,
                R.string.com_facebook_dialogloginactivity_ok_button).show();
    }
	
	protected AlertDialog.Builder getAlertDialog(Context context, int titleResource, int messageResource, int buttonTextResource) {
        Resources resources = context.getResources();
        String title = resources.getString(titleResource);
        String message = resources.getString(messageResource);
        // A resource id of zero gives an empty button label instead of a resource lookup.
        String buttonText  = (buttonTextResource != 0) ? resources.getString(buttonTextResource) : "";
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(buttonText, null);
        // With no cancel on back or outside touch, only the positive button closes the dialog.
        builder.setCancelable(false);
        return builder;
    }
	
	/**
	 * Runs when a read login started by any action changes state: on an open session it re-runs
	 * the action named by the mode flags, and on an exception it reports and finishes.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
        
		@Override
        public void call(Session session, SessionState state, Exception exception) {
			
			String gameName = GameConfig.getInstance().getGameName();
			
            // No exception and a state that is not open leaves everything as it is and waits for a
            // later call.
            if (exception == null) {
                if (session.isOpened()) {
                	
                	// Marks the helper's login state before the pending action runs.
                	CentralizedSocialHelper.isFacebookLogin = true;
                	if(isInvite){
                        
                		Bundle params	= new Bundle();
                		// The invite text after login comes from a different localized key than
                		// the one used in onCreate.
                		String message	= LocaleManager.getInstance().getValueForKey("INVITE_FRIENDS_MESSAGE_SUBJECT_TEXT");
                		
                		message = String.format(message, gameName);
                		params.putString("message", message);
                		showDialogWithoutNotificationBar("apprequests", params);
                		
                	}else if(isInstalledGameFriendList){
                		
                		String query = "select name, current_location, uid, pic_square from user where uid in (select uid2 from friend where uid1=me()) and is_app_user=1 order by name";
                		
                		Bundle params = new Bundle();
            			params.putString("q", query);
            			getInstalledGameFriends(params);
            			
            		}else if(isInviteFeed){
            			
            			Bundle params = new Bundle();
            			String description = LocaleManager.getInstance().getValueForKey("TREE_REVIVE_FACEBOOK_POST_FOOTER");
                        description        = String.format(description, gameName);
                        
            			params.putString("description", 		description 		);
            			params.putString("link", 				UtilHelper.getAppStoreHttpLink()	);
            			params.putString("name", 				GameConfig.getInstance().getGameName()	);
            			params.putString("caption",  			GameConfig.getInstance().getGameName()	);
            			showDialogForFeed("feed", params);
            			
            		}else if(isMessagePostToWall){
            			
            			// The post fields were never stored, so they are read again from the
            			// launching intent's extras.
            			Bundle bundle 		= getIntent().getExtras();
            			isInstalledGameFriendList = false;
            			isInvite				  = false;
            			isInviteFeed			  = false;
            			isMessagePostToWall 	  = true;
            			
            			String description	= bundle.getString("message");
            			String caption 		= bundle.getString("title");
            			String footer 	    = bundle.getString("footer");
            			String url 			= bundle.getString("url");            			
            			
            			Bundle params = new Bundle();
            			params.putString("description", 		description 		);
            			params.putString("picture", 			url		);
            			params.putString("link", 				UtilHelper.getAppStoreHttpLink()	);
            			params.putString("name", 				footer	);
            			params.putString("caption",  			caption 	);
            			showDialogForFeedPost("feed", params);
            		}
                }
            }else{
            	
            	// An authorization failure and any other error each get their own localized
            	// message; a cancelled login is reported to no one but still finishes.
            	if (exception instanceof FacebookAuthorizationException) {
                	Toast.makeText(FriendsActivity.this, LocaleManager.getInstance().getValueForKey("UNABLE_TO_AUTHORIZE_MSG"), Toast.LENGTH_SHORT).show();
                	CentralizedSocialHelper.facebookConnectionFailed(LocaleManager.getInstance().getValueForKey("UNABLE_TO_AUTHORIZE_MSG"));
                } else if (!(exception instanceof FacebookOperationCanceledException)) {
                	Toast.makeText(FriendsActivity.this, LocaleManager.getInstance().getValueForKey("UNKNOWN_ERROR"), Toast.LENGTH_SHORT).show();
                	CentralizedSocialHelper.facebookConnectionFailed(LocaleManager.getInstance().getValueForKey("UNKNOWN_ERROR"));
                }
                // The return value is dropped; the call only replaces the failed, non-open active
                // session with a fresh one for a later attempt.
                createSession();
                finish();
            }
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CentralizedSocialHelper.onProcessEnded();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Hands the login activity's result to the active session so the pending openForRead can
		// complete and reach statusCallback.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
