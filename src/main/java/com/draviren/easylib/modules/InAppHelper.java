/*
 * Static bridge between the game's native code and the store purchase flows. init stores the
 * billing key and an Activity context, and buyProduct either calls the Amazon PurchasingManager or
 * launches InAppCommunicator with the product extras. consumePendingItems launches
 * InAppCommunicator with an empty product so that owned items get consumed. Outcomes return
 * through onProcessCompleted and become native callbacks. isTransactionInProgress and id let only
 * one stored record be awarded at a time: removeBuyPending deletes the awarded record and clears
 * the flag, after which checkAndAwardNextPendingTransaction can hand out the next one.
 */
package com.draviren.easylib.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.rennovex.InappDatabaseHelper;
import com.rennovex.InappTransactionModel;

import java.util.ArrayList;

public class InAppHelper
{
    private static String mInAppKey;
    /**
     * Must be an Activity, since the launch code casts it to start InAppCommunicator for a result.
     */
    private static Context context;
    private static String[] productIds = new String[] {};
    /**
     * While true, no further stored record is handed to the native side.
     */
    private static boolean isTransactionInProgress = false;
    /**
     * Set by buyProduct and cleared at the end of onProcessCompleted and in consumePendingItems.
     * It only decides whether setup or query failures are reported.
     */
    private static boolean isBuyRequest = false;
    /**
     * Database id of the record currently being awarded; 0 means none.
     */
    private static  long id = 0;
    
    public static final String PREFS_NAME = "WarGamePreferences";
    
    public static final String EL_KEY_INAPP_MULTI_CHECK_POINT = "cddhelsa33fggddm";
    public static final String EL_KEY_INAPP_CHECK_POINT = "cddhelsa33fggdd";
    public static final String EL_KEY_INAPP_PENDING_TRANSACTIONS = "elpetrastracc33dggs";
    public static final String EL_KEY_INAPP_PENDING_TRANSACTION = "elpetrastracc33dgg";
    
    public static void init(Context context, String pInAppKey)
    {
    	mInAppKey = pInAppKey;
    	InAppHelper.context = context;
    	InappDatabaseHelper.init(context);
    }
    
    public static void configureProducts(String[] products)
    {
    	productIds = products;
    }
    
    /**
     * On Amazon builds the flow start is signalled here and the request goes to PurchasingManager.
     * Otherwise the communicator activity is started on the UI thread after the native progress
     * indicator is shown.
     */
    public static void buyProduct(final String productId)
    {
    	isBuyRequest = true;
    	GameConfig gameC = GameConfig.getInstance();
    	
    	if(gameC.getIsAmazonBuild())
    	{
    		inAppFlowStarted();
    		PurchasingManager.initiatePurchaseRequest(productId);
    	}
    	else
    	{
	    	if(isGooglePlayInstalled())
	    	{
		    	inAppShowProgress();
				
		    	((Activity)context).runOnUiThread(new Runnable()
		    	{
		
					@Override
					public void run()
					{
				    	Intent intent = new Intent(context, InAppCommunicator.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intent.putExtra("key", mInAppKey);
				        intent.putExtra("productId", productId);
				        intent.putExtra("productIds", productIds);
				    	((Activity)context).startActivityForResult(intent,5000);
					}
		    		
		    	});
	    	}
	    	else
	    	{
	    		showToastMessage("Google Inapp purchase is not supported on your device.");	    		
	    	}
			// On the non-Amazon path this is cleared right away, whether or not the activity was
			// launched.
			isTransactionInProgress = false;
    	}
    }
    
	/**
	 * Looks up the com.android.vending package and counts it as installed only when its label is
	 * non-null and not "Market". A missing package returns false.
	 */
	public static boolean isGooglePlayInstalled() 
	{
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;

		try 
		{
			PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);

			String label = (String) info.applicationInfo.loadLabel(pm);
			app_installed = (label != null && !label.equals("Market"));
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
            return false;
		}

		return app_installed;
	}    
    
	/**
	 * The native calls in these two methods are wrapped, so a missing native library
	 * (UnsatisfiedLinkError) is ignored instead of crashing.
	 */
	public static void inAppFlowStarted()
	{
        try
        {
		    inAppStarted();
        }
        catch(UnsatisfiedLinkError e)
        {
            
        }
	}
	
	public static void inAppFlowEnded()
	{
        try
        {
		    inAppEnded();
        }
        catch(UnsatisfiedLinkError e)
        {
            
        }
	}
	
    /**
     * Implemented in a native library; the other callers below call these without the
     * UnsatisfiedLinkError guard.
     */
    public static native void inAppStarted();
    
