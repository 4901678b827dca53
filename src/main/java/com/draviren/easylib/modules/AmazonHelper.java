/*
 * Static entry points that forward to the AmazonManager singleton, apart from postToAmazon, which
 * also writes a Whispersync value.
 */
package com.draviren.easylib.modules;

import com.amazon.ags.api.AmazonGamesClient;

public class AmazonHelper{

	public static String loadFromAmazon()
	{
		return AmazonManager.getInstance().loadFromAmazon();
	}    
	/**
	 * The value is set on the key's Whispersync string, then a synchronize is triggered.
	 */
	public static void postToAmazon(String key, String value)
	{
		// The value is written only when the games client is ready; the synchronize call that
		// follows checks readiness again on its own.
		if(AmazonGamesClient.isInitialized() && AmazonGamesClient.getInstance() != null)
			AmazonGamesClient.getWhispersyncClient().getGameData().getLatestString(key).set(value);
		AmazonManager.getInstance().postToAmazon();
	}
	public static void showAchivement()
	{
		AmazonManager.getInstance().showAchivement();
	}
	public static void incrementAchievement(String achievementId, String progress)
	{
		// progress arrives as text; a non-numeric string throws NumberFormatException here.
		AmazonManager.getInstance().incrementAchievement(achievementId, Float.parseFloat(progress));
	}	
}
