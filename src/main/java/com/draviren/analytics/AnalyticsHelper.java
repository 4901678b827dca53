/*
 * Fans Android lifecycle events out to the ad and analytics helpers, each gated by its own
 * GameConfig flag, so a helper that is disabled in the config is never touched. init has to run
 * first with the activity, since helpers such as AmazonAdsHelper keep the context it hands them.
 * The other methods forward create, start, resume, pause, stop, destroy, back presses and activity
 * results to the helpers that handle each one.
 */
package com.draviren.analytics;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.draviren.easylib.modules.GameConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AnalyticsHelper {
	
	/**
	 * context must be an Activity whenever ads are shown, because AmazonAdsHelper casts it. With
	 * AdFalcon enabled it must be a Cocos2dxActivity, or the cast below throws.
	 */
	public static void init(Context context, String sharedPrefsName){
		
		// The sharedPrefsName reaches only SponsorPay and nGage.
		if(GameConfig.getInstance().getIsSponsorpayIntegrated())
			SponsorPayHelper.getInstance().init(context, sharedPrefsName);
		
		if(GameConfig.getInstance().getIsNGageIntegrated())
			nGageHelper.getInstance().init(context, sharedPrefsName);
		
		if(GameConfig.getInstance().getIsGrowMobileIntegrated())
			GrowMobileHelper.getInstance().init(context);
		
		// TapJoy, and MAT below, start their sessions straight after their init, within this call
		// rather than in onStart.
		if(GameConfig.getInstance().getIsTapJoyIntegrated()){
			TapJoyHelper.getInstance().init(context);
			TapJoyHelper.getInstance().startSession();
		}
		
		if(GameConfig.getInstance().getIsFlurryIntegrated())
			FlurryHelper.getInstance().init(context);
		
		if(GameConfig.getInstance().getIsApsalarIntegrated())
			ApsalarHelper.getInstance().init(context);
		
		if(GameConfig.getInstance().getIsMatIntegrated()){
			MATHelper.getInstance().init(context);
			MATHelper.getInstance().startSeesion();
		}

		if(GameConfig.getInstance().getIsChartBoostIntegrated())
			ChartboostHelper.getInstance().init(context);
		
		// AdFalcon's banner is set up here, so that the game's setupADFView has a view and an
		// activity to attach it to.
		if(GameConfig.getInstance().getIsAdFalconIntegrated()){
			FalconAdsHelper.getInstance().init(context);
			FalconAdsHelper.getInstance().setActivity((Cocos2dxActivity) context);
			Log.d("AdFalcon " ,"AdFalcon SDK Initialized");
			
		}
		
		// The banner helper is gated by shouldShowAds rather than by an integration flag; the same
		// check guards its onResume, onPause and onDestroy.
		if(GameConfig.getInstance().shouldShowAds())
			AmazonAdsHelper.getInstance().init(context);
		
		if(GameConfig.getInstance().getIsFacebookIntegrated())
        	FacebookAppEventHelper.getInstance().init(context);
	}
	
	public static void onCreate(){
		
		if(GameConfig.getInstance().getIsChartBoostIntegrated())
			ChartboostHelper.getInstance().onCreate();
		
		if(GameConfig.getInstance().getIsGrowMobileIntegrated())
			GrowMobileHelper.getInstance().onCreate();
	}

	public static void onStart(){
		
		if(GameConfig.getInstance().getIsChartBoostIntegrated())
			ChartboostHelper.getInstance().onStart();
	
		
		if(GameConfig.getInstance().getIsFlurryIntegrated())
			FlurryHelper.getInstance().onStart();
		
		if(GameConfig.getInstance().getIsGrowMobileIntegrated())
			GrowMobileHelper.getInstance().onStart();
	}
	
	
	public static void onResume(){
		
		if(GameConfig.getInstance().getIsNGageIntegrated())
			nGageHelper.getInstance().onResume();
		
		if(GameConfig.getInstance().shouldShowAds())
			AmazonAdsHelper.getInstance().onResume();
		
		if(GameConfig.getInstance().getIsSponsorpayIntegrated())
			SponsorPayHelper.getInstance().onResume();
		
		if(GameConfig.getInstance().getIsMatIntegrated())
			MATHelper.getInstance().onResume();
		
		// Only logs; no AdFalcon call is made on resume.
		if(GameConfig.getInstance().getIsAdFalconIntegrated()){
			Log.d("AdFalcon " ,"AdFalcon onResume");
					}
	}
	
	/**
	 * Only the banner helper reacts to pause, which cancels its refresh timer.
	 */
	public static void onPause(){

		if(GameConfig.getInstance().shouldShowAds())
			AmazonAdsHelper.getInstance().onPause();
	}
	
	public static void onStop(){
		
	
		if(GameConfig.getInstance().getIsChartBoostIntegrated())
			ChartboostHelper.getInstance().onStop();
	
		
		if(GameConfig.getInstance().getIsFlurryIntegrated())
			FlurryHelper.getInstance().onStop();
		
	}
	
	public static void onDestroy(){
		

		if(GameConfig.getInstance().shouldShowAds())
			AmazonAdsHelper.getInstance().onDestroy();
		
		if(GameConfig.getInstance().getIsChartBoostIntegrated())
			ChartboostHelper.getInstance().onDestroy();
		
		if(GameConfig.getInstance().getIsNGageIntegrated())
			nGageHelper.getInstance().onDestroy();
	}
	
	/**
	 * Returns Chartboost's answer when it is integrated, so the caller knows whether the back
	 * press was consumed; otherwise returns false.
	 */
	public static boolean onBackPressed(){
		if(GameConfig.getInstance().getIsChartBoostIntegrated()){
			return ChartboostHelper.getInstance().onBackPressed();
		}else{
			return false; //DO NOT consume
		}
	}
	
	/**
	 * Activity results go only to the SponsorPay helper.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		if(GameConfig.getInstance().getIsSponsorpayIntegrated()){
			SponsorPayHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}
}
