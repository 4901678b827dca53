package com.draviren.analytics;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The nGage service calls have empty bodies. Rewards from completeActionValue are kept as one
 * pending sum in the preferences until the game removes them.
 */
public class nGageHelper{
	private static String sharedPrefsName;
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
		nGageHelper.sharedPrefsName = sharedPrefsName;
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
	
	/**
	 * reward must parse as an int; it is added to the pending reward.
	 */
	public static void completeActionValue(String actionID, String reward){
		nGageHelper.reward = Integer.parseInt(reward);
		getInstance().savePendingReward(getInstance().getSavedPendingReward() + nGageHelper.reward);
	}

	/**
	 * Hands a saved reward to native code. It stays saved until removePendingReward, so it is
	 * handed again on every resume until then.
	 */
	public static void getPendingRewards(){
		int pending = getInstance().getSavedPendingReward();
		if (pending > 0)
			nGageRewardNative(pending);
	}
     
	public void onDestroy() 
	{
	}
     
    public void onResume() 
    {
    	getPendingRewards();
    }
      
    public static void removePendingReward(){
    	getInstance().savePendingReward(0);
    }
  
    private int getSavedPendingReward() 
    {
    	return context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).getInt(nGAGE_PENDING_REWARD, 0);
    }
    
    private void savePendingReward(int value) 
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE).edit();
		editor.putInt(nGAGE_PENDING_REWARD, value);
		editor.commit();
	}
     
    /**
     * The pending reward, 0 when none is saved.
     */
    public static int getnGageSavedReward()
    {
    	return getInstance().getSavedPendingReward();
    }
    
    /**
     *
     *  nGage Analytics API
     *
     */
   public static void shownGageAnalyticsDialog() {
   }
   
   /**
    * Native hook, called by getPendingRewards.
    */
   public static native void nGageRewardNative(int reward);
   
}
