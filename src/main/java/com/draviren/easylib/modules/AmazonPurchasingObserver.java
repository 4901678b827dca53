package com.draviren.easylib.modules;

import android.content.Context;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.Receipt;
import com.rennovex.InappDatabaseHelper;
import com.rennovex.InappTransactionModel;

/**
 * Hears Amazon's answers to InAppHelper.buyProduct on an Amazon build. As in InAppCommunicator's
 * Google flow, a purchase is stored as a row before the game is told of it; any other answer
 * (failed, invalid sku, already entitled) reaches the game as a failed purchase.
 */
public class AmazonPurchasingObserver extends BasePurchasingObserver
{
	public AmazonPurchasingObserver(Context context)
	{
		super(context);
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse)
	{
		if(purchaseResponse.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL)
		{
			Receipt receipt = purchaseResponse.getReceipt();
			InappTransactionModel transactionModel = new InappTransactionModel();
			transactionModel.productId = receipt.getSku();
			transactionModel.paymentGateway = "Amazon";
			transactionModel.requestId = purchaseResponse.getRequestId();
			transactionModel.transactionId = receipt.getPurchaseToken();
			transactionModel.transactionTimeStamp = System.currentTimeMillis() + "";
			transactionModel.awardCurrencyType = "iap";
			transactionModel.id = InappDatabaseHelper.getInstance().addTransaction(transactionModel);

			InAppHelper.onPurchaseSuccess(receipt.getSku());
			InAppHelper.onProcessCompleted(ResultCodes.PURCHASE_SUCCESSFUL, transactionModel);
		}
		else
		{
			InAppHelper.onProcessCompleted(ResultCodes.PURCHASE_FAILED, null);
		}
		InAppHelper.inAppFlowEnded();
	}
}
