/*
 * Wraps the SponsorPay SDK for the game's native code, covering the offer wall, rewarded videos
 * and interstitials. Static entry points start requests, and SDK callbacks store the returned
 * intents in static fields. Activity results come back through onActivityResult and are turned
 * into numeric codes for the native hooks. Videos are fetched ahead and cached until played, while
 * interstitials are launched as soon as they arrive. Opening the offer wall sets a preference
 * flag, and requestAndAwardPendingCurrency checks that flag on each resume to ask for earned
 * coins.
 */
package com.draviren.analytics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.draviren.easylib.modules.GameConfig;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.currency.SPCurrencyServerErrorResponse;
import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccessfulResponse;
import com.sponsorpay.publisher.interstitial.SPInterstitialAdCloseReason;
import com.sponsorpay.publisher.interstitial.SPInterstitialRequestListener;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

/**
 * Registered as the SDK listener for both video and interstitial requests by passing this.
 */
public class SponsorPayHelper implements SPBrandEngageRequestListener,SPInterstitialRequestListener
{
	/**
	 *  Helper class that contains the SponsorPay logic
	 */
	public static final String TAG = "SPONSORPAY";
	public static final String rewarderVideoRequest = "rewarded_video_request";
	public static final String offerwallRequest = "offer_wall_request";
	public static final String interstitialRequest = "interstitial_request";
	/**
	 * Codes sent to onSponsorPayActivityResponse: 100 to 103 for videos, 200 to 204 for
	 * interstitials and 300 for the offer wall.
	 */
	public static final int videoOfferNotAvailable = 100;
	public static final int videoCompleted = 101;
	public static final int videoAborted = 102;
	public static final int videoError = 103;
	public static final int offerWallClosed = 300;
	public static final int interstitialOfferNotAvailable = 200;
	public static final int interstitialClicked = 201;
	public static final int interstitialClosed = 202;
	public static final int interstitialReasonError = 203;
	public static final int interstitialUnknownError = 204;
	/**
	 * Set by init and used for the should_check_reward flag.
	 */
	public static String SHARED_PREFS_NAME;
	private static SponsorPayHelper instance_ = null;
	private static android.content.Context context_ = null;
	/**
	 * Shared by the offer wall and interstitial paths, so whichever request ran last decides what
	 * gets launched.
	 */
	public static Intent mIntent = null;
	public static Intent videoIntent = null;
	/**
	 * Shown while an interstitial is fetched, and set back to null when dismissed so the next
	 * request builds a new one.
	 */
	private static ProgressDialog progress_ = null;
	/**
	 * Set just before a video fetch is posted and cleared by each of the three brand engage
	 * callbacks or a failed request, so a second fetch is not started meanwhile.
	 */
	public static Boolean isVideoCallInProgress_ = false;
	/**
	 * The static entry points reach the object through instance_, which only this method creates,
	 * so it must run before them.
	 */
	public static SponsorPayHelper getInstance()
	{
		if(instance_ == null)
			instance_ = new SponsorPayHelper();
		
		return instance_;
	}
	
	/**
	 * The context is cast to Activity on every SDK call, so it must be an Activity, and init must
	 * run before onResume reads preferences through it.
	 */
	public void init(Context context, String sharedPrefsName)
	{
		context_ = context;
		SHARED_PREFS_NAME = sharedPrefsName;
		connectToSponsorPay();
	}
	
	public void connectToSponsorPay()
	{
		try{
			Log.d(TAG,TAG + " connectToSponsorPay: ");
			// Starts the SDK with the app ID and security token from GameConfig.
			SponsorPay.start(GameConfig.getInstance().getSponsorPayAppID(),null,GameConfig.getInstance().getSponsorPaySecurityToken(),(Activity)context_);
			// Turns off the SDK's own reward notifications for videos and coin requests.
			SPBrandEngageClient.INSTANCE.setShowRewardsNotification(false);
			SponsorPayPublisher.displayNotificationForSuccessfullCoinRequest(false);
		}
		catch(RuntimeException ex){
			// Failure is only logged, and the catch blocks below call this again as a retry.
			Log.e(TAG,TAG + " RuntimeException: "+ ex);
		}
	}

