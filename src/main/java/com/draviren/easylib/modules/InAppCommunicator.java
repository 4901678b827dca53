/*
 * Runs one Google Play billing session as a short-lived activity and reports its outcome back to
 * InAppHelper. onCreate reads the "key", "productId" and "productIds" extras and starts IabHelper
 * setup. When setup finishes, a non-empty productId goes straight to the purchase flow; otherwise
 * the inventory is queried so that owned items from productIds are stored and consumed. A
 * successful purchase is written to the transaction database through addTransaction before it is
 * consumed, and the consume result goes through returnResult, which notifies InAppHelper, sets the
 * activity result and finishes. The listener fields share productId, mInventory, transactionModel
 * and inAppHelper, and onDestroy releases the helper and signals the end of the flow.
 */
package com.draviren.easylib.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.draviren.centralizedsocial.CentralizedSocialHelper;
import com.rennovex.InappDatabaseHelper;
import com.rennovex.InappTransactionModel;
import com.tinidream.ngage.R;

import java.util.ArrayList;
import java.util.List;

import muneris.android.iap.google.impl.util.IabHelper;
import muneris.android.iap.google.impl.util.IabResult;
import muneris.android.iap.google.impl.util.Inventory;
import muneris.android.iap.google.impl.util.Purchase;
import muneris.android.iap.google.impl.util.SkuDetails;

