package com.amazon.inapp.purchasing;

/**
 * Stand-in for Amazon's PurchaseResponse: the answer to one purchase request, with a receipt only
 * when it succeeded.
 */
public class PurchaseResponse {

    public enum PurchaseRequestStatus {
        SUCCESSFUL, FAILED
    }

    private final String requestId;
    private final PurchaseRequestStatus status;
    private final Receipt receipt;

    PurchaseResponse(String requestId, PurchaseRequestStatus status, Receipt receipt) {
        this.requestId = requestId;
        this.status = status;
        this.receipt = receipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
