// Stand-in for the Paytm payment SDK (see PaytmPGService): the transaction's callbacks.
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    void someUIErrorOccurred(String inErrorMessage);

    void onTransactionResponse(Bundle bundle);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle bundle);
}
