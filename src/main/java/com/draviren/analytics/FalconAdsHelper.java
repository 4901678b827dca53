/*
 * Shows an AdFalcon 320x50 banner over a Cocos2d-x activity and also serves as the SDK's listener.
 * init reads the site id and test-mode flag from GameConfig and inflates the banner layout once.
 * setActivity must also run before the static show and remove methods, which post their view work
 * to that activity's UI thread. All state is static, so the methods share one view and one display
 * flag: onLoadAd sets the flag, removeFalconAds clears it, and setupADFView does nothing while it
 * is set. Presenting a full-screen ad mutes game audio through native methods; dismissing it
 * resumes audio and removes the banner.
 */
package com.draviren.analytics;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draviren.easylib.modules.GameConfig;
import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;
import com.tinidream.ngage.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FalconAdsHelper implements ADFListener  {


    private static ADFView mADFView_ ;
    private static ViewGroup.LayoutParams params_ ;
    private static Context context_ ;
    private static View view_ ;
    private static boolean mTestMode_ ;
    private static FalconAdsHelper instance_;
    private static Cocos2dxActivity activity_;
    /**
     * Empty until init copies the configured site id into it.
     */
    private static String mSiteID_  = "" ;
    /**
     * Set only once an ad has loaded, and cleared on removal. While it is true, setupADFView makes
     * no new request.
     */
    private static boolean isAlreadyDisplaying_ = false;
    /**
     * Left margin in pixels, given to the banner's LinearLayout parameters on each setup.
     */
    public static int offset = 10;


    public static FalconAdsHelper getInstance()
    {
        if (instance_ == null)
            instance_ = new FalconAdsHelper();

        return instance_;
    }


    public void init(Context context ) {

        mSiteID_ =  GameConfig.getInstance().getAdFalconAppID();
        context_ = context;
        params_ = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view_ = inflater.inflate(R.layout.activity_ad_falcon, null);
        mADFView_ = (ADFView)view_.findViewById(R.id.adFalconView);
        Log.e("test","test mode "+ GameConfig.getInstance().getAdFalconTestMode() );
        // Only the exact, case-sensitive string "true" turns test mode on. Any other value leaves
        // it off, and a null value throws here.
        if (GameConfig.getInstance().getAdFalconTestMode().equals("true")) {
            mTestMode_ = true;
        }
        else {
            mTestMode_ = false;
        }

    }

    public void setActivity(Cocos2dxActivity activity)
    {
        activity_ = activity;
    }




    /**
     * Requests a banner only if the view was inflated, AdFalcon is enabled in GameConfig and no ad
     * is currently loaded.
     */
    public static void setupADFView(final int isrepositioningEnabled) {
        activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mADFView_ != null) {
                    if (isAlreadyDisplaying_) {
                        Log.d("AdFalcon", "Already displaying an ad, First destroying old one and create a new");
                    } else {

                        if (GameConfig.getInstance().getIsAdFalconIntegrated()) {
                            mADFView_.setTestMode(mTestMode_);
                            // Assumes the banner's layout parameters are LinearLayout ones; any
                            // other kind throws ClassCastException here.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mADFView_.getLayoutParams() ;
                            if (isrepositioningEnabled == 1)
                                layoutParams.setMargins(offset, 0, 0, 0);
                            else
                                layoutParams.setMargins(offset, 0, 0, 0);

                            // The shared helper is passed as the listener, so the load, error and
                            // screen callbacks update the same static state.
                            mADFView_.initialize(mSiteID_, ADFAdSize.AD_UNIT_320x50, null, FalconAdsHelper.getInstance(), true);
                            // Still attached after a failed request or before onLoadAd: only the request is made again.
                            if (view_.getParent() == null)
                                activity_.addContentView(view_, params_);
                            mADFView_.setRefreshDuration(30);
                        }
                    }
                } else {
                    Log.d("AdFalcon", " disabled");
                }
            }
        });

    }

    public static void removeFalconAds()
    {
        activity_.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (mADFView_ != null) {
                        // The inflated root view is detached, not just the banner, so the next
                        // setupADFView can attach it again.
                        ViewGroup parent = (ViewGroup) (view_.getParent());

                        if (parent != null) {
                            parent.removeView(view_);
                        }
                        // Cleared even when the view had no parent, and also in the catch below,
                        // so a failed removal does not block the next request.
                        isAlreadyDisplaying_ = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isAlreadyDisplaying_ = false;
                }

            }
        });
    }



    @Override
    public void onDismissAdScreen(ADFAd ad) {


        Log.d("AdFalcon", "onDismissAdScreen");
        resumeGameSoundsAndSFX();
        // Dismissal both restores audio and removes the banner; the removal itself is posted to
        // the UI thread.
        removeFalconAds();
    }

    @Override
    public void onError(ADFAd ad, ADFErrorCode errorCode, String message) {
        // Errors are only logged. The display flag is left unchanged, so a later setupADFView
        // makes the request again.
        if (errorCode == ADFErrorCode.NO_AVAILABLE_AD) {
            // Log the no available Ad error
            Log.d("AdFalcon Error ", "NO_AVAILABLE_AD");
        } else if (errorCode == ADFErrorCode.COMMUNICATION_ERROR) {
            // Log the communication error
            Log.d("AdFalcon Error ", "COMMUNICATION_ERROR");
        } else if (errorCode == ADFErrorCode.MISSING_PARAM) {
            // Log the validation error
            Log.d("AdFalcon Error ", "MISSING_PARAM");

        } else {
            // Log the other errors
            Log.d("AdFalcon Error ", "OTHER ERROR");
        }

    }

    @Override
    public void onLeaveApplication() {
        Log.d("AdFalcon :::::::::::::", "onLeaveApplication");

    }

    @Override
    public void onLoadAd(ADFAd ad) {
        isAlreadyDisplaying_ = true;
        Log.d("AdFalcon :::::::::::::", "onLoadAd");
    }

    @Override
    public void onPresentAdScreen(ADFAd ad) {
        Log.d("AdFalcon :::::::::::::", "onPresentAdScreen");
        // Paired with resumeGameSoundsAndSFX in onDismissAdScreen.
        muteGameSoundsAndSFX();

    }
    /**
     * Implemented in native code, so the native library must be loaded before the ad callbacks
     * fire.
     */
    public static native void  muteGameSoundsAndSFX() ;
    public static native void  resumeGameSoundsAndSFX() ;

}
