package com.draviren.analytics;

import android.content.Context;

/**
 * Every operation here has an empty body, so saved and pending rewards are always 0.
 */
public class nGageHelper{
	private static String SHARED_PREFS_NAME;
	private static final String nGAGE_PENDING_REWARD = "ngage_pending_reward";
	private static int reward = 0;
	private static nGageHelper instance_ = null;
	private static android.content.Context context = null;
	
	public static nGageHelper getInstance()
	{
		if(instance_ == null)
			instance_ = new nGageHelper();
		
		return instance_;
	}
	
	public void init(Context context, String sharedPrefsName){
		nGageHelper.context = context;
		SHARED_PREFS_NAME = sharedPrefsName;
	}
	/**
	 * getInstance must have run first, since instance_ starts as null.
	 */
	public static void startSession(String appID){
		instance_.startnGage(appID);
	}
	
	public void startnGage(String appID){
	}
	
	public static void completeAction(String actionID){
	}
	
	public static void completeActionValue(String actionID, String reward){
	}

	public static void getPendingRewards(){
	}
     
	public void onDestroy() 
	{
	}
     
    /**
     * getPendingRewards has an empty body, so resuming has no effect.
     */
    public void onResume() 
    {
    	getPendingRewards();
    }
      
    public static void removePendingReward(){
    }
  
    private int getSavedPendingReward() 
    {
    	return 0;
    }
    
    private void savePendingReward(int value) 
	{
	}
     
    /**
     * Always returns 0 whatever was passed to completeActionValue.
     */
    public static int getnGageSavedReward()
    {
    	return 0;
    }
    
    /**
     *
     *  nGage Analytics API
     *
     */
   public static void shownGageAnalyticsDialog() {
   }
   
   /**
    * Native hook. It is not called from this class.
    */
   public static native void nGageRewardNative(int reward);
   
}
