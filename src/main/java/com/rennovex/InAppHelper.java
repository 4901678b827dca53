/*
 * Connects the Muneris virtual store to native game code through the static native methods
 * declared below. buyProduct shows progress, tells native code a flow has started, registers
 * productPurchaseCB and starts the store purchase; that callback only hides progress and ends the
 * flow. Delivered goods arrive in productMessageCB, which stores each bundle as a row through
 * InappDatabaseHelper and hands at most one award at a time to native code as JSON. The shared id
 * and isTransactionInProgress fields track that one award: removeBuyPending must run to clear it
 * and delete its row before consumePendingItems can hand over the next stored row.
 */
package com.rennovex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import muneris.android.Muneris;
import muneris.android.virtualstore.Product;
import muneris.android.virtualstore.ProductMessage;
import muneris.android.virtualstore.ProductMessageCallback;
import muneris.android.virtualstore.ProductPackage;
import muneris.android.virtualstore.ProductPackageBundle;
import muneris.android.virtualstore.PurchaseStatusCallback;
import muneris.android.virtualstore.VirtualStore;
import muneris.android.virtualstore.VirtualStoreCallback;
import muneris.android.virtualstore.exception.VirtualStoreException;

public class InAppHelper {

	/**
	 * Must be an Activity, since buyProduct and toast cast it; set by init before any other call.
	 */
	private static Context context;
	public static String PREFS_NAME = "";
	private static Product productToBuy = null;
	private static ProgressDialog pdialog = null;
	private static String productId = "";
	/**
	 * Database row id of the award currently with native code; 0 means no row is tracked.
	 */
	private static long id = 0;
	/**
	 * Set when an award is handed to native code and cleared only by removeBuyPending, so later
	 * deliveries are stored but not awarded meanwhile.
	 */
	private static boolean isTransactionInProgress = false;
	/**
	 * Text of the latest product message, copied into each transaction's displayMsg.
	 */
	private static String txtMsg;

	/*********************************** native functions ********************************/

	public native static void awardCurrency(int int1, String string);

	/**
	 * Like awardCurrency, receives 0 and the JSON of a stored transaction, but for rows whose
	 * source is not "iap".
	 */
	public native static void awardFreeCurrency(int int1, String string);

	public native static void addGems(int int1);

	public native static void addCoins(int int1);

	public native static void onPurchaseSuccessful(int int1, String string);

	public native static void onPurchaseFailed(int int1);

	public native static void onConsumeSuccessful(int int1, String string);

	/**
	 * Called from the purchase callbacks with code 1008.
	 */
	public native static void onConsumeFailed(int int1);

	public native static void inAppHideProgress();

	public native static void inAppShowProgress();
	
	public native static void inAppStarted();
	
	public native static void inAppEnded();
	
	public native static void onResult(int int1);

	/*********************************** SDK functions ********************************/

	// Initialization function with context
	public static void init(Context cont , String sharedPrefsName) {
		context = cont;
		PREFS_NAME = sharedPrefsName;
		// Registers productMessageCB so delivered bundles are recorded and awarded.
		Muneris.setCallback(productMessageCB);
	}

	// buyProduct function for initiating in-app purchase for given productId
	public static void buyProduct(String productId) {
		// The field is overwritten before the null check, so a null id leaves it null and starts
		// nothing.
		InAppHelper.productId = productId;
		if (InAppHelper.productId != null) {
			inAppShowProgress();
			inAppFlowStarted();
			// Added before the purchase starts so the result of this purchase reaches
			// productPurchaseCB.
			Muneris.addCallback(productPurchaseCB);

			Log.v("Muneris InAppHelper", "making purchase request - product id: "+productId);
			// Throws ClassCastException if init was given a Context that is not an Activity.
			VirtualStore.purchase(productId, (Activity) context);
		}
	}
	
	public static void queryProduct(String productId){
		// Results arrive in queryProductCB, which sets productToBuy.
		Muneris.setCallback(queryProductCB);
		VirtualStore.queryProducts(productId);
	}

	// Processes the next pending transaction stored in the database
	public static void consumePendingItems()
	{
		// Hands over at most one row per call; call again after removeBuyPending for the next one.
		checkNextPendingTransactionAndProceed();
	}

	/**
	 * Handles product pay flow. Only the first one in pending items array is
	 * executed in a single flow.
	 */
	private static void checkNextPendingTransactionAndProceed() {

		// Rows come back already decrypted; only the first is used.
		ArrayList<InappTransactionModel> transactionsArray = InappDatabaseHelper.getInstance().getAllPendingTransactions();
		if (transactionsArray.size() > 0) {
			InappTransactionModel transactionModel = transactionsArray.get(0);
			// id is set before the in-progress check, so the next removeBuyPending deletes this
			// first row.
			id = transactionModel.id;

			// Rows from source "iap" go to awardCurrency and all others to awardFreeCurrency; both
			// branches set the flag first, so repeated calls do nothing until removeBuyPending.
			if (transactionModel.awardCurrencyType.equals("iap")) {
				if(!isTransactionInProgress){
					isTransactionInProgress = true;
					String string = transactionModel.getJSONStringData();
					awardCurrency(0, string);
				}
				
			} else {
				if (!isTransactionInProgress) {
					isTransactionInProgress = true;
					String string =  transactionModel.getJSONStringData();
					awardFreeCurrency(0, string);
				}
			}
		}
	}

