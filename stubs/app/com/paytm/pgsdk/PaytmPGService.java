/*
 * Stand-in for the Paytm payment SDK, a payment service that can't be had here.
 * It takes no payment: every transaction is reported to the callback as failed (unpaid), unless a
 * test sets paid.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    /** Set by tests alone: report transactions as paid. */
    public static boolean paid = false;

    PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public void initialize(PaytmOrder order, PaytmMerchant merchant, Object certificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        if (paid) {
            response.putString("STATUS", "TXN_SUCCESS");
            callback.onTransactionSuccess(response);
            return;
        }
        response.putString("STATUS", "TXN_FAILURE");
        callback.onTransactionFailure("Payment service not available: unpaid", response);
    }
}
