package com.draviren.easylib.modules;

public class AmazonHelper{

	public static void loadFromAmazon()
	{
		AmazonManager.getInstance().loadFromAmazon();
	}    
	/**
	 * key and value are ignored. This only triggers a Whispersync synchronize.
	 */
	public static void postToAmazon(String key, String value)
	{
		AmazonManager.getInstance().postToAmazon();
	}
	public static void showAchivement()
	{
		AmazonManager.getInstance().showAchivement();
	}
	public static void incrementAchievement(String achievementId, String progress)
	{
		// Progress that is not numeric throws NumberFormatException.
		final float prog=Float.parseFloat(progress);
		AmazonManager.getInstance().incrementAchievement(achievementId, prog);
	}	
}