	// Clears the in-progress flag and deletes the current transaction from the database
	public static void removeBuyPending(){
		
		// Cleared even when id is 0 or the delete removes nothing.
		isTransactionInProgress = false;
		if (id > 0)
		{
			int rowsAffected = InappDatabaseHelper.getInstance().deleteTransaction(id);
			// id is reset only after a row was really deleted, so a failed delete keeps the id and
			// the next call tries again.
			if (rowsAffected > 0) {
				id = 0;
			}
		}
	}

	private static void toast(final String message) {
		// Null or empty messages show nothing.
		if (message != null && !message.equals("")) {
			((Activity) context).runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	// Callback for the result of a purchase or restore
	static PurchaseStatusCallback productPurchaseCB = new PurchaseStatusCallback() {
		@Override
		public void onProductPackagePurchase(ProductPackage productPackage, VirtualStoreException exception) {
			// Nothing is awarded here; awards are issued only from productMessageCB.
			if (exception == null) {
				Log.v("MunerisInAppHelper", "onProductPackagePurchase success callback");
				inAppHideProgress();
				inAppFlowEnded();
			} else {
				Log.v("MunerisInAppHelper", "onProductPackagePurchase failed callback");
				// Reports code 1008 to native code before hiding progress and ending the flow.
				onConsumeFailed(1008);
				inAppHideProgress();
				inAppFlowEnded();
			}
		}

		@Override
		public void onProductPackagesRestore(List<ProductPackage> productPackageList, VirtualStoreException exception) {

			// Both outcomes hide progress and end the flow; only success also reports code 1008.
			if (exception == null) {
				Log.v("MunerisInAppHelper", "onProductPackagesRestore success callback productToBuy "
						+ productId);
				onConsumeFailed(1008);
				inAppHideProgress();
				inAppFlowEnded();
			} else {
				Log.v("MunerisInAppHelper", "onProductPackagesRestore failed callback productToBuy "
						+ productId);
				inAppHideProgress();
				inAppFlowEnded();
			}

		}
	};

	private static VirtualStoreCallback queryProductCB = new VirtualStoreCallback() {
		@Override
		public void onProductsQuery(List<Product> productList, VirtualStoreException error) {
			
			if (error == null) {
				// Leaves productToBuy as the last product in the list; an empty list leaves it
				// unchanged.
				for (Product product : productList) {
					productToBuy = product;
				}
			} else {
				productToBuy = null;
			}

		}

		@Override
		public void onProductPackagesQuery(List<ProductPackage> productPackageList, VirtualStoreException error) {
			
		}
	};
	
	// Callback function to call after purchase of items
	static ProductMessageCallback productMessageCB = new ProductMessageCallback() {
		@Override
		public void onProductMessageReceive(ProductMessage message) {
			// Each bundle in the message becomes one stored transaction.
			ArrayList<ProductPackageBundle> productPackageBundles = message.getProductPackageBundles();

			int bundleCount = productPackageBundles.size();

			for (int i = 0; i < bundleCount; i++) {
				ProductPackageBundle bundle = productPackageBundles.get(i);
				Log.v("Muneris Message recieved", "SCInAppOverlay ProductMEssageRecieved source: "
						+ message.getSource() + " quantity : " + bundle.getQuantity());

				Product product = bundle.getProduct();
				
				txtMsg = message.getText("");
				// Source "iap" leads to awardCurrency, any other source to awardFreeCurrency.
				if (message.getSource().equals("iap")) {
					InappTransactionModel transactionModel = new InappTransactionModel();
					// Quantity stored as text, e.g. 50 becomes "50".
					transactionModel.currency = bundle.getQuantity() + "";
					transactionModel.currencyType = product.getName();
					transactionModel.paymentGateway = "Google";
					// Unix time in seconds.
					transactionModel.transactionTimeStamp = (System.currentTimeMillis() / 1000) + "";
					transactionModel.awardCurrencyType = message.getSource();
					transactionModel.displayMsg = txtMsg;
					transactionModel.productId = message.getPackageId();
					
					// When idle, the row's id is kept so removeBuyPending deletes it, and the
					// award goes straight to native code; otherwise the row waits for
					// consumePendingItems. The model's own id is never set here, so the JSON
					// carries "id":"0".
					if(!isTransactionInProgress){
						id = InappDatabaseHelper.getInstance().addTransaction(transactionModel);
						isTransactionInProgress = true;
						String string = transactionModel.getJSONStringData();
						awardCurrency(0, string);
					}else{
						InappDatabaseHelper.getInstance().addTransaction(transactionModel);
					}
					
				} else {
					InappTransactionModel transactionModel = new InappTransactionModel();
					transactionModel.currency = bundle.getQuantity()+"";
					transactionModel.currencyType = product.getName();
					transactionModel.paymentGateway = "Google";
					// Unix time in milliseconds.
					transactionModel.transactionTimeStamp = (System.currentTimeMillis()) + "";
					transactionModel.awardCurrencyType = message.getSource();
					transactionModel.displayMsg = txtMsg;
					transactionModel.productId = message.getPackageId();
					
					if(!isTransactionInProgress){
						isTransactionInProgress = true;
						id = InappDatabaseHelper.getInstance().addTransaction(transactionModel);
						String string = transactionModel.getJSONStringData();
						awardFreeCurrency(0, string);
					}else{
						InappDatabaseHelper.getInstance().addTransaction(transactionModel);
					}

				}

			}

		}
	};
	
	/**
	 * Tells native code that a purchase flow has begun.
	 */
	public static void inAppFlowStarted(){
		// call here cpp method
		inAppStarted();
	}
	
	/**
	 * Paired with inAppFlowStarted; called on every purchase or restore result.
	 */
	public static void inAppFlowEnded(){
		// call here cpp method
		inAppEnded();
	}

}