	public void onResume() 
	{
		// Asks for offer wall coins on every resume, but only after the flag has been set.
		requestAndAwardPendingCurrency();
	}    
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// These request codes match the ones passed to startActivityForResult in
		// startSponsorPayActivity.
		if (requestCode == 0) 
		{// Offerwall
			onSponsorPayActivityResponse(offerwallRequest,offerWallClosed);
		} 
		else if (requestCode == 1) 
		{// Video
			// A result without data is reported as a completed video (101).
			if (data != null) 
			{
				// A status other than the three listed reports nothing.
				String videoStatus = data.getStringExtra("ENGAGEMENT_STATUS");
	  
				if (videoStatus.equals("CLOSE_ABORTED"))
					onSponsorPayActivityResponse(rewarderVideoRequest, videoAborted);
				else if(videoStatus.equals("CLOSE_FINISHED"))
					onSponsorPayActivityResponse(rewarderVideoRequest, videoCompleted);
				else if(videoStatus.equals("ERROR"))
					onSponsorPayActivityResponse(rewarderVideoRequest, videoError);
			}
			else
				onSponsorPayActivityResponse(rewarderVideoRequest,SponsorPayHelper.videoCompleted);
		} 
		else if (requestCode == 2) 
		{// Intestitial
			if (data != null) 
			{
				// Maps the close reason to a code from 201 to 204.
				SPInterstitialAdCloseReason interstitialStatus = (SPInterstitialAdCloseReason) data.getSerializableExtra("AD_STATUS");
						
					if (interstitialStatus.equals(SPInterstitialAdCloseReason.ReasonUserClickedOnAd))
						onSponsorPayActivityResponse(interstitialRequest, interstitialClicked);
					else if(interstitialStatus.equals(SPInterstitialAdCloseReason.ReasonUserClosedAd))
						onSponsorPayActivityResponse(interstitialRequest, interstitialClosed);
					else if(interstitialStatus.equals(SPInterstitialAdCloseReason.ReasonError))
						onSponsorPayActivityResponse(interstitialRequest, interstitialReasonError);
					else if(interstitialStatus.equals(SPInterstitialAdCloseReason.ReasonUnknown))
						onSponsorPayActivityResponse(interstitialRequest, interstitialUnknownError);
			}
		}
	}    
	
	
	/* **********************************
	 * Videos 
	 * ********************************** 
	 */
	@Override
	public void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity) 
	{
		// The cached intent is launched later by requestSponsorPayForActivity, and clearing the
		// flag allows another fetch.
		isVideoCallInProgress_ = false;
		videoIntent=spBrandEngageActivity;
	}

	@Override
	public void onSPBrandEngageOffersNotAvailable() 
	{
		// Clearing both the flag and the cache lets the next check start a new fetch.
		isVideoCallInProgress_ = false;
		videoIntent = null;
	}

	@Override
	public void onSPBrandEngageError(String errorMessage) 
	{
		isVideoCallInProgress_ = false;
		videoIntent = null;
	}
	/* **********************************
	 * Interstitial 
	 * ********************************** 
	 */
	@Override
	public void onSPInterstitialAdAvailable(Intent interstitialActivity) 
	{
		// The interstitial is launched at once on the UI thread, not cached the way videos are.
		mIntent = interstitialActivity;
		((Activity) context_).runOnUiThread(new Runnable() {			
			public void run() 
			{
				// Dismiss loading dialog before showing the interstitial
				if (progress_ != null && progress_.isShowing()) 
				{
					progress_.dismiss();
					progress_ = null;
				}
				
				startSponsorPayActivity(interstitialRequest);
			}
		});
	}

	@Override
	public void onSPInterstitialAdNotAvailable() 
	{
		mIntent = null;
		((Activity) context_).runOnUiThread(new Runnable() {			
			public void run() 
			{
				// Dismiss loading dialog
				if (progress_ != null && progress_.isShowing()) 
				{
					progress_.dismiss();
					progress_ = null;
				}
				// Reports 200 to native code after the dialog is gone.
				onSponsorPayActivityResponse(interstitialRequest, interstitialOfferNotAvailable);
			}
		});
	}

	@Override
	public void onSPInterstitialAdError(String errorMessage) 
	{
		// This path only dismisses the dialog, so native code gets no response code.
		mIntent = null;
		((Activity) context_).runOnUiThread(new Runnable() {			
			public void run() 
			{
				// Dismiss loading dialog
				if (progress_ != null && progress_.isShowing()) 
				{
					progress_.dismiss();
					progress_ = null;
				}
				
			}
		});
	}
	/* **********************************
	 * Interfacing w/ native 
	 * ********************************** 
	 */
	public static native void onSponsorPayActivityResponse(String requestType, int response);
	public static native void onSponsorPayActivityAvailability(String requestType, int response);
	public static native void awardFreeCurrency(int freeCurrency);

	/**
	 * The offer wall and interstitial both use mIntent and differ only in request code (0 or 2).
	 */
	public static void startSponsorPayActivity(String requestType) 
	{
		// Invoke SponsorPay UI
		if ((mIntent != null) && (requestType.equalsIgnoreCase(offerwallRequest))) 
		{
			((Activity) context_).startActivityForResult(mIntent, 0);
		}
		else if ((mIntent != null) && (requestType.equalsIgnoreCase(interstitialRequest)))
		{
			((Activity) context_).startActivityForResult(mIntent, 2);
		}
		// This is a separate if rather than part of the chain above, but the request type keeps
		// only one branch live.
		if ((videoIntent != null) && (requestType.equalsIgnoreCase(rewarderVideoRequest)))
		{
			((Activity) context_).startActivityForResult(videoIntent, 1);
			// A played video is dropped from the cache, so each showing needs a new fetch.
			videoIntent = null;
		}
	}
	
	/**
	 * Only video requests are handled. With nothing cached, a fetch is started unless one is in
	 * progress, and availability is not reported from here.
	 */
	public static void checkSponsorPayForActivity(String requestType)
	{
		// Other request types do nothing here.
		if (requestType.equalsIgnoreCase(rewarderVideoRequest)) 
		{
			if(videoIntent == null)
			{
				// The flag keeps repeated checks from starting overlapping fetches while one is
				// pending.
				if(!isVideoCallInProgress_)
					instance_.getVideoIntent();
			}
			else
			{
				// Video intent available
				onSponsorPayActivityAvailability(rewarderVideoRequest,1);
			}
		}
	}
	
	public static void requestSponsorPayForActivity(String requestType)
	{	
		// The offer wall intent is built and launched in one step, and then the reward flag is
		// stored.
		if (requestType.equalsIgnoreCase(offerwallRequest))
		{
			try{
				mIntent = SponsorPayPublisher.getIntentForOfferWallActivity((Activity)context_,true);
				startSponsorPayActivity(offerwallRequest);
				// Remember to ask for the offer wall reward on the next resume
				SharedPreferences pref = context_.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// Read by requestAndAwardPendingCurrency on the next resume, and cleared only when
				// a coin response succeeds.
				editor.putBoolean("should_check_reward", true);
				editor.commit();
			}
			catch(Exception ex){
				// If an exception occurs, the flag is not written and the SDK is started again.
				instance_.connectToSponsorPay();
			}
		}
		else if (requestType.equalsIgnoreCase(rewarderVideoRequest))
		{
			// Start video
			if(videoIntent != null)
			{
				startSponsorPayActivity(rewarderVideoRequest);
			} 
			else
			{
				// No fetch is started from here, so native code must call the check or fetch entry
				// point first.
				onSponsorPayActivityResponse(rewarderVideoRequest,SponsorPayHelper.videoOfferNotAvailable);
			}
		}
		else if(requestType.equalsIgnoreCase(interstitialRequest))
		{
			// The intent is fetched and shown by the SDK callbacks, with no cache.
			instance_.getInterstitialIntent();
		}
	}
	
	// SPONSORPAY VIDEO API's
	/* **********************************
	 * Request for Video content
	 * ********************************** 
	 */
	public void getVideoIntent(){
		// The flag is set before posting, so calls made before the posted fetch runs do not queue
		// a second one.
		isVideoCallInProgress_ = true;
		try{
			// Posting to the main looper makes the SDK call run on the UI thread, whatever thread
			// calls this.
			new Handler(Looper.getMainLooper()).post(new Runnable() {				
				public void run() {
					try{
						// The brand engage callbacks come to this object, and the currency
						// listener here only logs.
						SponsorPayPublisher.getIntentForMBEActivity((Activity)context_,SponsorPayHelper.this,new SPCurrencyServerListener() {							
							@Override
							public void onSPCurrencyServerError(SPCurrencyServerErrorResponse errorResponse) {
								Log.e(TAG,TAG + " video reward, error response: "+ errorResponse);
							}
							
							@Override
							public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
								Log.d(TAG,TAG + " VCS coins received - "+ response.getDeltaOfCoins());
							}
						});
					}
					catch(Exception ex){
						// No callback follows a failed request, so the next check may fetch again.
						isVideoCallInProgress_ = false;
						instance_.connectToSponsorPay();
					}
				}
			});
		}
		catch(Exception ex){
			// Reconnects if the post itself throws.
			instance_.connectToSponsorPay();
		}
	}

	/* **********************************
	 * Request for Interstital content
	 * ********************************** 
	 */
	public void getInterstitialIntent(){
		try{
			new Handler(Looper.getMainLooper()).post(new Runnable() {				
				public void run() {
					// Show loading dialog
					if (progress_ == null) 
					{
						progress_ = new ProgressDialog(context_);
						progress_.setCancelable(false);
						progress_.setMessage("Please wait ...");
						progress_.show();
					}
					try{
						// Results arrive in the onSPInterstitial callbacks above.
						SponsorPayPublisher.getIntentForInterstitialActivity((Activity)context_, SponsorPayHelper.this);
					}
					catch(Exception ex){
						// Dismiss loading dialog
						if (progress_ != null && progress_.isShowing()) 
						{
							progress_.dismiss();
							progress_ = null;
						}
						instance_.connectToSponsorPay();
					}
				}
			});
		}
		catch(Exception ex){
			instance_.connectToSponsorPay();
		}
	}
	
	/* **********************************
	 * Request for offerwall content
	 * ********************************** 
	 */
	public static void requestAndAwardPendingCurrency() 
	{
		SharedPreferences pref = context_.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
		Boolean shouldCheck = pref.getBoolean("should_check_reward", false);
		// The flag defaults to false, so nothing is requested before the offer wall has been
		// opened.
		if (shouldCheck) {
			try {
				SPCurrencyServerListener currencyListener = new SPCurrencyServerListener() {							
					@Override
					public void onSPCurrencyServerError(SPCurrencyServerErrorResponse errorResponse) {
						Log.e(TAG,TAG + " video reward, error response: "+ errorResponse);
					}
					@Override
					public void onSPCurrencyDeltaReceived(SPCurrencyServerSuccessfulResponse response) {
						// The delta is a double and the cast truncates, so 12.7 awards 12. Any
						// successful response clears the flag, but only a positive amount is
						// awarded.
						double reward = response.getDeltaOfCoins();
						SharedPreferences pref = context_.getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean("should_check_reward", false);
						editor.commit();
						if (reward > 0) {
							awardFreeCurrency((int) reward);
						}
					}
				};
				// On an error response the flag stays set, so the next resume asks again.
				SponsorPayPublisher.requestNewCoins((Activity)context_,currencyListener);
			} catch (Exception ex) {
				instance_.connectToSponsorPay();
			}
		}
	}
	
	/**
	 *  Interfacing function calls 
	 */
	public static void getSponsorPayVideo() {
		// Uses the same guard as checkSponsorPayForActivity but never reports availability.
		if(videoIntent == null && !isVideoCallInProgress_)
			instance_.getVideoIntent();
	}
	
	public static boolean isSponsorPayVideoAvailable() {
		return (videoIntent != null);
	}
	
}