public class InAppCommunicator extends Activity 
{
	// (arbitrary) request code for the purchase flow
    private final int RC_REQUEST = 10001;
    private final String TAG = "In-App Module";
    private IabHelper inAppHelper;
    /**
     * Set only when an inventory query succeeds, and read in the single-product branch of that
     * query.
     */
    private Inventory mInventory;
    /**
     * Null or empty means consume-pending mode rather than a purchase; returnResult clears it.
     */
    private String productId;
    private String[] productIds;
    /**
     * Holds the record built by the latest addTransaction and is passed to onProcessCompleted. It
     * stays null when nothing was recorded in this session, and then no award is triggered.
     */
    private InappTransactionModel transactionModel = null; 
    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Called before any early return, so every path that later finishes the activity reaches
		// the matching inAppFlowEnded in onDestroy.
		InAppHelper.inAppFlowStarted();
		Bundle bundle = getIntent().getExtras();
		// Without extras there is no key to set up billing with, so the activity ends at once with
		// INVALID_PARAMS.
		if(bundle == null)
		{
			returnResult(ResultCodes.INVALID_PARAMS);
		}
		else
		{
			String inAppKey = bundle.getString("key");
			productId = bundle.getString("productId");
			productIds = bundle.getStringArray("productIds");
			if(inAppKey == null)
			{
				returnResult(ResultCodes.INVALID_PARAMS);
			}
			else
			{
				initialize(this, inAppKey);
			}
		}
		
	}
	
	/**
	 * InAppHelper is told first, which hides the progress indicator and may start an award. The
	 * activity result is then set to the enum's value for the caller's onActivityResult (request
	 * 5000) before finishing.
	 */
	private void returnResult(ResultCodes code)
	{
		InAppHelper.onProcessCompleted(code, transactionModel);
		this.productId = null;
		setResult(code.getValue());
		finish();
	}
	
	/**
	 * The empty body keeps back from closing the activity, so the session ends only through
	 * returnResult or an explicit finish.
	 */
	@Override
	public void onBackPressed()
	{
		
		
	}
	
	
	/**
	 * Creates the helper only once; setup is asynchronous, and its callback chooses between
	 * purchasing and inventory querying.
	 */
	private void initialize(Context context, String inAppKey)
	{
		if(this.inAppHelper == null)
		{
			this.inAppHelper = new IabHelper(context, inAppKey);
			this.inAppHelper.enableDebugLogging(true);
			
			this.inAppHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
			{
				// Called when IAB Util setup is complete
				@Override
				public void onIabSetupFinished(IabResult result) 
				{
					// Errors from dispose are swallowed. The helper is nulled so that onDestroy
					// does not dispose it a second time.
					if (!result.isSuccess()) 
					{
						// Setup failed, release the helper
						try
						{
							inAppHelper.dispose();
						}
						catch (Exception  e)
						{
							
						}
						inAppHelper = null;
						returnResult(ResultCodes.SETUP_FAILED);
						return;
					}
					// Guards against the helper having been cleared, for example by onDestroy,
					// before this callback ran.
					if (inAppHelper == null) 
					{
						returnResult(ResultCodes.SETUP_FAILED);
						return;
					}
					if(productId == null || productId.equals(""))
					{
						// The first argument asks for item details as well, which the listener
						// needs for getSkuDetails lookups.
						inAppHelper.queryInventoryAsync(true, null, mGotInventoryListener);
					}
					else
					{
						startInAppPurchaseFlow();	
					}
				}
			});
		}
		else
		{
			// With a helper already set up and no product, this branch does nothing and the
			// activity stays open.
			if(productId == null || productId.equals(""))
			{
				
			}
			else
			{
				startInAppPurchaseFlow();	
			}		
		}
	}
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
    {
        // Handles two modes. With a productId it comes here after purchase response 7 and consumes
        // that one owned item. Without one it collects every owned item in productIds and consumes
        // them as a batch.
        public void onQueryInventoryFinished(IabResult result, Inventory inventory)
        {
            // Is it a failure?
            if (result.isFailure())
            {
            	Log.d("In-App Module", "------------- ERROR");
            	Log.d("In-App Module", result.toString());
            	returnResult(ResultCodes.QUERY_INVENTORY_FAILED);
                return;
            }
            else 
            {
            	mInventory = inventory;
            	ArrayList<Purchase> purchases = new ArrayList<Purchase>();
            	if(productId != null && !productId.equals(""))
            	{
            		SkuDetails prod = inventory.getSkuDetails(productId);
            		String sku;
            		// When the store returns no details for the product, the purchase is simply
            		// attempted again.
            		if(prod == null)
            		{
            			if(productId != null && !productId.equals(""))
            			{
	            			startInAppPurchaseFlow();
            			}
            		}
                    else if (mInventory.hasPurchase(prod.getSku())) 
                    {
                    	sku = prod.getSku();
                    	productId = sku;
                    	Purchase purchase = mInventory.getPurchase(prod.getSku());
                    	
                    	// A record is looked up by the purchase-time string that addTransaction
                    	// stores as its timestamp. Only a purchase with no record is added, so
                    	// repeated queries do not store the same purchase twice.
                    	InappTransactionModel transModel = InappDatabaseHelper.getInstance().getTransactions(purchase.getPurchaseTime() + "");
                    	
                    	if(transModel == null)
                    	{
	                    	// A negative id means the database insert failed. The critical dialog
	                    	// then ends the process, and the purchase is not consumed, so it is
	                    	// found again by a later query.
	                    	if(addTransaction(purchase) < 0)
		    				{
	                    		showAlertDialog(LocaleManager.getInstance().getValueForKey("QUIT_BTN_TEXT"), LocaleManager.getInstance().getValueForKey("KG_GS_CRITICAL"));		    				}
	                    	else
	    					{
			            		inAppHelper.consumeAsync(purchase, mConsumeFinishedListener);
	    					}
                    	}
                    	else
                    	{
                    		inAppHelper.consumeAsync(purchase, mConsumeFinishedListener);
                    	}
                    } 
                    else 
                    {
            			startInAppPurchaseFlow();
                    }
            	}
            	else
            	{
            		// Every configured id that the inventory shows as owned is collected and
            		// stored if it has no record yet.
            		if(productIds != null && productIds.length > 0)
                	{
	                	for(String prodId : productIds)
	            		{
	                		SkuDetails prod = inventory.getSkuDetails(prodId);
	                		if(prod != null && mInventory.hasPurchase(prod.getSku()))
	                		{
	                			Purchase purchase = inventory.getPurchase(prod.getSku());
	                			purchases.add(purchase);
	                			InappTransactionModel transModel = InappDatabaseHelper.getInstance().getTransactions(purchase.getPurchaseTime() + "");
	                        	
	                        	if(transModel == null)
	                        	{
	    		    				if(addTransaction(purchase) < 0)
	    		    				{
	    		    					showAlertDialog(LocaleManager.getInstance().getValueForKey("QUIT_BTN_TEXT"), LocaleManager.getInstance().getValueForKey("KG_GS_CRITICAL"));
	                            		// Returning here leaves the activity open behind the
	                            		// dialog, and nothing is consumed.
	                            		return;
	    		    				}
	                        	}
	                		}
	
	            		}
                	}
            		// If nothing was owned, the activity finishes without returnResult, so no
            		// result code is set and onProcessCompleted is not called. The next stored
            		// record is still offered for award.
            		if(purchases.size() > 0)
            		{
        				inAppHelper.consumeAsync(purchases, mConsumeMultiFinishedListener);
            		}
            		else
            		{
            			InAppHelper.checkAndAwardNextPendingTransaction();
            			finish();
            		}
            	}
            }
            
        }
    };
    // Listener that's called when a batch of purchases has been consumed
    IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener()
    {
        public void  onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results)
        {
        	// Results are read at the same index as purchases. A failed consume is only logged,
        	// and in every case the next pending record is offered before finishing.
        	int len = purchases.size();
        	for(int i = 0; i < len; i++)
        	{
	            if (results.get(i).isSuccess()) 
	            {
	                Purchase purchase = purchases.get(i);
	            } 
	            else 
	            {
	                Log.d("PURCHASE ERRROR", "Error while consuming: " + results.get(i).toString());
	            }
        	}
            InAppHelper.checkAndAwardNextPendingTransaction();
            finish();
        }
    };
    
    // Callback for when a consumption is finished
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener()
    {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) 
		{
		     // On success, onProcessCompleted awards the transactionModel recorded earlier in this
		     // session.
		     if (result.isSuccess()) 
		     {
		         returnResult(ResultCodes.CONSUMPTION_SUCCESSFUL);
		     } 
		     else 
		     {	
		    	 returnResult(ResultCodes.CONSUMPTION_FAILED);
		     }
		}
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
		@Override
		public void  onIabPurchaseFinished(IabResult result, Purchase purchase)
        {
            if (result.isFailure()) 
            {
            	// Response -1008 maps to PURCHASE_CANCELLED, 7 triggers an inventory re-query, and
            	// any other failure maps to PURCHASE_FAILED.
            	if(result.getResponse() == -1008)
            	{
            		returnResult(ResultCodes.PURCHASE_CANCELLED);
            	}
	    		else if(result.getResponse() == 7)
	    		{
	    			// Item already owned: query the inventory so it gets consumed
	    			if(inAppHelper != null)
	    			{
	    				// productId is still set here, so the query listener takes its
	    				// single-product branch and consumes the owned item.
	    				inAppHelper.queryInventoryAsync(true, null, mGotInventoryListener);
	    			}
	    		}
	    		else
	    		{
	    			returnResult(ResultCodes.PURCHASE_FAILED);
	    		}
                return;
            }
            else
			{
				// The record is stored before the native side hears of the purchase and before
				// consuming, so the purchase already exists in the database by the time it is
				// consumed.
				if(addTransaction(purchase) < 0)
				{
					showAlertDialog(LocaleManager.getInstance().getValueForKey("QUIT_BTN_TEXT"), LocaleManager.getInstance().getValueForKey("KG_GS_CRITICAL"));
				}
				else
				{				
					// The native side is told the SKU first; the consume callback then finishes
					// the activity through returnResult.
					InAppHelper.onPurchaseSuccess(purchase.getSku());
					inAppHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
            
        }
    };
    
	/**
	 * Builds the JSON by string concatenation from the SKU, the signature and a Base64 copy of the
	 * purchase's original JSON.
	 */
	private String getSecurityJSON(Purchase purchase)
	{
		return "{\"transactionIdentifier\":\"" + purchase.getSku() 
				+ "\", \"signedData\":\"" + purchase.getSignature() 
				+ "\", \"receiptData\":\"" + Base64.encodeToString(purchase.getOriginalJson().getBytes(), Base64.DEFAULT)
				+ "\"}";
	}
    
    /**
     * If launching throws, an error dialog shows the exception message and its OK button ends with
     * UNEXPECTED_ERROR. A missing helper ends with that code immediately.
     */
    private void startInAppPurchaseFlow()
    {
        if(inAppHelper != null)
        {
            try
            {
            	inAppHelper.launchPurchaseFlow(this, productId, RC_REQUEST, mPurchaseFinishedListener);
            }
            catch(Exception e)
            {
            	AlertDialog.Builder  alertDialog = new AlertDialog.Builder(this)
            	.setTitle(getString(R.string.text_error))
            	.setMessage(e.getMessage())
            	.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener()
            	{
            		@Override
            		public void onClick(DialogInterface dialog, int which)
            		{
            			returnResult(ResultCodes.UNEXPECTED_ERROR);	
            		}
            	});
                 
                alertDialog.show();
            }
        }
        else
        {
        	returnResult(ResultCodes.UNEXPECTED_ERROR);
        }
    }
    
    
    /**
     * Fills a new model from the purchase, keeps it in transactionModel and returns the database
     * id, which callers treat as failed when negative. For example, a SKU containing "gem" gets
     * currencyType "Gems", and any other SKU gets "Coins".
     */
    private long addTransaction(Purchase purchase)
    {
		transactionModel = new InappTransactionModel();		
		transactionModel.amount = "";
		transactionModel.currency = "";
		transactionModel.currencyType = purchase.getSku().contains("gem") ? "Gems" : "Coins";
		
		// Extra Attributes for GooglePlay/Amazon
		transactionModel.orderId = purchase.getOrderId();
		
		transactionModel.requestId = "";
		
		transactionModel.productId = purchase.getSku();
		
		// Transaction ID
		transactionModel.transactionId = purchase.getToken();
		
		// Exception Message		
		transactionModel.exceptionTrace = "";
		
		// Payment Gateway
		transactionModel.paymentGateway = "Google";
		
		// Time Stamp
		transactionModel.transactionTimeStamp = purchase.getPurchaseTime() + "";
		
		// Currency Type
		transactionModel.awardCurrencyType = "iap";
		
		// Error message shown to user
		transactionModel.displayMsg = "";
		
		// Security Flags
		transactionModel.security = getSecurityJSON(purchase);
		
		transactionModel.id = InappDatabaseHelper.getInstance().addTransaction(transactionModel);
		
		return transactionModel.id;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	// The log line also runs when the helper is null, because either condition enters the
    	// block.
    	if (inAppHelper == null || inAppHelper.handleActivityResult(requestCode, resultCode, data)) 
        {
    		 Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
    @Override
    public void onDestroy()
    {
    	if(inAppHelper != null)
    	{
    		inAppHelper.dispose();
    	}
    	// Cleared even when already null, so a late setup callback sees no helper.
    	inAppHelper = null;
    	super.onDestroy();
    	InAppHelper.inAppFlowEnded();
    }
    
	/**
	 * The OK button finishes this activity and the activity held in
	 * CentralizedSocialHelper.context, then kills the app's own process.
	 */
	public void showAlertDialog(String title, String message)
	{
	    AlertDialog.Builder  alertDialog = new AlertDialog.Builder(this)
		 .setTitle(title)
		 .setMessage(message)
		 .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener()
		 {
			
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				InAppCommunicator.this.finish();
				((Activity)CentralizedSocialHelper.context).finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
			
		 });
			 
	    alertDialog.show();	
	}
}