    public static native void onConsumeSuccessful(int thridPartyErrorCode, String errorMessage);
    
    public static native void onConsumeFailed(int thridPartyErrorCode);
    
    public static native void onResult(int result);
    
    public static native void onPurchaseSuccessful(int thridPartyErrorCode, String errorMessage);
    
    public static native void onPurchaseFailed(int thridPartyErrorCode);
    
    public static native void inAppEnded();
    
    public static native void inAppShowProgress();
    
    public static native void inAppHideProgress();
    
	/**
	 * Success codes award the given record only when no award is running. For example,
	 * CONSUMPTION_SUCCESSFUL with record id 12 while the flag is false sets id to 12 and the flag
	 * to true. Failed and cancelled purchases both send 1008, a failed consume sends 1006, and
	 * setup or query failures are passed on only for buy requests.
	 */
	public static void onProcessCompleted(ResultCodes code, InappTransactionModel transactionModel)
	{
		inAppHideProgress();
		if(code == ResultCodes.PURCHASE_SUCCESSFUL || code == ResultCodes.CONSUMPTION_SUCCESSFUL)
		{
			if(transactionModel != null && !isTransactionInProgress)
			{
				isTransactionInProgress = true;
				id = transactionModel.id;
        		onConsumeSuccessful(0, transactionModel.getJSONStringData());
			}
		}
		else if(code == ResultCodes.PURCHASE_FAILED || code == ResultCodes.PURCHASE_CANCELLED)
		{
			if(code == ResultCodes.PURCHASE_FAILED)
			{
				onConsumeFailed(1008);
			}
			else if(code == ResultCodes.PURCHASE_CANCELLED)
			{
				onConsumeFailed(1008);
			}
		}
		else if(code == ResultCodes.CONSUMPTION_FAILED)
		{
			onConsumeFailed(1006);
		}
		else if(isBuyRequest)
		{
			if(code == ResultCodes.SETUP_FAILED || code == ResultCodes.QUERY_INVENTORY_FAILED)
			{
				onResult(code.getValue());
			}
		}
    	isBuyRequest = false;
	}
	
	/**
	 * Both flags are reset first. Amazon builds, or devices without Play, award straight from the
	 * database after 3 ms. Otherwise the communicator is launched after 1 ms with an empty
	 * productId, so it runs in inventory mode.
	 */
	public static void consumePendingItems()
	{
    	final GameConfig gameC = GameConfig.getInstance();
    	isBuyRequest = false;
    	isTransactionInProgress = false;
    	if(gameC.getIsAmazonBuild() || !isGooglePlayInstalled())
    	{
    		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
    		{
				@Override
				public void run()
				{
					checkAndAwardNextPendingTransaction();
				}
    		}, 3);
    	}
    	else
    	{
    		new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
    		{
				@Override
				public void run()
				{
			    	Intent intent = new Intent(context, InAppCommunicator.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					intent.putExtra("key", mInAppKey);
			        intent.putExtra("productId", "");
			        intent.putExtra("productIds", productIds);
			    	((Activity)context).startActivityForResult(intent,5000);
				}
    		}, 1);
    	}
	}
	
	/**
	 * The id is reset only when the database reports at least one row deleted, so a failed delete
	 * keeps it for the next call.
	 */
	public static void removeBuyPending()
	{
		isTransactionInProgress = false;
		if(id > 0)
		{
			if(InappDatabaseHelper.getInstance().deleteTransaction(id) > 0)
			{
				id = 0;
			}
		}
	}
	
	/**
	 * Posted to the main looper so callers on any thread can show the toast.
	 */
	private static void showToastMessage(final String msg)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();	
			}
		});
	}
	
	/**
	 * Only the first pending record is handed out, and the flag blocks the rest until
	 * removeBuyPending clears it.
	 */
	public static void checkAndAwardNextPendingTransaction()
	{
		if(!isTransactionInProgress)
		{
			ArrayList<InappTransactionModel> transactionsArray = InappDatabaseHelper.getInstance().getAllPendingTransactions();
			
			int size = transactionsArray.size();
			if(size > 0)
			{
				InappTransactionModel model = transactionsArray.get(0);
				id = model.id;
				isTransactionInProgress = true;
				onConsumeSuccessful(0, model.getJSONStringData());
			}
		}
	}
	
	public static String getPendingTransactionId()
	{
		// Always returns an empty string.
		return "";
	}
	
	public static void onPurchaseSuccess(String productId)
	{
		// Reports the SKU in the message argument with code 0.
		onPurchaseSuccessful(0, productId);
	}
}
