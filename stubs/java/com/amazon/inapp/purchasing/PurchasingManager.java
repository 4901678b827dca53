package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Amazon's in-app purchasing (PurchasingManager). Each purchase request is answered
 * on the main thread through the registered observer. It answers unpaid (FAILED, no receipt)
 * unless paid is set, which only test code does; a paid request gets a receipt for its sku.
 */
public class PurchasingManager {

    /** Whether a purchase gets paid: never set by the program, only by test code. */
    private static boolean paid = false;
    private static PurchasingObserver observer;

    public static void registerObserver(PurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
    }

    public static String initiatePurchaseRequest(final String sku) {
        System.out.println("Amazon in-app purchasing stand-in: initiatePurchaseRequest(" + sku + ")");
        final String requestId = UUID.randomUUID().toString();
        final PurchasingObserver answerTo = observer;
        if (answerTo != null) {
            final PurchaseResponse response = paid
                    ? new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL,
                            new Receipt(sku, UUID.randomUUID().toString()))
                    : new PurchaseResponse(requestId, PurchaseResponse.PurchaseRequestStatus.FAILED, null);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    answerTo.onPurchaseResponse(response);
                }
            });
        }
        return requestId;
    }
}
