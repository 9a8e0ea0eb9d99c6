// Stand-in for the Paytm payment SDK, which is not served: a billing stand-in with only the members
// the app calls. It answers unpaid (a failed transaction) unless a test calls setAnswerPaid(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;

public class PaytmPGService {

    private static boolean answerPaid = false;

    private PaytmOrder order;

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * For tests only: makes the following transactions answer paid (true) or unpaid (false).
     */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * The certificate is ignored here, while the Paytm SDK keeps it for client authentication.
     */
    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    /**
     * Answers at once with the transaction's result bundle: STATUS TXN_FAILURE, or TXN_SUCCESS
     * when a test asked for it, with the order's ORDERID and TXNAMOUNT.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                        PaytmPaymentTransactionCallback callback) {
        if (order == null) {
            callback.someUIErrorOccurred("no order");
            return;
        }
        // No payment screen opens here, unlike in the Paytm SDK.
        Bundle bundle = new Bundle();
        bundle.putString("ORDERID", order.getParam("ORDER_ID"));
        bundle.putString("TXNAMOUNT", order.getParam("TXN_AMOUNT"));
        bundle.putString("STATUS", answerPaid ? "TXN_SUCCESS" : "TXN_FAILURE");
        bundle.putString("RESPMSG", answerPaid ? "Txn Success" : "Payment not made");
        callback.onTransactionResponse(bundle);
    }
}
