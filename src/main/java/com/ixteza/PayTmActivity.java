/*
 * Runs one Paytm payment for an order that has already been placed. onCreate reads two Intent
 * extras: the order object, and a server response whose "formObject" supplies the merchant fields
 * and checksum. It copies those into fields and then calls onStartTransaction, which must run
 * after parsing because it reads them. onStartTransaction combines them with the cart total from
 * preferences and the customer's contact details, and starts the production payment flow. The
 * callback reports the outcome with toasts. On success it opens PaymentSuccessActivity and closes
 * this screen.
 */
package com.ixteza;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.ixteza.dto.OrderPlaceDTO;
import com.ixteza.helper.Constants;
import com.ixteza.utils.LogToastUtils;
import com.ixteza.utils.StoreSharedPreference;
import com.ixteza.utils.ThemeUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class PayTmActivity extends Activity implements Constants {

    private OrderPlaceDTO orderPlaceData;
    private String orderId;
    /**
     * Filled only from "formObject" in onCreate and read only by onStartTransaction.
     */
    private String MID, INDUSTRY_TYPE_ID, WEBSITE, ORDER_ID, CUST_ID, callBackUrl, checkSum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {

            StoreSharedPreference.init(PayTmActivity.this);
            ThemeUtils.changeToTheme(
                    PayTmActivity.this,
                    StoreSharedPreference.getString("theme_type", "theme_slide_navigation_view")
            );
            super.onCreate(savedInstanceState);
            try {

                Intent getData = this.getIntent();
                // The order is used only for the customer's email and phone in the payment
                // parameters.
                orderPlaceData = (OrderPlaceDTO) getData.getSerializableExtra("payment_details");
                String paymentResponse = getData.getStringExtra("payment_response");
                // If the response extra is missing, is not valid JSON, or lacks "formObject" or
                // any of the seven keys below, an exception is thrown and handled by the catch
                // that follows.
                JSONObject jsonObject = new JSONObject(paymentResponse).getJSONObject("formObject");

                checkSum = jsonObject.getString("CHECKSUMHASH");
                callBackUrl = jsonObject.getString("CALLBACK_URL");
                CUST_ID = jsonObject.getString("CUST_ID");
                ORDER_ID = jsonObject.getString("ORDER_ID");
                MID = jsonObject.getString("MID");
                INDUSTRY_TYPE_ID = jsonObject.getString("INDUSTRY_TYPE_ID");
                WEBSITE = jsonObject.getString("WEBSITE");

            } catch (Exception e) {
                // Without the payment form there is nothing to pay: the failure is shown and the
                // transaction is not started.
                e.printStackTrace();
                LogToastUtils.ShowToast(
                        getString(R.string.error_payment_success), Toast.LENGTH_SHORT
                );
                // finish does not end onCreate, so the return is what stops onStartTransaction
                // from running with unset fields.
                finish();
                return;
            }

            // Reached only when all seven form values were read.
            onStartTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStartTransaction() {
        try {
            PaytmPGService Service;

            Service = PaytmPGService.getProductionService();

            HashMap<String, String> paramMap = new HashMap<String, String>();

            paramMap.put("ORDER_ID", ORDER_ID);
            paramMap.put("MID", MID);
            paramMap.put("CHANNEL_ID", "WAP");

            paramMap.put("CUST_ID", CUST_ID);
            paramMap.put("WEBSITE", WEBSITE);
            paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
            // The amount comes from the stored cart total, not from the form. For example, 149.5f
            // becomes "149.5", and a missing preference gives "0.0".
            paramMap.put("TXN_AMOUNT", ""+ StoreSharedPreference.getFloat(
                    "pref_cart_total_payable", 0f));
            // String concatenation turns a null email or phone into the text "null". A null
            // customer object throws, and the catch at the end of this method handles it.
            paramMap.put("EMAIL", "" + orderPlaceData.getmOrderCustomer().getmCustomerEmail());
            paramMap.put("MOBILE_NO", "" + orderPlaceData.getmOrderCustomer().getmCustomerPhone());
            paramMap.put("CALLBACK_URL", callBackUrl);
            paramMap.put("CHECKSUMHASH", checkSum);

            PaytmOrder Order = new PaytmOrder(paramMap);

            PaytmMerchant Merchant = new PaytmMerchant(
                    "https://api.retail-platform.example/payment/paytm/generate-checksum",
                    "https://api.retail-platform.example/payment/paytm/verify-checksum"
            );

            // The order must be registered with the service before startPaymentTransaction; the
            // second argument is passed as null.
            Service.initialize(Order, null);

            // The payment UI runs against this activity, and every result arrives through the
            // callback methods below.
            Service.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
                @Override
                public void someUIErrorOccurred(String inErrorMessage) {

                }

                @Override
                public void onTransactionResponse(Bundle bundle) {
                    // Only a STATUS of exactly "TXN_SUCCESS" counts as paid. A null bundle or any
                    // other status shows the failure toast and leaves this screen open.
                    if (bundle == null || !"TXN_SUCCESS".equals(bundle.getString("STATUS"))) {
                        LogToastUtils.ShowToast(
                                PayTmActivity.this.getString(R.string.error_payment_success),
                                Toast.LENGTH_LONG);
                        return;
                    }
                    LogToastUtils.ShowToast(
                            PayTmActivity.this.getString(R.string.message_payment_success),
                            Toast.LENGTH_LONG);

                    // On success the next screen is opened and this one finished, so Back does not
                    // return to the payment step.
                    Intent intent = new Intent(PayTmActivity.this.getApplicationContext(), PaymentSuccessActivity.class);
                    PayTmActivity.this.startActivity(intent);
                    PayTmActivity.this.finish();
                }

                @Override
                public void networkNotAvailable() {

                }

                @Override
                public void clientAuthenticationFailed(String s) {

                }

                @Override
                public void onErrorLoadingWebPage(int i, String s, String s1) {

                }

                @Override
                public void onBackPressedCancelTransaction() {

                }

                @Override
                public void onTransactionCancel(String s, Bundle bundle) {
                    // A cancelled transaction only shows the failure toast; the activity is not
                    // finished.
                    LogToastUtils.ShowToast(
                            PayTmActivity.this.getString(R.string.error_payment_success),
                            Toast.LENGTH_LONG);
                }
            });

        } catch (Exception e) {
            // Any error while building or starting the transaction is only logged, and the screen
            // stays open with no payment started.
            e.printStackTrace();
        }
    }
}
