/*
 * Holds one in-app transaction as public string fields, filled from a product message or a
 * database row and turned into a map or JSON string for native code. Every string defaults to "",
 * so fields that are never set appear in the JSON as empty strings.
 */
package com.rennovex;

import java.util.HashMap;

import org.json.JSONObject;

public class InappTransactionModel {

	/**
	 * Row id, 0 until the model is read back by getAllPendingTransactions.
	 */
	public long id;
	public String amount = "";
	public String currency = "";
	public String currencyType = "";
	public String orderId = "";
	public String requestId = "";
	public String productId = "";
	public String transactionId = "";
	public String exceptionTrace = "";
	public String paymentGateway = "";
	public String transactionTimeStamp = "";
	public String awardCurrencyType = "";
	public String displayMsg = "";
	public String security = "";

	public HashMap<String, String> toHashMapData() {
		HashMap<String, String> userData = new HashMap<String, String>();
		// Converted to text, e.g. 7 becomes "7".
		userData.put("id", id + "");
		userData.put("amount", amount);
		userData.put("currency", currency);
		userData.put("currencyType", currencyType);
		userData.put("orderId", orderId);
		userData.put("requestId", requestId);
		userData.put("productId", productId);
		userData.put("transactionId", transactionId);
		userData.put("exceptionTrace", exceptionTrace);
		userData.put("paymentGateway", paymentGateway);
		userData.put("transactionTimeStamp", transactionTimeStamp);
		userData.put("awardCurrencyType", awardCurrencyType);
		// The key is "displaySuccessMsg", not the field name, so readers of the JSON must use that
		// key.
		userData.put("displaySuccessMsg", displayMsg);
		userData.put("security", security);

		return userData;
	}
	
	public String getJSONStringData(){
		// All values are strings, so the JSON holds only string values.
		JSONObject obj = new JSONObject(this.toHashMapData ());
		return obj.toString();
	}

}
