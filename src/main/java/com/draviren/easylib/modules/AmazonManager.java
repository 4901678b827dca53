/*
 * Wraps Amazon GameCircle achievements and Whispersync game data in a lazily created singleton.
 * Each operation returns quietly when the games client is not initialized or has no instance. init
 * must supply a context and a SharedPreferences name before incrementAchievement, which checks the
 * stored account ids before sending progress. Whispersync reads use the key "cid", the same key
 * AmazonHelper writes through postToAmazon.
 */
package com.draviren.easylib.modules;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.GetAchievementResponse;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.whispersync.GameDataMap;
import com.amazon.ags.api.whispersync.model.SyncableString;

public class AmazonManager {
	
	/**
	 * Created on the first getInstance call and kept in this static field from then on.
	 */
	private static AmazonManager instance = null;
	private Context context = null;
	private String sharedPrefsName = null;

	private AmazonManager() {
		
	}
	
	public static AmazonManager getInstance() {
		if(instance == null) {
			instance = new AmazonManager();
		}
		
		return instance;
	}
	
	
	public void showAchivement() {
		
		if(!AmazonGamesClient.isInitialized() || AmazonGamesClient.getInstance() == null) return;
		AchievementsClient acClient = AmazonGamesClient.getInstance().getAchievementsClient();
		
		acClient.showAchievementsOverlay();
	}
	
	public void incrementAchievement(final String achievementId, final float progress) {
		
		// context and sharedPrefsName come from init; without that call this line throws a
		// NullPointerException.
		final SharedPreferences prefs = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
		String userAmzId = prefs.getString("userAmazonId","");
		String gsAmazonId = prefs.getString("gsAmazonId","");
		// Skips when a gsAmazonId is stored and the stored userAmazonId is empty or different. For
		// example, gsAmazonId "A" with userAmazonId "B" returns here, both "A" goes on, and an
		// empty gsAmazonId always goes on.
		if( gsAmazonId != null && gsAmazonId.compareTo("") != 0 &&
				(userAmzId == null || userAmzId.compareTo("") == 0 || userAmzId.compareTo(gsAmazonId) != 0))
			return;
		
		if(!AmazonGamesClient.isInitialized() || AmazonGamesClient.getInstance() == null) return;
		
		final AchievementsClient acClient = AmazonGamesClient.getInstance().getAchievementsClient();
		// Progress is sent in the callback once the fetch completes, whatever the response holds.
		AGResponseHandle<GetAchievementResponse> handle
		  = acClient.getAchievement(achievementId);
		handle.setCallback(new AGResponseCallback<GetAchievementResponse>() {
		 	@Override
		    public void onComplete(GetAchievementResponse result) {
		        acClient.updateProgress(achievementId, progress);
		    }
		});
	}
	
	public void unlockAchievement(String achievementId) {
		
		if(!AmazonGamesClient.isInitialized() || AmazonGamesClient.getInstance() == null) return;
		AchievementsClient acClient = AmazonGamesClient.getInstance().getAchievementsClient();
		AGResponseHandle<UpdateProgressResponse> handle
		  = acClient.updateProgress(achievementId, 100.0f);

		
		handle.setCallback(new AGResponseCallback<UpdateProgressResponse>() {
		    
			@Override
		    public void onComplete(UpdateProgressResponse result) {
		        // Only error responses are logged.
		        if (result.isError()) 
		        Log.d("abcd",""+result.isError()+" RESULT :: "+result.toString());
		    }
		 


		});
	}
	
	public String loadFromAmazon() {
		
		String key = "cid";
		if(!AmazonGamesClient.isInitialized() || AmazonGamesClient.getInstance() == null) return null;
		
		GameDataMap map = AmazonGamesClient.getWhispersyncClient().getGameData();
		// Returns null when the client is not ready or no string is found; getValue can itself
		// return null for a key that was never set.
		SyncableString cid = map.getLatestString(key);
		
		if(cid != null) {
			return cid.getValue();
		}
		return null;
	}
	public void postToAmazon() {
		if(!AmazonGamesClient.isInitialized() || AmazonGamesClient.getInstance() == null) return;
		// Starts a Whispersync synchronize, which exchanges local changes with the cloud copy.
		AmazonGamesClient.getWhispersyncClient().synchronize();
	}
	public void init(Context context, String sharedPrefsName) {
		setContext(context);
		setSharedPrefsName(sharedPrefsName);
	}
	
	private void setContext(Context context) {
		this.context = context;
	}

	private void setSharedPrefsName(String prefsName) {
		sharedPrefsName = prefsName;
	}			
}
