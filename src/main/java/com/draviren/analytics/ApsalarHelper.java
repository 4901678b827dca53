/*
 * Static wrappers around the Apsalar SDK for sessions, user attributes and events. The only stored
 * state is the context from init, which startSession hands to the SDK, so init has to run before
 * startSession. Every other method calls the SDK directly.
 */
package com.draviren.analytics;

import android.content.Context;

import com.apsalar.sdk.Apsalar;

import org.json.JSONException;
import org.json.JSONObject;

public class ApsalarHelper {
	
	private static final String TAG = "JAVA";
	private static ApsalarHelper instance_ = null;
	/**
	 * Static, so the context from init serves every static call; it is null until init runs.
	 */
	private static Context context = null;
	
	
	public static ApsalarHelper getInstance(){
		
		if(instance_ == null)
			instance_ = new ApsalarHelper();
		
		return instance_;
	}

	
	public void init(Context context){
		ApsalarHelper.context = context;		
	}
	
	public static void startSession(String apikey, String secret){
		
		// Uses the stored context, and passes null if init has not run.
		Apsalar.startSession(context, apikey, secret);
	}

	
	public static void restartSession(){
		Apsalar.restartSession();
	}
	
	
	public static void endSession() {
        Apsalar.endSession();
    }
    
	
	public static void setAge(int age){
		Apsalar.setAge(age);
	}
	
	
	public static void setFBAppId(String appId){
		Apsalar.setFBAppId(appId);
		
	}
	
	
	public static void setGender(String gender){
		Apsalar.setGender(gender);	
	}
	
	
	public static String getSessionId(){
		return Apsalar.getSessionId();
	}
	
	
    public static void event(String eventName){
    	Apsalar.event(eventName);
    }
	
    /**
	 * @param - name of the event , key value pair of it's attributes. FORMAT : {"key": "value","key": value}
	 */
    public static void apsalarEventWithArgs(String eventName, String argString){
        // Parses argString as a JSON object such as {"level": 3, "mode": "hard"}. If parsing
        // fails, the error is printed and the event is still sent with a null object.
        JSONObject jObject = null;
		try {
			jObject = new JSONObject(argString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
    	Apsalar.eventJSON(eventName, jObject);
    }
    
    /**
	 * @param - name of the event , key value pair of it's attributes. FORMAT : {"key": "value","key": value}
	 */
    public static void event(String eventName, String argString){
        // Same parsing and fallback as apsalarEventWithArgs.
        JSONObject jObject = null;
		try {
			jObject = new JSONObject(argString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
    	Apsalar.eventJSON(eventName, jObject);
    }

	
    public static void event(String eventName, String key, String value){
    	Apsalar.event(eventName, key, value);
    }
	
	public static void iAPEvent(String event, String publisherName, String productSKU, String productName, 
			String productCategory, String currencyCode, int quantity, float unitPrice, float totalRevenue){
		// Attributes alternate key and value: each short key is followed by the argument it
		// labels, for example "pq" with quantity.
		Apsalar.event(event, 
				"ps", publisherName, 
	            "pk", productSKU,
	            "pn", productName,
	            "pc", productCategory,
	            "pcc", currencyCode, 
	            "pq", quantity, 
	            "pp", unitPrice, 
	            "r", totalRevenue);     
	}
}
