/*
 * Lays a banner over the current activity's window: an Amazon AdLayout for a fixed set of country
 * codes, an AdMob AdView for any other code. All state is static, so init must run with an
 * Activity before loadAdViewForCountry. That call records the country and refresh interval and
 * builds the chosen view, hidden, on the UI thread. loadAmazonAds and removeAmazonAds then show or
 * hide the view from the main looper. For Amazon, the first show loads an ad and starts a Timer
 * that reloads it while visible and stops itself once hidden. onPause, onResume and onDestroy
 * pause, restart and tear down this shared state.
 */
package com.draviren.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.draviren.easylib.modules.GameConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tinidream.ngage.R;

import java.util.Timer;
import java.util.TimerTask;

public class AmazonAdsHelper {
	/**
	 * Must be an Activity, because every view step casts it to one. onDestroy clears it until the
	 * next init.
	 */
	private static Context context_;
	final String LOG_TAG = "JAVA AMAZON ADS ACTIVITY";
	private static AmazonAdsHelper instance_ = null;
	private static AdLayout amazonAdView = null;
	private static LinearLayout adMobView_ =null;
	private static AdView adMob_=null;
	/**
	 * True while the Amazon view has been made visible. A failed load or hiding the view resets
	 * it, and onPause reads it.
	 */
	private static boolean adLoaded = false;
	private static String countryCode_ = "";
	/**
	 * Refresh period in milliseconds, set from seconds by loadAdViewForCountry. It is also the
	 * Timer's first delay.
	 */
	private static int adRefreshTime_ ;
	/**
	 * When true, the next loadAmazonAds reloads the Amazon ad and starts the timer.
	 * scheduleForAmazonAd does nothing while it is true.
	 */
	private static boolean shouldRefreshAd_ = false;
	/**
	 * Root of the inflated layout added to the decor view. It holds whichever of the two builders
	 * inflated last, and removeAndNullAmazon detaches it.
	 */
	private static View view_ = null;
	
	/**
	 * Refresh timer, whose task runs on the Timer's own thread rather than the UI thread. It is
	 * null whenever no refresh is scheduled.
	 */
	static Timer loadTimer = null;
	
	/**
	 * Only a failed load changes state here: it clears adLoaded, so onPause skips the native call.
	 */
	static AdListener adListener = new AdListener() {
      	  
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {
        		Log.e("JAVA Amagon Ads","onAdLoaded called");
        	
            }
            
            @Override
            public void onAdFailedToLoad(Ad ad, AdError error) {
            	Log.e("JAVA Amagon Ads",	"onAdFailedToLoad called");
            	adLoaded = false;
            }
            
            @Override
            public void onAdExpanded(Ad ad) {
        		Log.e("JAVA Amagon Ads","onAdExpanded called");

            }

            
            @Override
            public void onAdCollapsed(Ad ad) {
        		Log.e("JAVA Amagon Ads","onAdCollapsed called");

            }
            
            
            @Override
            public void onAdDismissed(Ad ad) {
            	Log.e("JAVA Amagon Ads",	"onAdDismissed called");
            }
        };

	
	/**
	 * Lazily creates the single instance; every field is static, so any instance would share the
	 * same state.
	 */
	public static AmazonAdsHelper getInstance(){
		if(instance_ == null)
			instance_ = new AmazonAdsHelper();
		
		return instance_; 
	}

	public void init(Context context ){
		context_ = context;
		
		try{
			// The app key comes from GameConfig; a failure is only logged, and the SDK is left
			// without a key.
			AdRegistration.setAppKey(GameConfig.getInstance().getAdsKey());
			}
			catch (Exception e) {
		        Log.e("Simple Am Ad", "Exception thrown: " + e.toString());
		    }
	}
	

    public  void  onPause(){
    	// Calls the native hook only while an Amazon banner is marked visible. The refresh timer
    	// is then cancelled so no reload fires while paused.
    	if(adLoaded)
    		onProcessStarted();
    	if (adMob_ != null){
    		adMob_.pause();
    	}
    	
    	unscheduleAmazonAd();
    }
    
    public void onResume(){
    	if (adMob_ != null){
    		adMob_.resume();
    	}
    	
    	// Restarts refreshing only if an Amazon view exists, and scheduleForAmazonAd still skips
    	// it while a reload is pending for loadAmazonAds.
    	if (amazonAdView != null)
    		scheduleForAmazonAd();
    }
    
    public void onDestroy(){
    	
    	// Views are destroyed before the context is dropped because removeAndNullAmazon still
    	// needs context_ to reach the decor view.
    	if(adMob_ != null)
    		removeAndNullAdMob();
    	
    	if (amazonAdView != null)
    		removeAndNullAmazon();
    	
    	unscheduleAmazonAd();
    	// The next init gives the new Activity; the views built for this one go with it.
    	context_ = null;
    	view_ = null;
    	adMobView_ = null;
    }
    
    
    /**
     * AdMob specific code starts
     */
    
