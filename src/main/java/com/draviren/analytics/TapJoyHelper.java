/*
 * Connects the app to Tapjoy: init stores the context, and startSession then requests a connection
 * with the app ID and secret from GameConfig, logging only on failure.
 */
package com.draviren.analytics;

import android.content.Context;
import android.util.Log;

import com.draviren.easylib.modules.GameConfig;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;

import java.util.Hashtable;

public class TapJoyHelper 
{
	private static TapJoyHelper instance_ = null;
	
	private Context context = null;

	public static TapJoyHelper getInstance()
	{
		if(instance_ == null)
			instance_ = new TapJoyHelper();
		
		return instance_;
	}
	
	/**
	 * Must run before startSession, which passes this context to the SDK.
	 */
	public void init(Context context)
	{
    	this.context = context;
    }
	
	public void startSession()
	{
		Hashtable<String,String> tapjoyFlags = new Hashtable<String,String>();
		// Logging is enabled only for non-live builds
		String enableLogging = GameConfig.getInstance().getIsLiveBuild()? "false" : "true";
		tapjoyFlags.put("enable_logging",enableLogging);
		TapjoyConnect.requestTapjoyConnect(context, 
				GameConfig.getInstance().getTapJoyAppId(), 
				GameConfig.getInstance().getTapJoyAppSecret(),
				tapjoyFlags,
				new TapjoyConnectNotifier() {
					
					// Success is ignored, and failure is only logged.
					@Override
					public void connectSuccess() {
						
					}
					
					@Override
					public void connectFail() {
						Log.e("TapJoyConnect","TapJoyConnect Failed!");
					}
				});
	}
}