    private static void createAndLoadAdMob(){
		((Activity) context_).runOnUiThread(new Runnable() {
			  public void run() {
				try{
					 // Builds the AdMob banner only once; later calls find adMobView_ set and make
					 // no second request.
					 if(adMobView_ == null){
								
						LayoutInflater inflater = (LayoutInflater) context_
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
						view_= inflater.inflate(R.layout.amazon_ads_layout, null);
						adMobView_ = (LinearLayout)view_.findViewById(R.id.adMobView);
						
						// Starts hidden; loadAmazonAds makes it visible for countries outside the
						// Amazon list.
						adMobView_.setVisibility(View.GONE); 
						
						adMob_ = new AdView(context_);
				    	// Set the adSize and adUnitId.
				    	adMob_.setAdSize(AdSize.BANNER);
				    	adMob_.setAdUnitId("YOUR_ADMOB_AD_UNIT_ID");
				    	// Add the view to the parent layout.
				    	adMobView_.addView(adMob_);
				    	
						ViewGroup viewGroup = (ViewGroup) ((Activity) context_)
								.getWindow().getDecorView();
				
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.MATCH_PARENT);
						
						// The inflated root is laid over the whole window through the decor view
						// and sized to match it.
						viewGroup.addView(view_, params);
						
						//TODO: Portrait landscape support. 
				    	
				    	// Initiate a generic request to load it with an ad.
				    	AdRequest adRequest = new AdRequest.Builder().build();
				    	adMob_.loadAd(adRequest);
					 }
					}
					catch(Exception e){
						
					}
			  }
		});
    }
    
    /**
     * Toggles the container rather than the AdView, and does nothing before createAndLoadAdMob has
     * built it.
     */
    private static void setAdMobVisiblility(Boolean isVisible){
    	if(adMobView_ != null){
    		if(isVisible)
				adMobView_.setVisibility(View.VISIBLE); 
    		else
    			adMobView_.setVisibility(View.GONE); 
    		
    	}
    }
    
    /**
     * Nulling the AdView makes later onPause and onResume skip it; the container field stays until
     * onDestroy clears it.
     */
    private static void removeAndNullAdMob(){
    	if (adMob_ != null) {
			 
			  adMob_.destroy();
			  adMob_ = null;
			}
    }
    
    /**
     * AD Mob specific code ends
     */
    
    public static void loadAdViewForCountry(String countryCode, int adRefreshTime){
			
			countryCode_ = countryCode;
			// Converts seconds to milliseconds, so 30 becomes 30000. Timer needs a positive
			// period, so a value of 0 or less makes scheduling throw.
			adRefreshTime_ = adRefreshTime*1000;
			// Marks a reload as pending, so the first loadAmazonAds after this loads an ad and
			// starts the timer.
			shouldRefreshAd_ = true;
			
			
    		// Picks the network from the country just stored. This only builds the view, which
    		// stays hidden until loadAmazonAds.
    		if(!shouldShowAmazonAd()){
	    		createAndLoadAdMob();
	    	}
	    	else{
	    		createAmazonAd();
	    	}
    }
    
    
    
    private static void createAmazonAd(){
    	
		((Activity) context_).runOnUiThread(new Runnable() {
			  public void run() {
    			
			// Inflates and attaches the Amazon view only once; later calls just reapply the
			// settings below.
			if(amazonAdView == null){
			
					LayoutInflater inflater = (LayoutInflater) context_
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
					view_ = inflater.inflate(R.layout.amazon_ads_layout, null);
					amazonAdView = (AdLayout)view_.findViewById(R.id.ad_view);
					amazonAdView.setVisibility(View.GONE); 
					
					ViewGroup viewGroup = (ViewGroup) ((Activity) context_)
							.getWindow().getDecorView();
	
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					
					//TODO: Portrait landscape support. 
					viewGroup.addView(view_, params);
			}
			
			if(amazonAdView != null){
				// Logging and test mode are on for builds that are not live and off for live ones.
				AdRegistration.enableLogging(!GameConfig.getInstance().getIsLiveBuild()); 
				
				AdRegistration.enableTesting(!GameConfig.getInstance().getIsLiveBuild());
				
				// Set the listener to respond to ad events.
				amazonAdView.setListener(adListener);
			}   

			  }
			  });
    }
    
    /**
     * Keeps adLoaded in step with visibility, so the flag means shown rather than loaded.
     */
    private static void setAmazonAdVisiblility(boolean isVisible){
    	if(amazonAdView != null){
    		
    		if(isVisible){
    			amazonAdView.setVisibility(View.VISIBLE); 
    			adLoaded = true;
    		}
    		else
    			{
    			amazonAdView.setVisibility(View.GONE);
    			adLoaded = false;
    			}
    	}
    }
    
    public static void loadAmazonAds(){
    	
    	// Posted to the main looper because it changes view visibility.
    	new Handler(Looper.getMainLooper()).post(new Runnable(){
    	    @Override
    	    public void run() {
    	    	
    	    	if(shouldShowAmazonAd()){
    	    		//if add is not visible make it visiible and schedule for refresh. 
    	    		setAmazonAdVisiblility(true);
    	    		
    	    		//if should refresh ad load a new ad and schedule
    	    		if(shouldRefreshAd_)
    	    		{
    	    			// The flag must be cleared before scheduleForAmazonAd, which does nothing
    	    			// while it is true. Swapping these steps would leave the ad without a
    	    			// timer.
    	    			shouldRefreshAd_ = false;
    	    			refreshAmazonAd();
    	    			
    	    			//schedule ad refresh  
    	    			scheduleForAmazonAd();
    	    		}
    	    	}
    	    	else{
    	    		setAdMobVisiblility(true);
    	    	}
    	    	
    	    }
    	});
    }
    
    private static void scheduleForAmazonAd(){
    	
    	// Schedules only once the pending reload has been taken. Any existing timer is cancelled
    	// first so that two never run together.
    	if (!shouldRefreshAd_){
			//Set scheduler for ad refresh here
			
			unscheduleAmazonAd();
			
			loadTimer = new Timer();
			// First run after one period, then once every period: with 30 seconds, reloads come at
			// 30 s, 60 s and so on.
			loadTimer.scheduleAtFixedRate(new TimerTask() {
			    @Override
			    public void run() {
			    	checkForAmazonAdRefresh();
			    }
			}, adRefreshTime_, adRefreshTime_);
		}
    }
    

    public static void removeAmazonAds(){
    	new Handler(Looper.getMainLooper()).post(new Runnable(){
    	    @Override
    	    public void run() {
    	    	
    	    	// Hides whichever network the stored country selects; the timer stops itself on
    	    	// its next tick when it finds the view hidden.
    	    	if(shouldShowAmazonAd()){
    	    		setAmazonAdVisiblility(false);
    	    	}
    	    	else{
    	    		setAdMobVisiblility(false);
    	    	}
    	    	
    	    }
    	});
    }
	
	private static void checkForAmazonAdRefresh(){
		
		if(amazonAdView != null){
			
			// A visible banner is reloaded. A hidden one marks a reload as pending and stops the
			// timer, so the next loadAmazonAds reloads at once and restarts it.
			if (amazonAdView.getVisibility() == View.VISIBLE){
				refreshAmazonAd();
			}
			else{
				shouldRefreshAd_ = true;
				unscheduleAmazonAd(); 
			}
		}
	}
	
	private static void refreshAmazonAd(){
		if(amazonAdView != null){
			// Empty targeting options, so the request carries no targeting.
			AdTargetingOptions adOptions = new AdTargetingOptions();
			amazonAdView.loadAd(adOptions);
		}
	}
	

    
	private static void removeAndNullAmazon(){
		// Release resources and reset the AdLayout when your activity is being destroyed.
		
		try{
		// The listener is removed before destroy so that no callback reaches the shared state; the
		// inflated root then leaves the decor view.
		if (amazonAdView != null)
		{
			amazonAdView.setListener(null);
			amazonAdView.removeAllViews();
			amazonAdView.destroy();
			amazonAdView = null;
			
			ViewGroup parentView = (ViewGroup) ((Activity) context_).getWindow().getDecorView();
			parentView.removeView(view_);
			
			adLoaded  = false;
		}
	}catch(Exception e){
		e.printStackTrace();
		// adLoaded is cleared even when teardown throws, so onPause stops calling the native hook.
		adLoaded  = false;
	}
	}
	
	private static Boolean shouldShowAmazonAd(){
		
		// Case-insensitive match on two- and three-letter codes for six countries: "gb" and "USA"
		// select Amazon, while "CA" or an empty string select AdMob.
		if (countryCode_.equalsIgnoreCase("US") 	||
				countryCode_.equalsIgnoreCase("USA")||
				countryCode_.equalsIgnoreCase("GB") ||
				countryCode_.equalsIgnoreCase("GBR")||
				countryCode_.equalsIgnoreCase("DE") ||
				countryCode_.equalsIgnoreCase("DEU")||
				countryCode_.equalsIgnoreCase("FR") ||
				countryCode_.equalsIgnoreCase("FRA")||
				countryCode_.equalsIgnoreCase("ES") ||
				countryCode_.equalsIgnoreCase("ESP")||
				countryCode_.equalsIgnoreCase("IT") ||
				countryCode_.equalsIgnoreCase("ITA")){
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * cancel stops future runs and purge drops cancelled tasks. Nulling the field lets the next
	 * scheduleForAmazonAd create a fresh Timer, since a cancelled Timer cannot take new tasks.
	 */
	private static void unscheduleAmazonAd(){
		if(loadTimer != null){
			loadTimer.cancel();
			loadTimer.purge();
			loadTimer = null;
		}
	}
	
	
	/**
	 * Native hook that onPause invokes while an Amazon banner is shown.
	 */
	public static native void onProcessStarted();
}
